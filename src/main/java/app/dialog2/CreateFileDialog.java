/*
 * Shows a bottom sheet of create options and reports the tapped one to a CreateFileListener. The
 * scanner and templates buttons each have their own callback, while the word, pdf, excel and ppt
 * buttons go through onFileTypeSelected with the matching DocumentType. Every click, on a button
 * or on the root view, closes the sheet first.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import ads.BottomSheetBaseDialog;

import app.model.DocumentType;

import pdfreader.pdfviewer.tool.docreader.R;

public class CreateFileDialog extends BottomSheetBaseDialog
        implements View.OnClickListener{

    /**
     * May be null, in which case onClick only dismisses.
     */
    public CreateFileListener listener;

    public CreateFileDialog(@NonNull Context context, CreateFileListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        findViewById(R.id.btn_scanner).setOnClickListener(this);
        findViewById(R.id.btn_word).setOnClickListener(this);
        findViewById(R.id.btn_pdf).setOnClickListener(this);
        findViewById(R.id.btn_excel).setOnClickListener(this);
        findViewById(R.id.btn_ppt).setOnClickListener(this);
        findViewById(R.id.btn_templates).setOnClickListener(this);

        // The root view shares the same handler, but its id falls to the default branch, so
        // tapping outside the buttons only dismisses and never calls the listener.
        findViewById(R.id.root).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the null check so the sheet closes even when no listener is set.
        dismiss();
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.btn_scanner:
                listener.onScannerSelected();
                break;

            case R.id.btn_word:
                listener.onFileTypeSelected(DocumentType.WORD);
                break;

            case R.id.btn_pdf:
                listener.onFileTypeSelected(DocumentType.PDF);
                break;

            case R.id.btn_ppt:
                listener.onFileTypeSelected(DocumentType.PPT);
                break;

            case R.id.btn_excel:
                listener.onFileTypeSelected(DocumentType.EXCEL);
                break;

            case R.id.btn_templates:
                listener.onTemplatesSelected();
                break;

            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_create_file;
    }

    public interface CreateFileListener {
        void onFileTypeSelected(DocumentType fileType);
        void onTemplatesSelected();
        void onScannerSelected();
    }
}
