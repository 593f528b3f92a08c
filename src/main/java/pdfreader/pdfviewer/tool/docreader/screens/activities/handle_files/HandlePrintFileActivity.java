/*
 * Extends the splash screen so that an incoming file is routed to printing. The intent's data goes
 * to loadFileAsync, and the path it yields reaches openMainActivity under the "printFile" key.
 * Errors only call proceedToApp before finishing, and a missing intent only calls proceedToApp.
 */
package pdfreader.pdfviewer.tool.docreader.screens.activities.handle_files;

import android.content.Intent;

import androidx.core.os.BundleKt;

import kotlin.Pair;

import pdfreader.pdfviewer.tool.docreader.screens.activities.SplashActivity;

public class HandlePrintFileActivity extends SplashActivity {
    @Override
    public void handleIncomingIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            proceedToApp();
            return;
        }
        loadFileAsync(intent.getData(), this::printFile, this::onPrintError);
    }

    private void printFile(String filePath) throws Exception {
        openMainActivity(BundleKt.bundleOf(new Pair<>("printFile", filePath)));
        finish();
    }

    private void onPrintError(Throwable ex) throws Exception {
        proceedToApp();
        finish();
    }
}
