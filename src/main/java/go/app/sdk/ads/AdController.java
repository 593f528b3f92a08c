/*
 * Defines the operations a screen uses to drive one ad backend (load, configure, attach listeners,
 * check readiness, show full-screen or banner ads, destroy), plus static helpers that implementers
 * can route their simpler show calls through. The helpers form a chain: showInterstitial becomes
 * showAdWithCallback with its flag false, which becomes showAdWithOptions with the caller's flag
 * in the first boolean slot and false in the second.
 */
package go.app.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import common.AdCloseListener;
import common.AdConfig;
import common.AdEventListener;
import common.AdSettings;

import config.AdConfigBuilder;
import config.BannerAdConfig;
import config.RewardAdConfig;

import kotlin.jvm.internal.Intrinsics;

public interface AdController {
    void onDestroy();

    void loadAd(Context context, AdConfigBuilder builder);

    void setAdConfig(int adType, AdConfig config);

    void setAdListener(int adType, AdEventListener listener);

    boolean isAdReady(boolean checkNetwork);

    void configureAd(int adType, AdSettings settings);

    void showInterstitial(Activity activity, AdCloseListener listener);

    void showAdWithCallback(Activity activity, boolean allowOpenAd, AdCloseListener listener);

    void showAdWithOptions(Activity activity, boolean checkTimer, boolean allowCallback, AdCloseListener listener);

    int showNativeBanner(View adContainer, RewardAdConfig config);

    int showBanner(View adContainer, BannerAdConfig config);

    /**
     * Static bodies for the two convenience show methods; each checks that the activity is
     * non-null and calls back into the given controller, so that controller's showAdWithOptions
     * does the actual work.
     */
    final class AdControllerDefaults {
        public static void showInterstitialDefault(AdController controller, Activity activity, AdCloseListener listener) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            controller.showAdWithCallback(activity, false, listener);
        }

        public static void showAdDefault(AdController controller, Activity activity, boolean showOpenBeforeClose, AdCloseListener listener) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            controller.showAdWithOptions(activity, showOpenBeforeClose, false, listener);
        }
    }
}
