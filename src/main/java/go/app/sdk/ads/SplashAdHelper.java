/*
 * Runs the ad step of a splash screen as a lifecycle observer. On create it primes the shared
 * AdsManager, then waits for its init or ready callback, or for a fallback timeout; the first of
 * these runs a one-shot action that preloads the configured ads and starts a countdown. The
 * countdown ticks every 250 ms on a main-looper handler. Once the minimum show time has passed, it
 * shows the first ready ad in adTypes order, either when the wait runs out or when resources are
 * loaded and the ads have settled. Each show path reaches onDone through a close listener, and
 * with nothing to show onDone runs at once.
 */
package go.app.sdk.ads;

import app.ads.AdsManager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import common.AdCloseListener;
import adcore.AdType;
import common.AppOpenCloseListener;

import adunit.AppOpenAdUnit;
import adunit.AdUnitConfig;

import admanager.AdManager;
import admob.AdTimingStore;

import loading.LoadMode;

import go.app.activity.SpInterProcessingActivity;
import go.app.activity.SpNaInterProcessingActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import java.util.List;

import config.AdConfigBuilder;
import config.AppOpenConfigBuilder;
import config.SplashAdConfig;

import controllers.AppOpenAdManager;
import controllers.NetworkInitManager;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

public final class SplashAdHelper implements DefaultLifecycleObserver {

    public final Activity activity;
    public final Function0<Boolean> canShowAd;
    public final Lifecycle lifecycle;
    public final Function0<Unit> onBeforeShow;
    public final Function0<Boolean> hasAllResourceLoaded;
    public final Function0<Unit> onDone;
    public final AppOpenAdUnit appOpenAdUnit;
    public final AdUnitConfig interstitialAdUnit;
    public final AdUnitConfig nativeAdUnit;
    public final long minShowTime;
    public final long maxWaitTime;
    public final long timeoutMillis;
    public final boolean preferAppOpen;
    public final boolean resetAppOpenOnDestroy;
    public final boolean autoDismiss;
    public final boolean retryEnabled;
    /**
     * Order matters: showNextAd and isAnyAdReady walk this list front to back and act on the first
     * match, while preloadAds tolerates repeated entries.
     */
    public final List<SplashAdConfig.AdTypeOption> adTypes;

    /**
     * Three separate AdManager instances, one per ad kind, each created on first access by its
     * factory below.
     */
    public final Lazy appOpenController;
    public final Lazy interstitialController;
    public final Lazy nativeController;

    /**
     * mainHandler carries only the fallback timeout posted in onCreate, which onTimeout clears.
     * timeoutHandler carries the countdown ticks and is cleared whenever a countdown starts. Both
     * run on the main looper.
     */
    public final Handler mainHandler;
    public final Handler timeoutHandler;

    public final Function0<Unit> timeoutAction;

    /**
     * True from onCreate or onStart until onStop; a show requested while it is false is parked in
     * pendingShowOnResume.
     */
    public boolean started;
    /**
     * Set by the first run of the timeout action, so the preload-and-countdown sequence happens
     * once, whichever trigger fires first.
     */
    public boolean finished;
    public boolean pendingShowOnResume;

    public SplashAdHelper(Activity activity, Function0<Boolean> canShowAd, Lifecycle lifecycle, SplashAdConfig config, Function0<Unit> onBeforeShow, Function0<Boolean> hasAllResourceLoaded, Function0<Unit> onDone) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(canShowAd, "canShowAd");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(hasAllResourceLoaded, "hasAllResourceLoaded");
        Intrinsics.checkNotNullParameter(onDone, "onDone");

        this.activity = activity;
        this.canShowAd = canShowAd;
        this.lifecycle = lifecycle;
        this.onBeforeShow = onBeforeShow;
        this.hasAllResourceLoaded = hasAllResourceLoaded;
        this.onDone = onDone;

        this.appOpenAdUnit = config.getAppOpenAdUnit();
        this.interstitialAdUnit = config.getInterstitialAdUnit();
        this.nativeAdUnit = config.getNativeAdUnit();
        this.minShowTime = config.getMinShowTime();
        this.maxWaitTime = config.getMaxWaitTime();
        this.timeoutMillis = config.getTimeoutMillis();
        this.preferAppOpen = config.isPreferAppOpen();
        this.resetAppOpenOnDestroy = config.isResetAppOpenOnDestroy();
        this.autoDismiss = config.isAutoDismiss();
        this.retryEnabled = config.isRetryEnabled();
        this.adTypes = config.getAdTypes();

        this.mainHandler = new Handler(Looper.getMainLooper());
        this.timeoutHandler = new Handler(Looper.getMainLooper());

        this.appOpenController = LazyKt.lazy(new AppOpenControllerFactory());
        this.interstitialController = LazyKt.lazy(new InterstitialControllerFactory());
        this.nativeController = LazyKt.lazy(new NativeControllerFactory());

        // A single instance is kept so that the same object can be registered with AdsManager and
        // later removed from it.
        this.timeoutAction = new TimeoutAction();

        lifecycle.addObserver(this);
    }

    /**
     * Called when a shown ad closes: stamps both the closed time and the dismissed time on the
     * shared AdTimingStore with the current clock.
     */
    public final void recordStart() {
        AdTimingStore adTimingStore = AdTimingStore.instance;
        adTimingStore.setLastClosedTime(System.currentTimeMillis());
        adTimingStore.setLastDismissedTime(System.currentTimeMillis());
    }

    /**
     * Called right after a show is requested, not when the ad closes: stamps the shown time and
     * the displayed time.
     */
    public final void recordShown() {
        AdTimingStore adTimingStore = AdTimingStore.instance;
        adTimingStore.setLastShownTime(System.currentTimeMillis());
        adTimingStore.setLastDisplayedTime(System.currentTimeMillis());
    }

    public final void startCountdown(long startDelayMs) {
        // Example: minShowTime 1000 and maxWaitTime 5000 give an interval of 1000; with
        // minShowTime 8000 the interval is capped at 5000.
        long interval = RangesKt.coerceAtMost(minShowTime, maxWaitTime);
        Ref.LongRef remaining = new Ref.LongRef();
        remaining.element = startDelayMs;
        timeoutHandler.removeCallbacksAndMessages(null);
        // A zero or negative delay, such as maxWaitTime 0 while ads are allowed, skips both the
        // countdown and the minimum show time.
        if (startDelayMs <= 0) {
            showNextAdOrDefer();
        } else {
            scheduleTick(remaining, interval);
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        DefaultLifecycleObserver.super.onCreate(owner);
        // The same request builders used for preloading are handed to the shared AdsManager, and
        // loading is switched on. The app-open request goes through applyBannerConfig, while the
        // interstitial and native requests both go through applyInterstitialConfig.
        AdsManager ads = AdsManager.instance;
        ads.applyBannerConfig(createAppOpenRequest());
        ads.applyInterstitialConfig(createInterstitialRequest());
        ads.applyInterstitialConfig(createNativeRequest());
        ads.setAdLoadingAllowed(true);
        started = true;

        // These checks start the timeout action at once when waiting is pointless: all networks
        // already initialised, app-open preferred and ads already initialised, ads not allowed, or
        // an app-open load already in flight.
        if (ads.isAllNetworksInit()) {
            timeoutAction.invoke();
            return;
        }
        if (preferAppOpen && ads.isAdsInitialized()) {
            timeoutAction.invoke();
            return;
        }
        if (!canShowAd.invoke() || isAppOpenLoading()) {
            timeoutAction.invoke();
            return;
        }

        // Otherwise wait for AdsManager to call back; the callback chosen here must match the one
        // removed in onDestroy.
        if (preferAppOpen) {
            ads.addInitCallback(timeoutAction);
        } else {
            ads.addReadyCallback(timeoutAction);
        }
        // Fallback in case the callback never comes; onTimeoutReached can still decline while a
        // network is initializing.
        mainHandler.postDelayed(() -> onTimeoutReached(this), timeoutMillis);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        DefaultLifecycleObserver.super.onDestroy(owner);
        if (preferAppOpen) {
            AdsManager.instance.removeInitCallback(timeoutAction);
        } else {
            AdsManager.instance.removeReadyCallback(timeoutAction);
        }
        lifecycle.removeObserver(this);
        // The getters build any controller not yet created, so all three are created and destroyed
        // even if preloadAds never ran.
        getAppOpenController().onDestroy();
        getInterstitialController().onDestroy();
        getNativeController().onDestroy();
        // Clearing both handlers stops pending ticks and the fallback timeout, so neither fires
        // after destruction.
        timeoutHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        // The loading switch on the shared AdsManager is turned off again only with
        // resetAppOpenOnDestroy; otherwise it stays on after this helper is gone.
        if (resetAppOpenOnDestroy) {
            AdsManager.instance.setAdLoadingAllowed(false);
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        DefaultLifecycleObserver.super.onResume(owner);
        // Replays a show that showNextAdOrDefer parked while stopped; the flag is cleared first so
        // the show happens once.
        if (pendingShowOnResume) {
            pendingShowOnResume = false;
            showNextAd();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        DefaultLifecycleObserver.super.onStart(owner);
        started = true;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        DefaultLifecycleObserver.super.onStop(owner);
        started = false;
    }

    /**
     * Each call builds a fresh request. The same settings reach AdsManager in onCreate and the
     * controllers in preloadAds, and for interstitial and native they also reach the show
     * activities.
     */
    public final AppOpenConfigBuilder createAppOpenRequest() {
        AppOpenConfigBuilder builder = new AppOpenConfigBuilder();
        builder.setAdUnit(appOpenAdUnit);
        builder.setShowLoading(false);
        builder.setRetryEnabled(retryEnabled);
        builder.setConfigKey("app_open_config_splash");
        builder.setLoadMode(LoadMode.Parallel);
        return builder;
    }

    public final AdConfigBuilder createInterstitialRequest() {
        AdConfigBuilder builder = new AdConfigBuilder();
        builder.setAdUnit(interstitialAdUnit);
        builder.setAdType(AdType.INTERSTITIAL);
        builder.setShowLoading(false);
        builder.setAutoReload(false);
        builder.setCapped(false);
        builder.setRetryEnabled(retryEnabled);
        builder.setConfigKey("interstitial_config_splash");
        builder.setLoadMode(LoadMode.Parallel);
        return builder;
    }

    public final AdConfigBuilder createNativeRequest() {
        AdConfigBuilder builder = new AdConfigBuilder();
        builder.setAdUnit(nativeAdUnit);
        builder.setAdType(AdType.NATIVE_INTER);
        builder.setShowLoading(false);
        builder.setAutoReload(false);
        builder.setCapped(false);
        builder.setRetryEnabled(retryEnabled);
        builder.setConfigKey("native_config_splash");
        builder.setLoadMode(LoadMode.Parallel);
        // The native request differs from the interstitial one by type NATIVE_INTER and by the
        // full-screen and close-button settings.
        builder.setFullScreen(true);
        builder.setShowCloseButton(true);
        return builder;
    }

    public final void preloadAds() {
        // The three flags make each controller load at most once, even when adTypes repeats an
        // option or mixes NativeInterAndInter with a single kind; for example, [Interstitial,
        // NativeInterAndInter] loads one interstitial and one native.
        boolean appOpenRequested = false;
        boolean interstitialRequested = false;
        boolean nativeRequested = false;

        for (SplashAdConfig.AdTypeOption option : adTypes) {
            switch (option) {
                case AppOpen:
                    if (!appOpenRequested) {
                        getAppOpenController().loadAppOpen(activity, createAppOpenRequest());
                        appOpenRequested = true;
                    }
                    break;
                case Interstitial:
                    if (!interstitialRequested) {
                        getInterstitialController().loadAd(activity, createInterstitialRequest());
                        interstitialRequested = true;
                    }
                    break;
                case NativeInterstitial:
                    if (!nativeRequested) {
                        getNativeController().loadAd(activity, createNativeRequest());
                        nativeRequested = true;
                    }
                    break;
                case NativeInterAndInter:
                    if (!nativeRequested) {
                        getNativeController().loadAd(activity, createNativeRequest());
                        nativeRequested = true;
                    }
                    if (!interstitialRequested) {
                        getInterstitialController().loadAd(activity, createInterstitialRequest());
                        interstitialRequested = true;
                    }
                    break;
            }
        }
    }

    // A source with pending loads only counts as ready once it is loaded and nothing is left pending.
    public final boolean isAnyAdReady() {
        // The first option with pending loads decides the whole answer, so a pending entry early
        // in adTypes returns false even if a later option is ready. An empty list gives false.
        for (SplashAdConfig.AdTypeOption option : adTypes) {
            switch (option) {
                case AppOpen:
                    if (getAppOpenController().isAppOpenPending()) {
                        // Integer.valueOf(0).equals(...) treats a null pending count as not
                        // settled.
                        return getAppOpenController().isAppOpenReady(false) && Integer.valueOf(0).equals(getAppOpenController().getAppOpenPendingCount().getValue());
                    } else if (getAppOpenController().isAppOpenReady(false)) {
                        return true;
                    }
                    break;
                case Interstitial:
                    if (getInterstitialController().isPending()) {
                        return getInterstitialController().isAdReady(false) && Integer.valueOf(0).equals(getInterstitialController().getPendingCount().getValue());
                    } else if (getInterstitialController().isAdReady(false)) {
                        return true;
                    }
                    break;
                case NativeInterstitial:
                    if (getNativeController().isPending()) {
                        return false;
                    } else if (getNativeController().isAdReady(false)) {
                        return true;
                    }
                    break;
                case NativeInterAndInter:
                    if (getNativeController().isPending() || getInterstitialController().isPending()) {
                        return false;
                    } else if (getNativeController().isAdReady(false) && getInterstitialController().isAdReady(false)) {
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    // True when none of the configured sources has loads pending.
    public final boolean isAllAdsUnavailable() {
        // Readiness is not checked, so a source that has finished loading also counts as
        // unavailable; an empty adTypes list returns true.
        boolean allUnavailable = true;

        for (SplashAdConfig.AdTypeOption option : adTypes) {
            boolean unavailable = false;
            switch (option) {
                case AppOpen:
                    if (!getAppOpenController().isAppOpenPending()) {
                        unavailable = true;
                    }
                    break;
                case Interstitial:
                    if (!getInterstitialController().isPending()) {
                        unavailable = true;
                    }
                    break;
                case NativeInterstitial:
                    if (!getNativeController().isPending()) {
                        unavailable = true;
                    }
                    break;
                case NativeInterAndInter:
                    if (!getNativeController().isPending() && !getInterstitialController().isPending()) {
                        unavailable = true;
                    }
                    break;
            }
            if (!unavailable) {
                allUnavailable = false;
                break;
            }
        }
        return allUnavailable;
    }

    public final void showNextAdOrDefer() {
        // started is false after onStop, so a countdown that ends while the screen is stopped
        // waits for onResume instead of launching an activity.
        if (!started) {
            pendingShowOnResume = true;
            return;
        }
        showNextAd();
    }

    public final void showNextAd() {
        SplashAdConfig.AdTypeOption selectedOption = null;
        // Picks the first option in adTypes whose ad is loaded; the combined option qualifies when
        // either of its two ads is loaded. With nothing loaded, or an empty list, the splash step
        // ends through onDone.
        for (SplashAdConfig.AdTypeOption option : adTypes) {
            boolean ready = false;
            switch (option) {
                case AppOpen:
                    ready = getAppOpenController().isAppOpenReady(false);
                    break;
                case Interstitial:
                    ready = getInterstitialController().isAdReady(false);
                    break;
                case NativeInterstitial:
                    ready = getNativeController().isAdReady(false);
                    break;
                case NativeInterAndInter:
                    ready = getNativeController().isAdReady(false) || getInterstitialController().isAdReady(false);
                    break;
            }
            if (ready) {
                selectedOption = option;
                break;
            }
        }

        SplashAdConfig.AdTypeOption option = selectedOption;
        if (option == null) {
            onDone.invoke();
            return;
        }

        switch (option) {
            case AppOpen:
                showAppOpenAd();
                break;
            case Interstitial:
                showInterstitialActivity();
                break;
            case NativeInterstitial:
                showNativeActivity();
                break;
            case NativeInterAndInter:
                showBestAd();
                break;
        }
    }

    public final void showBestAd() {
        // With both loaded, the native activity starts and the interstitial controller is also
        // asked to show, with no close listener, so only the native close reaches onDone.
        if (getNativeController().isAdReady(false) && getInterstitialController().isAdReady(false)) {
            showNativeActivity();
            getInterstitialController().showInterstitial(activity, null);
            return;
        }
        if (getNativeController().isAdReady(false)) {
            showNativeActivity();
            return;
        }
        if (getInterstitialController().isAdReady(false)) {
            showInterstitialActivity();
            return;
        }
        // Reached when readiness changed after showNextAd chose this option; the splash step still
        // ends.
        onDone.invoke();
    }

    public final void showInterstitialActivity() {
        // The activity gets a newly built request rather than the controller. Its close listener
        // ends the splash step through onDone and then stamps the close times.
        SpInterProcessingActivity.Companion.start(activity, createInterstitialRequest(), new AdCloseListener() {
            @Override
            public void onAdClosed() {
                onDone.invoke();
                recordStart();
            }
        });
        recordShown();
    }

    public final void showNativeActivity() {
        SpNaInterProcessingActivity.Companion.start(activity, createNativeRequest(), new AdCloseListener() {
            @Override
            public void onAdClosed() {
                onDone.invoke();
                recordStart();
            }
        });
        recordShown();
    }

    public final void showAppOpenAd() {
        // autoDismiss is passed to the same app-open controller that was asked to load in
        // preloadAds.
        getAppOpenController().showAppOpen(activity, autoDismiss, new AppOpenCloseListener() {
            @Override
            public void onAdClosed() {
                onDone.invoke();
                recordStart();
            }
        });
        recordShown();
    }

    public final void scheduleTick(Ref.LongRef remainingTime, long minShowTime) {
        // Each tick posts at most one follow-up, so a countdown is a single self-rescheduling
        // chain on timeoutHandler. The second argument is the capped interval from startCountdown,
        // not the raw minShowTime.
        timeoutHandler.postDelayed(() -> onCountdownTick(remainingTime, this, minShowTime), 250L);
    }

    /**
     * Shared entry point for every trigger (the immediate checks, the AdsManager callbacks and the
     * fallback timeout); the finished flag means only the first run does the work.
     */
    private final class TimeoutAction extends Lambda implements Function0 {
        public TimeoutAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            onTimeout();
            return Unit.INSTANCE;
        }

        private final void onTimeout() {
            if (finished) {
                return;
            }
            finished = true;
            mainHandler.removeCallbacksAndMessages(null);
            preloadAds();
            if (onBeforeShow != null) {
                onBeforeShow.invoke();
            }

            // When ads are not allowed the countdown shortens to 500 ms; otherwise it lasts
            // maxWaitTime. Example with maxWaitTime 5000 and interval 1000: a 500 ms countdown
            // reaches 0 on its second tick and ends after about 500 ms.
            long startDelay = !canShowAd.invoke() ? 500L : maxWaitTime;
            startCountdown(startDelay);
        }
    }

    /**
     * Each factory returns a new AdManager over the same canShowAd gate and lifecycle.
     */
    private final class AppOpenControllerFactory extends Lambda<AdManager> implements Function0<AdManager> {
        public AppOpenControllerFactory() {
            super(0);
        }

        @Override
        public final AdManager invoke() {
            return new AdManager(canShowAd, lifecycle);
        }
    }

    private final class InterstitialControllerFactory extends Lambda<AdManager> implements Function0<AdManager> {
        public InterstitialControllerFactory() {
            super(0);
        }

        @Override
        public final AdManager invoke() {
            return new AdManager(canShowAd, lifecycle);
        }
    }

    private final class NativeControllerFactory extends Lambda<AdManager> implements Function0<AdManager> {
        public NativeControllerFactory() {
            super(0);
        }

        @Override
        public final AdManager invoke() {
            return new AdManager(canShowAd, lifecycle);
        }
    }

    // Runs every 250 ms; once the minimum show time has passed, shows an ad when the wait is over
    // or when resources are loaded and the ads have settled.
    public static final void onCountdownTick(Ref.LongRef remainingTime, SplashAdHelper helper, long minShowTime) {
        Intrinsics.checkNotNullParameter(remainingTime, "$remainingTime");
        Intrinsics.checkNotNullParameter(helper, "this$0");

        remainingTime.element -= 250L;
        boolean hasTimeLeft = hasTimeRemaining(remainingTime, helper, minShowTime);
        // Trace with maxWaitTime 5000 and interval 1000: remaining goes 4750, 4500, 4250, 4000,
        // and each fails hasTimeRemaining, which needs a value below 4000. From 3750 (1250 ms in)
        // an early show is possible, and at 0 (5000 ms) the show happens regardless. When interval
        // equals maxWaitTime, the threshold is 0, so one extra tick at -250 is needed.
        boolean timeUp = remainingTime.element <= 0;
        if (hasTimeLeft && (timeUp || helper.hasAllResourceLoaded.invoke() && (helper.isAnyAdReady() || helper.isAllAdsUnavailable()))) {
            helper.showNextAdOrDefer();
        } else {
            helper.scheduleTick(remainingTime, minShowTime);
        }
    }

    /**
     * True once remaining falls below maxWaitTime minus interval. For a countdown that started at
     * maxWaitTime, this means more than interval ms have elapsed; for the 500 ms countdown it is
     * usually true from the first tick.
     */
    public static final boolean hasTimeRemaining(Ref.LongRef remainingTime, SplashAdHelper helper, long minShowTime) {
        return remainingTime.element < helper.maxWaitTime - minShowTime;
    }

    public static final void onTimeoutReached(SplashAdHelper helper) {
        Intrinsics.checkNotNullParameter(helper, "this$0");
        if (helper.finished) {
            return;
        }
        // While a network is still initializing, the fallback returns without rescheduling,
        // leaving the AdsManager callback registered in onCreate to start the flow.
        NetworkInitManager manager = AdsManager.instance.getNetworkManager();
        if (manager != null && manager.isInitializing()) {
            return;
        }
        helper.timeoutAction.invoke();
    }

    public final AdManager getAppOpenController() {
        return (AdManager) appOpenController.getValue();
    }

    public final AdManager getInterstitialController() {
        return (AdManager) interstitialController.getValue();
    }

    public final AdManager getNativeController() {
        return (AdManager) nativeController.getValue();
    }

    public final boolean isAppOpenLoading() {
        // A missing app-open manager counts as not loading; an existing one that has not loaded
        // yet counts as loading.
        AppOpenAdManager manager = AdsManager.instance.getAppOpenManager();
        return manager != null && !manager.isLoaded();
    }
}
