package pdfreader.pdfviewer.tool.docreader.screens.tools;

import hooks.LifecycleHooks;

import vm.a_2;

import wm.t_2;

/**
 * Shared supplier for the ad manager. It reads LifecycleHooks.isEnabled() again on every invoke
 * rather than caching the value.
 */
public final class DebugFlagProvider extends t_2<Boolean> implements a_2<Boolean> {
    public static final DebugFlagProvider instance = new DebugFlagProvider();

    public DebugFlagProvider() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return LifecycleHooks.isEnabled();
    }
}
