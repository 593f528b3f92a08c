/*
 * Relays load events from a reused DocumentSession to the NUIDocView after bindDocument has
 * attached its document. It follows the other session listeners, with two differences. Completion
 * also calls refreshAfterLoad between handleDocComplete and onDocLoaded. Errors are handled only
 * while the session is still active. A cancel only dismisses the progress indicator.
 */
package com.artifex.sonui.editor;

import android.app.Activity;

import app.dialog.OpenErrorDialog;

public class SwapDocListener implements DocumentSession.SessionListener {
    public final DocLayoutListener layoutListener;
    public final Activity activity;
    
    public SwapDocListener(DocLayoutListener layoutListener, Activity activity){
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
        layoutListener.nuiDocView.refreshAfterLoad();
        NUIDocView.onDocLoaded(layoutListener.nuiDocView);
    }

    @Override
    public void onError(int errorCode, int detail) {
        if (layoutListener.nuiDocView.finished) return;
        // An error from an inactive session is dropped entirely: the load is not marked failed,
        // progress is not dismissed and no dialog appears.
        if (layoutListener.nuiDocView.session.isActive()) {
            NUIDocView.markLoadFailed(layoutListener.nuiDocView);
            NUIDocView.dismissProgress(layoutListener.nuiDocView);
            // error 6 is not reported once a cancel was requested
            if (layoutListener.nuiDocView.session.isCancelRequested() && errorCode == 6)
                return;

            // Only errorCode selects the message; the detail argument is not used.
            final String err = DialogUtils.getErrorMessage(layoutListener.nuiDocView.getContext(), errorCode);
            OpenErrorDialog.show(activity, err);
        }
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
