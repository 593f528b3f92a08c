// Stand-in for the ad library's per-screen ad controller (also imported as admob., adhelper., adbanner., adcontrol.,
// adloader., ads.manager., app.adcontrol., app.admanager., app.ads., app.banner., dj., manager.AdManager): no ad is
// ever loaded, so none is ready, banners stay empty and a show call calls its close callback at once.
package admanager;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import common.AdCloseListener;
import common.AdConfig;
import common.AdEventListener;
import common.AdSettings;
import config.AdConfigBuilder;
import config.BannerAdConfig;
import config.RewardAdConfig;
import go.app.sdk.ads.AdController;
import kotlin.jvm.functions.Function0;

public class AdManager implements AdController {
    private final Function0<Boolean> canShowAds;
    private int nextAdId;

    public AdManager(Function0<Boolean> canShowAds, Lifecycle lifecycle) {
        this.canShowAds = canShowAds;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void loadAd(Context context, AdConfigBuilder builder) {
    }

    @Override
    public void setAdConfig(int adId, AdConfig config) {
    }

    @Override
    public void setAdListener(int adId, AdEventListener listener) {
    }

    @Override
    public boolean isAdReady(boolean checkNetwork) {
        return false;
    }

    @Override
    public void configureAd(int adId, AdSettings settings) {
    }

    @Override
    public void showInterstitial(Activity activity, AdCloseListener listener) {
        showAdWithCallback(activity, false, listener);
    }

    @Override
    public void showAdWithCallback(Activity activity, boolean allowOpenAd, AdCloseListener listener) {
        showAdWithOptions(activity, allowOpenAd, false, listener);
    }

    @Override
    public void showAdWithOptions(Activity activity, boolean checkTimer, boolean allowCallback, AdCloseListener listener) {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public int showNativeBanner(View adContainer, RewardAdConfig config) {
        return nextAdId++;
    }

    @Override
    public int showBanner(View adContainer, BannerAdConfig config) {
        return nextAdId++;
    }
}
