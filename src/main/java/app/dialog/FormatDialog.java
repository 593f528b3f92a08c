/*
 * Shows paragraph formatting buttons for alignment, bullet and numbered lists and indentation, and
 * forwards each tap to a FormatListener that performs the change. After each forwarded tap,
 * updateState reads the document's selection again so the buttons' selected and enabled states
 * match what the document now reports. bindButtons runs before updateState, because updateState
 * writes to the button fields that bindButtons assigns. The option list is hidden when the editor
 * is a PresentationEditor.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.artifex.solib.SODoc;
import com.artifex.sonui.editor.d_2;

import app.editor.PresentationEditor;

import pdfreader.pdfviewer.tool.docreader.R;

public class FormatDialog extends BaseDialog implements View.OnClickListener {
    public FormatListener listener;
    public SODoc          doc;
    public d_2            editor;

    public View alignLeftButton;
    public View alignCenterButton;
    public View alignRightButton;
    public View alignJustifyButton;
    public View listBulletsButton;
    public View listNumbersButton;
    public View indentDecreaseButton;
    public View indentIncreaseButton;

    public FormatDialog(@NonNull Context context, SODoc doc, d_2 editor, FormatListener listener) {
        super(context);
        setContentView(R.layout.dialog_choose_format);

        this.listener = listener;
        this.doc      = doc;
        this.editor   = editor;

        bindButtons();
        updateState();
    }

    public final void bindButtons() {
        alignLeftButton       = findViewById(R.id.align_left_button);
        alignCenterButton     = findViewById(R.id.align_center_button);
        alignRightButton      = findViewById(R.id.align_right_button);
        alignJustifyButton    = findViewById(R.id.align_justify_button);
        listBulletsButton     = findViewById(R.id.list_bullets_button);
        listNumbersButton     = findViewById(R.id.list_numbers_button);
        indentDecreaseButton  = findViewById(R.id.indent_decrease_button);
        indentIncreaseButton  = findViewById(R.id.indent_increase_button);

        alignLeftButton.setOnClickListener(this);
        alignCenterButton.setOnClickListener(this);
        alignRightButton.setOnClickListener(this);
        alignJustifyButton.setOnClickListener(this);
        listBulletsButton.setOnClickListener(this);
        listNumbersButton.setOnClickListener(this);
        indentDecreaseButton.setOnClickListener(this);
        indentIncreaseButton.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    /**
     * The first element of getIndentationLevel is the current level; outdenting is allowed only
     * above zero, and not at all when the array is null.
     */
    public final boolean canOutdent(SODoc doc) {
        int[] range = doc.getIndentationLevel();
        return range != null && range[0] > 0;
    }

    /**
     * Indenting is allowed while the current level (first element) is below the second element:
     * {2, 3} allows it and {3, 3} does not.
     */
    public final boolean canIndent(SODoc doc) {
        int[] range = doc.getIndentationLevel();
        return range != null && range[0] < range[1];
    }

    /**
     * Refreshes the buttons only when doc and editor are set and getSelectionLimits() is non-null
     * with getIsActive() true; otherwise the buttons keep their previous state.
     */
    public final void updateState() {
        SODoc doc = this.doc;
        if (doc == null) {
            return;
        }
        d_2 editor = this.editor;
        if (editor == null) {
            return;
        }
        if (editor.getSelectionLimits() == null) {
            return;
        }
        if (!editor.getSelectionLimits().getIsActive()) {
            return;
        }
        alignLeftButton.setSelected(doc.getSelectionIsAlignLeft());
        alignCenterButton.setSelected(doc.getSelectionIsAlignCenter());
        alignRightButton.setSelected(doc.getSelectionIsAlignRight());
        alignJustifyButton.setSelected(doc.getSelectionIsAlignJustify());
        // The list buttons reflect disc and decimal list styles, and onClick reads these selected
        // states to choose between adding and removing a list.
        listBulletsButton.setSelected(doc.getSelectionListStyleIsDisc());
        listNumbersButton.setSelected(doc.getSelectionListStyleIsDecimal());
        indentDecreaseButton.setEnabled(canOutdent(doc));
        indentIncreaseButton.setEnabled(canIndent(doc));
        findViewById(R.id.llOptionList).setVisibility(editor instanceof PresentationEditor ? View.GONE
                                                                                          : View.VISIBLE);
    }

    @Override
    public void dismiss() {
        FormatListener listener = this.listener;
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        FormatListener listener = this.listener;
        // A null listener makes every button except close return here, so the switch below calls
        // listener only when it is non-null.
        if (listener == null && view.getId() != R.id.btn_close) {
            return;
        }
        switch (view.getId()) {
          case R.id.align_left_button:
            listener.onAlignLeft();
            break;
          case R.id.align_center_button:
            listener.onAlignCenter();
            break;
          case R.id.align_right_button:
            listener.onAlignRight();
            break;
          case R.id.align_justify_button:
            listener.onJustify();
            break;
          case R.id.list_bullets_button:
            // A selected bullet button means the selection already has a disc list, so tapping it
            // again removes the list.
            if (listBulletsButton.isSelected()) {
                listener.onRemoveList();
            } else {
                listener.onBulletList();
            }
            break;
          case R.id.list_numbers_button:
            if (listNumbersButton.isSelected()) {
                listener.onRemoveList();
            } else {
                listener.onNumberList();
            }
            break;
          case R.id.indent_decrease_button:
            listener.onDecreaseIndent();
            break;
          case R.id.indent_increase_button:
            listener.onIncreaseIndent();
            break;
          // Close returns instead of breaking, so updateState does not run after the dialog is
          // dismissed.
          case R.id.btn_close:
            dismiss();
            return;
        }
        // Reads the document again after the listener has acted, so toggles such as the list
        // buttons show their new state.
        updateState();
    }

    /**
     * Implemented by the caller to apply each action; onDismiss comes from dismiss, which the
     * close button also reaches.
     */
    public interface FormatListener {
        void onAlignLeft();

        void onAlignCenter();

        void onAlignRight();

        void onJustify();

        void onBulletList();

        void onNumberList();

        void onRemoveList();

        void onDecreaseIndent();

        void onIncreaseIndent();

        void onDismiss();
    }
}
