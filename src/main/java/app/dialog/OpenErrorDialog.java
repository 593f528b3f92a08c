/*
 * Reports that a document could not be opened. On continue it either closes the host activity or,
 * when devToolsEnabled is set, dismisses and launches the FIX tool for the file named by the
 * activity's intent. The dialog cannot be cancelled, so continue is the only way out.
 */
package app.dialog;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.tools.ToolConfig;
import app.tools.ToolType;

import app.files.ToastUtils;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.screens.tools.DevelopmentToolsActivity;

public class OpenErrorDialog extends BaseDialog {
    public boolean devToolsEnabled;

    public OpenErrorDialog(Activity activity, String message) {
        super(activity);
        // While this is false, continue finishes the activity.
        devToolsEnabled = false;
        setContentView(R.layout.dialog_error_open_document);
        setCancelable(false);

        //noinspection DataFlowIssue
        ((TextView) findViewById(R.id.tvMessage)).setText(message);

        setupContinue(activity);
    }

    private void onContinueClick(String path, Activity activity, View view) {
        if (!devToolsEnabled) {
            finishActivity(activity);
            return;
        }
        // An intent without a data URI leaves path empty, so the activity is finished instead of
        // opening the tool with no file.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showCustomToast(activity, getContext().getString(R.string.text_error_file_path));
            finishActivity(activity);
            return;
        }

        dismiss();

        DevelopmentToolsActivity.launchForResult(activity, ToolConfig.create(ToolType.FIX, path), 69906);
    }

    public static void showDialog(Activity activity, String message) {
        // Does nothing for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new OpenErrorDialog(activity, message).show();
    }

    public final void finishActivity(Activity activity) {
        dismiss();
        activity.finish();
    }

    public final void setupContinue(Activity activity) {
        // The path is read once here and captured by the click handler; the lambda needs an
        // effectively final copy, which is why finalPath exists.
        String path = "";
        if (activity.getIntent() != null) {
            Uri data = activity.getIntent().getData();
            if (data != null) {
                path = data.getPath();
            }
        }
        String finalPath = path;
        findViewById(R.id.btn_continue).setOnClickListener(v -> onContinueClick(finalPath, activity, v));
    }
}
