/*
 * Maps the split tool's status changes onto the fragment's StateView: IDLE, CREATE and WAIT show
 * loading, FINISH calls showLoadingHidden and ERROR hides everything. Progress values and the
 * exception passed with a status are not used.
 */
package app.ordering;

import pdfreader.pdfviewer.tool.docreader.view.StateView;

import callbacks.SplitCallback;

import wl.SplitStatus;

import kotlin.jvm.internal.Intrinsics;

public final class StatusCallback implements SplitCallback {
    public final OrderingSplitFragment $tmp0;

    public StatusCallback(OrderingSplitFragment orderingSplitFragment) {
        this.$tmp0 = orderingSplitFragment;
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onStatusChanged(SplitStatus status, Exception exc) {
        Intrinsics.checkNotNullParameter(status, "status");
        // Any other status leaves the StateView unchanged.
        switch (status) {
            case IDLE:
            case CREATE:
            case WAIT:
                // The StateView is looked up anew for each status and may be null once the
                // fragment's view is gone, so every branch checks before use.
                StateView stateView = OrderingSplitFragment.access$getStateView(this.$tmp0);
                if (stateView != null) {
                    stateView.showLoading();
                }
                break;
            case FINISH:
                StateView stateView2 = OrderingSplitFragment.access$getStateView(this.$tmp0);
                if (stateView2 != null) {
                    stateView2.showLoadingHidden();
                }
                break;
            case ERROR:
                StateView stateView3 = OrderingSplitFragment.access$getStateView(this.$tmp0);
                if (stateView3 != null) {
                    // Mask 1 leaves hideAll's first argument at its default.
                    StateView.hideAll$default(stateView3, null, 1, null);
                }
                break;
            default:
                break;
        }
    }
}
