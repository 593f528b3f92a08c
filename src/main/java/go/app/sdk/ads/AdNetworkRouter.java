/*
 * Forwards every ad-controller call to one concrete backend chosen from the configured network: an
 * AdManager for ADMOB, which is given the lifecycle, or an AppLovinAdController for APPLOVIN. Both
 * receive the same canShowAds gate. The nested factory builds the backend lazily, on the first
 * call that needs it. Some arguments are null-checked here before delegating. The two convenience
 * show methods are not forwarded directly; they run through the interface defaults, which end up
 * in this class's showAdWithOptions.
 */
package go.app.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import common.AdCloseListener;
import common.AdConfig;
import common.AdEventListener;
import common.AdNetwork;
import common.AdSettings;

import admanager.AdManager;

import kotlin.Lazy;
import kotlin.LazyKt;

import applovin.AppLovinAdController;

import kotlin.NoWhenBranchMatchedException;

import config.AdConfigBuilder;
import config.BannerAdConfig;
import config.RewardAdConfig;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AdNetworkRouter implements AdController {

    public final Function0<Boolean> canShowAds;
    /**
     * The factory reads this only when the lazy backend is first created, so changing it
     * afterwards does not switch a backend that is already built.
     */
    public AdNetwork adNetworkType;
    /**
     * Kotlin lazy holding the backend; AdControllerFactory runs at most once to fill it.
     */
    public final Lazy adController;

    public AdNetworkRouter(Function0<Boolean> canShowAds, AdNetwork adNetworkType, Lifecycle lifecycle) {
        Intrinsics.checkNotNullParameter(canShowAds, "canShowAds");
        Intrinsics.checkNotNullParameter(adNetworkType, "adNetworkType");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");

        this.canShowAds = canShowAds;
        this.adNetworkType = adNetworkType;
        this.adController = LazyKt.lazy(new AdControllerFactory(lifecycle));
    }

    @Override
    public void onDestroy() {
        getAdController().onDestroy();
    }

    @Override
    public void loadAd(Context context, AdConfigBuilder config) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");
        getAdController().loadAd(context, config);
    }

    @Override
    public void setAdConfig(int position, AdConfig adConfig) {
        getAdController().setAdConfig(position, adConfig);
    }

    @Override
    public void setAdListener(int position, AdEventListener listener) {
        getAdController().setAdListener(position, listener);
    }

    @Override
    public boolean isAdReady(boolean checkStatus) {
        return getAdController().isAdReady(checkStatus);
    }

    @Override
    public void configureAd(int closeMode, AdSettings settings) {
        getAdController().configureAd(closeMode, settings);
    }

    public final AdNetwork getAdNetworkType() {
        return adNetworkType;
    }

    public final AdController getAdController() {
        return (AdController) adController.getValue();
    }

    @Override
    public void showInterstitial(Activity activity, AdCloseListener listener) {
        AdController.AdControllerDefaults.showInterstitialDefault(this, activity, listener);
    }

    @Override
    public void showAdWithCallback(Activity activity, boolean showOpenBeforeClose, AdCloseListener listener) {
        AdController.AdControllerDefaults.showAdDefault(this, activity, showOpenBeforeClose, listener);
    }

    @Override
    public void showAdWithOptions(Activity activity, boolean checkNativeLimit, boolean showOpenBeforeClose, AdCloseListener listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        getAdController().showAdWithOptions(activity, checkNativeLimit, showOpenBeforeClose, listener);
    }

    @Override
    public int showNativeBanner(View rootView, RewardAdConfig config) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(config, "config");
        return getAdController().showNativeBanner(rootView, config);
    }

    @Override
    public int showBanner(View rootView, BannerAdConfig config) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(config, "config");
        return getAdController().showBanner(rootView, config);
    }

    /**
     * Supplier handed to lazy; it captures the lifecycle because only the AdMob branch needs it.
     */
    private final class AdControllerFactory extends Lambda<AdController> implements Function0<AdController> {
        private final Lifecycle lifecycle;

        public AdControllerFactory(Lifecycle lifecycle) {
            super(0);
            this.lifecycle = lifecycle;
        }

        @Override
        public final AdController invoke() {
            // Any enum value other than the two handled here throws, so an unsupported network
            // fails on first use of the router rather than at construction.
            switch (getAdNetworkType()) {
                case ADMOB:
                    return new AdManager(canShowAds, lifecycle);
                case APPLOVIN:
                    return new AppLovinAdController(canShowAds);
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
    }
}
