/*
 * Asks for a 1-based page number, checks it against the page count and hands the listener a
 * 0-based index. Submitting works from the confirm button or the keyboard's Go action, and both go
 * through submitPage. An invalid number shows an inline error and keeps the dialog open, while an
 * empty field only shows a toast. Typing hides the error again and shows the clear button only
 * while there is text.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.files.ToastUtils;

import pdfreader.pdfviewer.tool.docreader.R;

public class JumpToPageDialog extends Dialog {
    public EditText     pageInput;
    public PageListener listener;

    public JumpToPageDialog(Context context, int pageCount, PageListener listener) {
        super(context, R.style.dialog_bottom_style);
        setContentView(R.layout.dialog_jump_to_page);

        this.listener = listener;

        // The window is made transparent, centred and full display width, and asks for the soft
        // keyboard to be visible so the user can type at once.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setWindowAnimations(R.style.anim_open_dialog);
            window.setGravity(Gravity.CENTER);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels,
                             WindowManager.LayoutParams.WRAP_CONTENT);
        }

        setupViews(pageCount);
    }

    public final void setupViews(int pageCount) {
        pageInput = findViewById(R.id.edt);

        View     closeButton = findViewById(R.id.btn_close);
        TextView errorText   = findViewById(R.id.tvError);

        closeButton.setOnClickListener(this::clearInput);
        // The hint shows the valid range, 1 to pageCount.
        pageInput.setHint(getContext().getString(R.string.text_format_jump_page, 1, pageCount));
        pageInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(pageCount, errorText, v, actionId,
                                                                                   event));
        pageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit: the clear button appears only for non-empty text, and any
                // earlier error is hidden once the input changes.
                closeButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE
                                                               : View.VISIBLE);
                errorText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        View confirmButton = findViewById(R.id.btn_continue);
        View cancelButton  = findViewById(R.id.btn_cancel);

        confirmButton.setOnClickListener(v -> onConfirmClick(pageCount, errorText, v));
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    /**
     * Empty input only shows a toast. A non-number such as "abc", or a value too large for an int,
     * makes parseInt throw, which leaves pageIndex at -1 so the range error is shown.
     */
    public final void submitPage(int pageCount, TextView errorText) {
        String input = pageInput.getText().toString();
        if (TextUtils.isEmpty(input)) {
            ToastUtils.showShort(getContext(), getContext().getString(R.string.text_page_not_empty));
            return;
        }

        // With pageCount 10, input "10" gives index 9 and is accepted, while "0" gives -1 and "11"
        // gives 10, and both are rejected.
        int pageIndex = -1;
        try {
            pageIndex = Integer.parseInt(input) - 1;
        } catch (Exception ignored) {
        }

        if (pageIndex < 0 || pageIndex >= pageCount) {
            errorText.setText(getContext().getString(R.string.text_error_enter_page, pageCount));
            errorText.setVisibility(View.VISIBLE);
            // Selecting the whole entry lets the next keystroke replace the bad number.
            pageInput.setSelection(0, pageInput.getText().length());
        } else {
            PageListener listener = this.listener;
            if (listener != null) {
                listener.onPageSelected(pageIndex);
            }
            // The dialog closes only after a valid page has been passed on.
            dismiss();
        }
    }

    private void clearInput(View view) {
        pageInput.setText("");
    }

    private boolean onEditorAction(int pageCount, TextView errorText, TextView v, int actionId, KeyEvent event) {
        // Only the Go action submits; returning false for other actions leaves them to their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submitPage(pageCount, errorText);
            return true;
        }
        return false;
    }

    private void onConfirmClick(int pageCount, TextView errorText, View view) {
        submitPage(pageCount, errorText);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Receives the 0-based page index.
     */
    public interface PageListener {
        void onPageSelected(int page);
    }
}
