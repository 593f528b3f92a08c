// Stand-in for the ad library's last check before a full-screen ad: skip it when the screen is going away or ads
// may not show.
package adui;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

public final class AdDisplayGate {
    public static final AdDisplayGate INSTANCE = new AdDisplayGate();

    public boolean shouldSkip(Activity activity, boolean checkDevice, Function0<Boolean> canShowAd, Function0<?> onDevicePoor) {
        return activity.isFinishing() || !canShowAd.invoke();
    }
}
