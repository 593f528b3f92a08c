// Stand-in for the ad library's per-screen ad controller (also imported as admob., adhelper., adbanner., adcontrol.,
// adloader., ads.manager., app.adcontrol., app.admanager., app.ads., app.banner., dj., manager.AdManager; its Companion
// is the app-wide one): no ad is ever loaded, so none is ready or pending, banners stay empty and a show call calls
// its close callback at once.
package admanager;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;

import adunit.AdId;
import common.AdCloseListener;
import common.AppOpenCloseListener;
import common.AdConfig;
import common.AdEventListener;
import common.AdSettings;
import config.AdConfigBuilder;
import config.AppOpenConfigBuilder;
import config.BannerAdConfig;
import config.RewardAdConfig;
import go.app.sdk.ads.AdController;
import kotlin.jvm.functions.Function0;

public class AdManager implements AdController {
    public static final Companion Companion = new Companion();
    private final Function0<Boolean> canShowAds;
    private int nextAdId;
    private final MutableLiveData<Integer> pendingCount = new MutableLiveData<>(0);

    public AdManager(Function0<Boolean> canShowAds, Lifecycle lifecycle) {
        this.canShowAds = canShowAds;
    }

    /** Nothing is preloaded: no ad ever loads. */
    public void preload(Activity activity, adunit.AdConfig config, boolean autoShow) {
    }

    /** Nothing loads: no ad is ever ready. */
    public void load(Activity activity) {
    }

    /** No banner ever fills, so its click action never runs. */
    public void setOnBannerClicked(int adId, Runnable action) {
    }

    /** No native ad ever fills, so its click action never runs. */
    public void setOnNativeClicked(int adId, Runnable action) {
    }

    /** Nothing to refresh: no ad is ever loaded. */
    public void refresh(int adId) {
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

    public void loadAppOpen(Context context, AppOpenConfigBuilder builder) {
    }

    public boolean isAppOpenPending() {
        return false;
    }

    public boolean isAppOpenReady(boolean checkNetwork) {
        return false;
    }

    public LiveData<Integer> getAppOpenPendingCount() {
        return pendingCount;
    }

    public boolean isPending() {
        return false;
    }

    public LiveData<Integer> getPendingCount() {
        return pendingCount;
    }

    public void showAppOpen(Activity activity, boolean autoDismiss, AppOpenCloseListener listener) {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    /** The app-wide ad manager: it keeps the configs it is given; no ad is ever available. */
    public static final class Companion {
        private AppOpenConfigBuilder appOpenConfig;
        private AdConfigBuilder interstitialConfig;
        private RewardAdConfig rewardConfig;

        public void initWithDelay(Context context, boolean canRequestAds, long delayMillis) {
        }

        public boolean isAvailable(AdId adId) {
            return false;
        }

        public boolean isShowable(AdId adId) {
            return false;
        }

        public void show(Context context, AdId adId) {
        }

        public void setAppOpenConfig(AppOpenConfigBuilder config) {
            appOpenConfig = config;
        }

        public void setInterstitialConfig(AdConfigBuilder config) {
            interstitialConfig = config;
        }

        public void setRewardConfig(RewardAdConfig config) {
            rewardConfig = config;
        }
    }
}
