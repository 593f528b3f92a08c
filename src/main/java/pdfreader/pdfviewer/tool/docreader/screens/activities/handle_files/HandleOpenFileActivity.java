package pdfreader.pdfviewer.tool.docreader.screens.activities.handle_files;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import ads.AdLifecycleActivity;

import pdfreader.pdfviewer.tool.docreader.screens.activities.SplashActivity;

/**
 * Base component for handling incoming external files.
 * It passes the incoming Intent to SplashActivity.
 */
public class HandleOpenFileActivity extends AdLifecycleActivity {
    /**
     * Open SplashActivity with the current incoming intent.
     */
    public final void openSplashAndFinish() {
        // The incoming intent is reused, so its data and extras reach SplashActivity; only the
        // target class changes.
        Intent intent = getIntent();
        if (intent == null) {
            // Without an incoming intent, open splash with no data. Without storage permission the
            // intent is kept too: SplashActivity copies content it may read into the app's cache.
            intent = new Intent();
        }
        intent.setClass(HandleOpenFileActivity.this, SplashActivity.class);
        startActivity(intent);
        // Finishing right away means this screen never shows content and is not left on the back
        // stack.
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openSplashAndFinish();
    }
}
