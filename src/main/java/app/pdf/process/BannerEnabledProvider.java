/*
 * Supplies a shared function with no arguments that returns LifecycleHooks.isEnabled() each time
 * it is invoked; the process screen hands it to AdManager when it sets up the banner.
 */
package app.pdf.process;

import hooks.LifecycleHooks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BannerEnabledProvider extends Lambda<Boolean> implements Function0<Boolean> {
    public static final BannerEnabledProvider INSTANCE = new BannerEnabledProvider();

    public BannerEnabledProvider() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return LifecycleHooks.isEnabled();
    }
}
