/*
 * Tells the user that a password-protected file cannot proceed and, when the file is detected as a
 * PDF, offers to unprotect it. Unprotect dismisses the dialog and then passes the file to the
 * listener; continue only dismisses.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import app.files.FileUtils;

import java.io.File;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.model.FileIconType;

public class PasswordErrorDialog extends BaseDialog {
    public PasswordErrorDialog(@NonNull Context context, File file, UnlockListener listener) {
        super(context);
        setContentView(R.layout.sodk_editor_error_print_password);

        Window window = getWindow();
        if (window != null) {
            // Dims what is behind the dialog at half strength.
            window.setDimAmount(.5f);
        }

        View unprotectButton = findViewById(R.id.btn_un_protect);
        // For any other detected type, the unprotect button is removed from the layout, leaving
        // only continue.
        boolean pdf          = FileUtils.detectFileType(file) == FileIconType.PDF;
        unprotectButton.setVisibility(pdf ? View.VISIBLE
                                          : View.GONE);
        unprotectButton.setOnClickListener(v -> onUnprotectClick(listener, file, v));
        findViewById(R.id.btn_continue).setOnClickListener(this::onContinueClick);
    }

    private void onUnprotectClick(UnlockListener listener, File file, View view) {
        dismiss();
        if (listener != null) {
            listener.onUnlock(file);
        }
    }

    private void onContinueClick(View view) {
        dismiss();
    }

    public interface UnlockListener {
        void onUnlock(File file);
    }
}
