/*
 * Extends the splash screen so that a file from an incoming intent becomes a shortcut request. The
 * intent's data goes to loadFileAsync, and the path it yields reaches openMainActivity under the
 * "createShortcutFile" key. On error, or with no intent, it only calls proceedToApp; both
 * callbacks finish.
 */
package pdfreader.pdfviewer.tool.docreader.screens.activities.handle_files;

import android.content.Intent;

import androidx.core.os.BundleKt;

import kotlin.Pair;

import pdfreader.pdfviewer.tool.docreader.screens.activities.SplashActivity;

public class HandleCreateShortcutActivity extends SplashActivity {

    @Override
    public void handleIncomingIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            proceedToApp();
            return;
        }
        loadFileAsync(intent.getData(), this::openShortcutFile, this::onShortcutError);
    }

    private void openShortcutFile(String filePath) throws Exception {
        openMainActivity(BundleKt.bundleOf(new Pair<>("createShortcutFile", filePath)));
        finish();
    }

    private void onShortcutError(Throwable ex) throws Exception {
        proceedToApp();
        finish();
    }
}
