/*
 * Shows the outcome of a save for the path passed in through launch, then offers open and share
 * through FileUtils. onCreate reads the path extra and finishes at once when it is missing.
 * Otherwise it fills the thumbnail, name, parent folder and formatted size from a File built on
 * that path.
 */
package pdfreader.pdfviewer.tool.docreader.screens.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import app.files.FileUtils;

import java.io.File;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.view.widget.FileThumbnailIconView;

/** After a save: the saved file's thumbnail, name, folder and size, with buttons to open or share it. */
public final class SaveSuccessActivity extends AppCompatActivity {
    private static final String EXTRA_PATH = "path";

    public static void launch(Context context, String path) {
        Intent intent = new Intent(context, SaveSuccessActivity.class).putExtra(EXTRA_PATH, path);
        // Without an activity context there is no task to join, so NEW_TASK is added before
        // starting.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_success);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // Finishing here, before any view is filled, keeps a null path from reaching new
        // File(path).
        if (path == null) {
            finish();
            return;
        }
        // File only wraps the path. If the file is gone, length() returns 0, so the size line
        // shows a formatted zero instead of failing.
        File file = new File(path);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        FileThumbnailIconView thumbnail = findViewById(R.id.imv_item_file__file);
        thumbnail.loadThumbnail(path, FileUtils.getFileIconTypeFor(this, file));
        ((TextView) findViewById(R.id.txv_item_item_file__title)).setText(file.getName());
        ((TextView) findViewById(R.id.tvPath)).setText(file.getParent());
        ((TextView) findViewById(R.id.txt_item_item_file___size)).setText(FileUtils.formatFileSize(file.length()));
        // The third argument is the same page value that SplashActivity passes from a shortcut's
        // pageNum, with 0 as its default.
        findViewById(R.id.btn_open).setOnClickListener(v -> FileUtils.openFile(this, file, 0));
        findViewById(R.id.btn_share).setOnClickListener(v -> FileUtils.shareFile(this, file));
    }
}
