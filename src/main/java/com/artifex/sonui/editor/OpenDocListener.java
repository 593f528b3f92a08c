/*
 * Relays load events from the DocumentSession created for a start state to the NUIDocView.
 * Completion, error and page events are dropped once the view is finished; otherwise progress is
 * dismissed before the view's matching handler runs. Layout and selection events always pass
 * straight through. Errors mark the load as failed and show a dialog for the error code, while a
 * cancel only dismisses the progress indicator without marking failure.
 */
package com.artifex.sonui.editor;

import android.app.Activity;

import app.dialog.OpenErrorDialog;

public class OpenDocListener implements DocumentSession.SessionListener {
    public final DocLayoutListener layoutListener;
    public final Activity activity;

    public OpenDocListener(DocLayoutListener layoutListener, Activity activity) {
        this.layoutListener = layoutListener;
        this.activity = activity;
    }

    @Override
    public void onCancel() {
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
        if (layoutListener.nuiDocView.session.isCancelRequested() && errorCode == 6)
            return;

        // Only errorCode selects the message; the detail argument is ignored.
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
