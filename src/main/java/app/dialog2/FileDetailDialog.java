/*
 * Bottom sheet that shows one file's name, formatted size, absolute path and a date-time formatted
 * by FileUtils. It closes when either the close button or the root view is tapped.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ads.BottomSheetBaseDialog;

import app.files.FileUtils;

import java.io.File;

import pdfreader.pdfviewer.tool.docreader.R;

public class FileDetailDialog extends BottomSheetBaseDialog {

    public FileDetailDialog(@NonNull Context context, File file) {
        super(context);
        // The text is bound straight from the constructor; bindFile is public and can be called
        // again to show another file.
        bindFile(file);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.root).setOnClickListener(this::onRootClick);
    }

    public final void bindFile(File file) {
        // A null file leaves every text view as the layout defines it.
        if (file == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_name)).setText(file.getName());
        ((TextView) findViewById(R.id.tv_file_size)).setText(FileUtils.formatFileSize(file.length()));
        ((TextView) findViewById(R.id.tv_file_path)).setText(file.getAbsolutePath());
        ((TextView) findViewById(R.id.tv_last_view)).setText(FileUtils.formatDateTime(file));
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onRootClick(View view) {
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_detail_file;
    }
}
