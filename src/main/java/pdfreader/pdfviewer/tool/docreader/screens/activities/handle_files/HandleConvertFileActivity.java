/*
 * Extends the splash screen so that an incoming file goes to the convert tool.
 * handleIncomingIntent hands the intent's data to loadFileAsync. Its success callback opens
 * DevelopmentToolsActivity on the path it receives, and its error callback opens the same tool
 * with no file. Both callbacks call proceedToApp first and finish last.
 */
package pdfreader.pdfviewer.tool.docreader.screens.activities.handle_files;

import android.content.Intent;

import java.io.File;

import app.tools.ToolType;

import pdfreader.pdfviewer.tool.docreader.screens.activities.SplashActivity;
import pdfreader.pdfviewer.tool.docreader.screens.tools.DevelopmentToolsActivity;

public class HandleConvertFileActivity extends SplashActivity {
    @Override
    public void handleIncomingIntent() {
        Intent intent = getIntent();
        // With no intent there is nothing to load, so only proceedToApp runs and this screen is
        // not finished here.
        if (intent == null) {
            proceedToApp();
            return;
        }
        loadFileAsync(intent.getData(), this::openConverted, this::onConvertError);
    }

    private void openConverted(String filePath) throws Exception {
        proceedToApp();
        DevelopmentToolsActivity.launchWithFile(
                HandleConvertFileActivity.this, ToolType.CONVERT, new File(filePath)
        );
        finish();
    }

    private void onConvertError(Throwable ex) throws Exception {
        proceedToApp();
        DevelopmentToolsActivity.launch(HandleConvertFileActivity.this, ToolType.CONVERT);
        finish();
    }
}
