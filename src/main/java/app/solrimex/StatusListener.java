/*
 * Receives split tool callbacks and reflects each status on the fragment's state view. IDLE,
 * CREATE and WAIT show the loading state, FINISH hides it, and ERROR shows the empty state.
 */
package app.solrimex;

import pdfreader.pdfviewer.tool.docreader.view.StateView;

import wl.SplitStatus;

import kotlin.jvm.internal.Intrinsics;

import callbacks.SplitCallback;

final class StatusListener implements SplitCallback {
    final PdfContentSplitFragment fragment;

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onStatusChanged(SplitStatus status, Exception error) {
        Intrinsics.checkNotNullParameter(status, "status");
        switch (status) {
            case IDLE:
            case CREATE:
                // The state view is null when the fragment has no view, and the update is then
                // skipped without error.
                StateView stateView = PdfContentSplitFragment.stateViewOf(fragment);
                if (stateView != null) {
                    stateView.showLoading();
                }
                break;
            case FINISH:
                stateView = PdfContentSplitFragment.stateViewOf(fragment);
                if (stateView != null) {
                    // Hides the loading indicator once splitting finishes; the pages themselves
                    // arrive separately through PagesConsumer.
                    stateView.showLoadingHidden();
                }
                break;
            case ERROR:
                stateView = PdfContentSplitFragment.stateViewOf(fragment);
                if (stateView != null) {
                    // A failed split leaves the empty state visible with no pages listed.
                    stateView.showEmpty();
                }
                break;
            case WAIT:
                stateView = PdfContentSplitFragment.stateViewOf(fragment);
                if (stateView != null) {
                    stateView.showLoading();
                }
                break;
        }

    }

    /**
     * Keeps the fragment so every status change can look up its current state view.
     */
    StatusListener(PdfContentSplitFragment fragment) {

        this.fragment = fragment;
    }
}
