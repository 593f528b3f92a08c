/*
 * Centered dialog that only inflates dialog_progress; it binds nothing and adds a dismiss helper
 * for callers.
 */
package app.dialog2;

import android.content.Context;

import ads.CenterBaseDialog;

import pdfreader.pdfviewer.tool.docreader.R;

public class ProgressDialog extends CenterBaseDialog {
    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_progress;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    /**
     * Dismisses only while showing, so callers can invoke it without checking first.
     */
    public void dismissIfShowing() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }
}
