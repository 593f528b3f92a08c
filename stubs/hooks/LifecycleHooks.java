// Stand-in for the ad library's ads gate (also imported as app.hooks., app.adcontrol., app.state., app.adstate.,
// js., premium.LifecycleHooks): ads may show while the user is not premium.
package hooks;

import app.billing.PremiumManager;

public final class LifecycleHooks {
    public static final LifecycleHooks INSTANCE = new LifecycleHooks();

    public static boolean isEnabled() {
        return !PremiumManager.isPremium();
    }

    public static boolean canShowAds() {
        return isEnabled();
    }
}
