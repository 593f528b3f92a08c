package pdfreader.pdfviewer.tool.docreader.screens.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.files.FileUtils;
import app.files.ToastUtils;
import app.model.DocumentType;

import filetype.FileType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import pdfreader.pdfviewer.tool.docreader.R;

/**
 * A new blank document: copies the blank template of the chosen type (an asset named by
 * FileUtils.getBlankTemplateName) into the documents folder under a new name, opens the copy in the
 * viewer and closes.
 */
public final class CreateFileActivity extends AppCompatActivity {
    private static final String EXTRA_TYPE = "document_type";
    private Disposable disposable;

    public static void launch(Activity activity, DocumentType type) {
        activity.startActivity(new Intent(activity, CreateFileActivity.class).putExtra(EXTRA_TYPE, type));
    }

    /** The format a new document of the type is made in; null for a type that cannot be created. */
    static FileType blankFormatOf(DocumentType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case WORD:
                return FileType.DOCX;
            case EXCEL:
                return FileType.XLSX;
            case PPT:
                return FileType.PPTX;
            case PDF:
                return FileType.PDF;
            default:
                return null;
        }
    }

    /** Copies the asset into the documents folder as a new file named after the label and the time. */
    static File copyAssetToDocuments(Activity activity, String assetName, String label) throws Exception {
        String extension = assetName.substring(assetName.lastIndexOf('.') + 1);
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File target = FileUtils.getUniqueFile(new File(FileUtils.getDocumentsDir(activity), label + "_" + stamp + "." + extension));
        FileUtils.writeStreamToFile(activity.getAssets().open(assetName), target);
        if (!target.exists() || target.length() == 0) {
            throw new IllegalStateException("not written: " + target);
        }
        return target;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_file);
        DocumentType type = (DocumentType) getIntent().getSerializableExtra(EXTRA_TYPE);
        FileType format = blankFormatOf(type);
        if (format == null) {
            onFailed();
            return;
        }
        String label = getString(type.getLabelRes());
        disposable = Single.fromCallable(() -> copyAssetToDocuments(this, FileUtils.getBlankTemplateName(format), label))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    FileUtils.openFile(this, file, 0);
                    finish();
                }, error -> onFailed());
    }

    private void onFailed() {
        ToastUtils.showShort(this, getString(R.string.text_create_file_failed));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
