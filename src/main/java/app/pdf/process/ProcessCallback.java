/*
 * Relays status changes from the tool service to a ProcessToolsFragment, and passes them on only
 * while the fragment is attached and still has a view, because updateStatus writes to its widgets.
 */
package app.pdf.process;

import callbacks.SplitCallback;

import wl.SplitStatus;

public final class ProcessCallback implements SplitCallback {
    public final ProcessToolsFragment fragment;

    public ProcessCallback(ProcessToolsFragment processToolsFragment) {
        this.fragment = processToolsFragment;
    }

    @Override
    public void onProgress(float progress) {
        if (!fragment.isDetached()) {
            fragment.getView();
        }
    }

    @Override
    public void onStatusChanged(SplitStatus splitStatus, Exception exc) {
        if (fragment.isDetached() || fragment.getView() == null) {
            return;
        }
        fragment.updateStatus(splitStatus, exc);
    }
}
