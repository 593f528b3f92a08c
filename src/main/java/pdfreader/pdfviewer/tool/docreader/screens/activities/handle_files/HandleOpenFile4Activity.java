/*
 * Adds nothing, so it forwards its intent to SplashActivity as HandleOpenFileActivity does.
 */
package pdfreader.pdfviewer.tool.docreader.screens.activities.handle_files;

public class HandleOpenFile4Activity extends HandleOpenFileActivity {
}
