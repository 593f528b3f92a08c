/*
 * Bottom sheet asking for storage access. initData applies cancelable, wires cancel, close and
 * continue, and logs an impression. Continue calls onContinue; cancel and close report a dismissal
 * through analytics and onDismissed.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import ads.BottomSheetBaseDialog;

import app.analytics.AnalyticsLogger;

import pdfreader.pdfviewer.tool.docreader.R;

public class StoragePermissionDialog extends BottomSheetBaseDialog implements View.OnClickListener {

    /**
     * onDismissed is optional; only onContinue must be implemented.
     */
    public static abstract class PermissionListener {
        public void onDismissed() {
        }

        public abstract void onContinue();
    }

    public PermissionListener listener;
    public boolean cancelable;
    /**
     * Set to false by continue so the dismiss that follows is not reported as a user dismissal;
     * nothing sets it back to true.
     */
    public boolean shouldReportDismiss = true;

    public StoragePermissionDialog(Context context, boolean cancelable, PermissionListener listener) {
        super(context);
        this.listener = listener;
        this.cancelable = cancelable;
    }

    @Override
    public void initData() {
        this.setCancelable(cancelable);
        this.bindButtons();
        AnalyticsLogger.logEvent("storage_permission_dialog_impression");
    }

    @Override
    public void dismiss() {
        if (shouldReportDismiss) {
            AnalyticsLogger.logEvent("storage_permission_dialog_click_dismiss");
            if (this.listener != null) {
                this.listener.onDismissed();
            }
        }
        super.dismiss();
    }

    public final void bindButtons() {
        // A non-cancelable sheet also hides its cancel button, while btn_close stays wired either
        // way.
        findViewById(R.id.btn_cancel).setVisibility(cancelable ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_continue).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel || v.getId() == R.id.btn_close) {
            this.dismiss();
        } else if (v.getId() == R.id.btn_continue) {
            shouldReportDismiss = false;
            if (this.listener != null) {
                this.listener.onContinue();
            }
            // The listener runs before the ok event is logged and before the sheet closes.
            AnalyticsLogger.logEvent("storage_permission_dialog_click_ok");
            this.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_req_permission;
    }

    @Override
    public void initView() {

    }
}
