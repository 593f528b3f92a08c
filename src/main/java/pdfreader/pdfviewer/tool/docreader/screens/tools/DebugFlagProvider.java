/*
 * Supplies LifecycleHooks.isEnabled() as a zero-argument function. Its single shared instance is
 * handed to the AdManager built by DevelopmentToolsActivity.
 */
package pdfreader.pdfviewer.tool.docreader.screens.tools;

import hooks.LifecycleHooks;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class DebugFlagProvider extends Lambda<Boolean> implements Function0<Boolean> {
    public static final DebugFlagProvider instance = new DebugFlagProvider();

    public DebugFlagProvider() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return LifecycleHooks.isEnabled();
    }
}
