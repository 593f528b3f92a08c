/*
 * Relays load events from a DocumentSession to the NUIDocView while a document opened by path
 * loads. Completion, error and page events are dropped once the view is finished; otherwise
 * progress is dismissed and the view's matching handler runs. Layout and selection events always
 * pass straight through. Both cancel and error mark the load as failed, and errors show a dialog
 * with a message chosen by the error code.
 */
package com.artifex.sonui.editor;

import android.app.Activity;

import app.dialog.OpenErrorDialog;

public class NewDocListener implements DocumentSession.SessionListener {
    public final DocLayoutListener layoutListener;
    public final Activity activity;
    
    public NewDocListener(DocLayoutListener layoutListener, Activity activity){
        this.layoutListener = layoutListener;
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        NUIDocView.markLoadFailed(layoutListener.nuiDocView);
        NUIDocView.dismissProgress(layoutListener.nuiDocView);
    }

    @Override
    public void onDocComplete() {
        if (layoutListener.nuiDocView.finished) return;
        NUIDocView.dismissProgress(layoutListener.nuiDocView);

        layoutListener.nuiDocView.handleDocComplete();

        NUIDocView.onDocLoaded(layoutListener.nuiDocView);
    }

    @Override
    public void onError(int errorCode, int detail) {
        if (layoutListener.nuiDocView.finished) return;
        NUIDocView.markLoadFailed(layoutListener.nuiDocView);
        NUIDocView.dismissProgress(layoutListener.nuiDocView);
        // error 6 is not reported once a cancel was requested
        if (layoutListener.nuiDocView.session.isCancelRequested() &&
                errorCode == 6)
            return;

        // Only errorCode selects the message; the detail argument is not used.
        final String err = DialogUtils.getErrorMessage(layoutListener.nuiDocView.getContext(), errorCode);
        OpenErrorDialog.show(activity, err);
    }

    @Override
    public void onPageLoaded(int op) {
        if (layoutListener.nuiDocView.finished) return;
        NUIDocView.dismissProgress(layoutListener.nuiDocView);
        layoutListener.nuiDocView.handlePageLoaded(op);
    }

    @Override
    public void onLayoutCompleted() {
        layoutListener.nuiDocView.handleLayoutCompleted();
    }

    @Override
    public void onSelectionChanged(int from, int to) {
        layoutListener.nuiDocView.handleSelectionChanged(from,to);
    }
}
