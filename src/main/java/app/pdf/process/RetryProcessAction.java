/*
 * Runs with the tool service when the cancel button is pressed. If the service reports ERROR for
 * this screen's tool name, it restarts the run through onProcessFailed and passes along the stored
 * error; otherwise it shows the quit confirmation. invoke only forwards to retry.
 */
package app.pdf.process;

import ji.developmenttools.DevelopmentToolsService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import wl.SplitStatus;

public final class RetryProcessAction extends Lambda<Unit> implements Function1<DevelopmentToolsService, Unit> {
    public final ProcessToolsFragment fragment;

    public RetryProcessAction(ProcessToolsFragment processToolsFragment) {
        super(1);
        this.fragment = processToolsFragment;
    }

    public final void retry(DevelopmentToolsService developmentToolsService) {
        if (developmentToolsService.getStatus(fragment.getToolName()) == SplitStatus.ERROR) {
            fragment.onProcessFailed(developmentToolsService.getError(fragment.getToolName()));
        } else {
            ProcessToolsFragment.confirmQuit(fragment);
        }
    }

    @Override
    public Unit invoke(DevelopmentToolsService developmentToolsService) {
        retry(developmentToolsService);
        return Unit.INSTANCE;
    }
}
