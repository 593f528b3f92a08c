/*
 * Dialog for entering a new file name. bindViews, called from initData, finds the input and
 * buttons. initView fills the input with the base name and remembers the extension, which
 * onConfirm re-attaches before asking RenameListener whether the name is free. An available name
 * goes to onRenamed and closes the dialog; an empty or taken name only shows a toast and keeps it
 * open.
 */
package app.dialog2;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import ads.CenterBaseDialog;

import app.files.KeyboardUtils;
import app.files.ToastUtils;


import pdfreader.pdfviewer.tool.docreader.R;

import kotlin.jvm.internal.Intrinsics;

public final class RenameDialog extends CenterBaseDialog {
    public final String originalName;
    /**
     * Text after the last dot of originalName; it stays null when the name has no dot.
     */
    public String extension;
    public EditText nameInput;
    public View positiveButton;
    public View negativeButton;
    public RenameListener listener;

    public interface RenameListener {
        void onRenamed(String newName);

        boolean isNameAvailable(String newName);
    }

    public RenameDialog(Context context, String fileName) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        this.originalName = fileName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rename;
    }

    @Override
    public void initView() {
        // Text is written to nameInput only when it is already bound; if initView ran before
        // bindViews, the input would stay blank.
        if (TextUtils.isEmpty(this.originalName)) {
            if (this.nameInput != null) {
                this.nameInput.setText(this.originalName);
            }
        } else {
            // Only the base name is edited; the extension is appended again on confirm.
            int dotIndex = this.originalName.lastIndexOf('.');
            // Example: "report.final.pdf" has its last dot at index 12, giving extension "pdf" and
            // input "report.final"; typing "summary" later confirms as "summary.pdf". A name such
            // as "notes." yields an empty extension, so confirm adds no dot.
            if (dotIndex != -1) {
                String substring = this.originalName.substring(dotIndex + 1);
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
                this.extension = substring;
                if (this.nameInput != null) {
                    String substring2 = this.originalName.substring(0, dotIndex);
                    Intrinsics.checkNotNullExpressionValue(substring2, "this as java.lang.String…ing(startIndex, endIndex)");
                    this.nameInput.setText(substring2);
                }
            } else if (this.nameInput != null) {
                this.nameInput.setText(this.originalName);
            }
        }

        if (this.nameInput != null) {
            int selection = 0;
            Editable text = this.nameInput.getText();
            if (text != null) {
                selection = text.length();
            }
            // Places the cursor at the end of the prefilled text.
            this.nameInput.setSelection(selection);
        }

    }

    @Override
    public void configureWindow(Window window) {
        Intrinsics.checkNotNullParameter(window, "window");
        // 4 is WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE, which asks for the keyboard to
        // appear with the dialog.
        window.setSoftInputMode(4);
    }

    @Override
    public void dismiss() {
        // Closing waits until nameInput is bound, because the keyboard is hidden through that view
        // first.
        if (this.nameInput == null) {
            return;
        }
        KeyboardUtils.hideKeyboard(this.nameInput);
        super.dismiss();
    }

    @Override
    public void initData() {
        bindViews();
    }

    public final void bindViews() {
        this.nameInput = findViewById(R.id.edt);
        this.positiveButton = findViewById(R.id.btn_continue);
        this.negativeButton = findViewById(R.id.btn_cancel);

        if (this.positiveButton != null) {
            this.positiveButton.setOnClickListener(view -> onConfirm(view));
        }

        if (this.negativeButton != null) {
            this.negativeButton.setOnClickListener(view -> onCancel(view));
        }

    }

    private final void onConfirm(View view) {
        String newName = String.valueOf(this.nameInput == null ? null : this.nameInput.getText());
        if (TextUtils.isEmpty(newName)) {
            ToastUtils.showShort(this.getContext(), this.getContext().getString(R.string.text_file_name_not_empty));
            return;
        }

        if (!TextUtils.isEmpty(this.extension)) {
            newName = newName + "." + this.extension;
        }

        // With no listener every name counts as available, and the dialog simply closes.
        boolean isAvailable = true;
        if (this.listener != null) {
            RenameListener il = this.listener;
            isAvailable = il.isNameAvailable(newName);
        }
        if (isAvailable) {
            if (this.listener != null) {
                RenameListener il2 = this.listener;
                il2.onRenamed(newName);
            }
            this.dismiss();
            return;
        }

        // A taken name leaves the dialog open so the user can edit it again.
        ToastUtils.showShort(this.getContext(), this.getContext().getString(R.string.text_file_name_is_exists));
    }

    private final void onCancel(View view) {
        this.dismiss();
    }

    public final RenameDialog setListener(RenameListener listener) {
        this.listener = listener;
        return this;
    }
}
