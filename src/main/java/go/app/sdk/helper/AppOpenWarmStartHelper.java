/*
 * Shows a full-screen ad when the app returns to the foreground after an earlier visit, choosing
 * among app open, interstitial and native interstitial formats. The constructor registers for
 * process lifecycle and activity callbacks. The first started activity creates the three AdManager
 * helpers and triggers WarmupAction to load them, and each started activity can become the weakly
 * held host. On each process start, onStart runs a chain of gates, then either shows a
 * LoadingDialog for 500 ms or polls every 250 ms, and finally calls showWarmAd. showWarmAd
 * launches a processing activity for the first ready format and writes show and close times to
 * AdTimingStore, the same store onStart checks for cooldown and limit.
 */
package go.app.sdk.helper;

import app.ads.AdsManager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import common.AdCloseListener;
import adcore.AdSessionState;
import adcore.AdType;
import common.AppOpenCloseListener;

import admanager.AdManager;
import admob.AdTimingStore;

import loading.LoadMode;

import adunit.AdUnitConfig;
import adunit.AppOpenAdUnit;

import go.app.activity.WarmInterProcessingActivity;
import go.app.activity.WarmNaInterProcessingActivity;
import go.app.activity.WarmOAProcessingActivity;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import config.AdConfigBuilder;
import config.AppOpenConfigBuilder;
import config.WarmStartConfig;

import adui.AdDisplayGate;
import adui.LoadingDialog;

import controllers.AppOpenAdManager;

import java.lang.ref.WeakReference;
import java.util.List;

public final class AppOpenWarmStartHelper implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    public final Application application;
    public final Function0<Boolean> canShowAd;
    public final AppOpenAdUnit appOpenAdUnit;
    public final AdUnitConfig interstitialAdUnit;
    public final AdUnitConfig nativeInterAdUnit;
    /**
     * List order is the priority order: showWarmAd picks the first format whose ad is ready. It
     * can be replaced later through setAdTypes.
     */
    public List<? extends WarmStartConfig.AdFormat> adTypes;
    /**
     * Total polling budget in milliseconds, spent in 250 ms steps by tickCountdown.
     */
    public final long waitTimeMillis;
    /**
     * onStart waits for a late ad only when this is non-null and reports isActive.
     */
    public final AppOpenAdManager userStatus;
    /**
     * The three helpers stay null until the first onActivityStarted, and hasReadyAd,
     * allAdsUnavailable and showWarmAd dereference them without checks.
     */
    public AdManager appOpenAdHelper;
    public AdManager interstitialAdHelper;
    public AdManager nativeInterstitialAdHelper;
    /**
     * Stays 0 until the first onStart, which is how that method tells a cold start from a return.
     */
    public long lastForegroundTime;
    /**
     * Set while a LoadingDialog wait is pending, so a second onStart cannot start another one;
     * cleared just before showWarmAd runs.
     */
    public boolean warmAdShowing;
    /**
     * Held weakly so a finished activity is not kept alive. It starts empty, so onStart returns
     * early until an activity has started.
     */
    public WeakReference<Activity> currentActivity;
    /**
     * A WarmupAction bound to this helper; run at most once, from the first onActivityStarted.
     */
    public final Function0<Unit> appOpenLoadAction;

    public AppOpenWarmStartHelper(Application app, WarmStartConfig config, Function0<Boolean> canShowAd) {
        super();
        this.application = app;
        this.canShowAd = canShowAd;
        this.appOpenAdUnit = config.getAppOpenAdUnit();
        this.interstitialAdUnit = config.getInterstitialAdUnit();
        this.nativeInterAdUnit = config.getNativeInterAdUnit();
        this.adTypes = config.getAdFormats();
        this.waitTimeMillis = config.getWaitTime();
        this.userStatus = AdsManager.instance.getAppOpenManager();
        this.currentActivity = new WeakReference<>(null);
        this.appOpenLoadAction = new WarmupAction(config, this);
        // Process lifecycle events drive onStart, and activity callbacks drive onActivityStarted;
        // both registrations last for the life of the application.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // The previous stamp is read before it is overwritten. The new stamp is written before any
        // gate, so even skipped starts reset the interval measured below.
        long previousForegroundTime = this.lastForegroundTime;
        this.lastForegroundTime = System.currentTimeMillis();

        AdsManager adsManager = AdsManager.instance;

        if (!adsManager.isAdsInitialized()) {
            return;
        }
        // A zero stamp means this is the first foreground start since the helper was created, so
        // no warm ad is shown on a cold start.
        if (previousForegroundTime == 0L) {
            return;
        }
        if (!canShowAd.invoke()) {
            return;
        }
        if (adsManager.getAdLoadingAllowed()) {
            return;
        }
        if (warmAdShowing) {
            return;
        }
        AdSessionState sessionState = AdSessionState.INSTANCE;
        if (sessionState.isWarmStartDisabled()) {
            return;
        }
        if (sessionState.isFullScreenAdShowing()) {
            return;
        }
        if (sessionState.isProcessingScreenShowing()) {
            return;
        }

        // The ad is launched from the last activity recorded by onActivityStarted, which must
        // still be alive.
        final Activity activity = currentActivity.get();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        AdTimingStore timingStore = AdTimingStore.instance;
        if (timingStore.isInCooldown(System.currentTimeMillis(), adsManager.getAdPolicy())) {
            return;
        }
        if (timingStore.isLimitReached()) {
            return;
        }
        AdDisplayGate gate = AdDisplayGate.INSTANCE;
        Function0<Boolean> function0 = canShowAd;
        NoOpAction devicePoorAction = NoOpAction.INSTANCE;
        // The false argument and the NoOpAction callback are passed as shown; a true result skips
        // the warm ad.
        if (gate.shouldSkip(activity, false, function0, devicePoorAction)) {
            return;
        }

        // With no ad ready, nothing is shown and warmAdShowing stays false unless the status is
        // active and the hour check passes. Example: previous stamp t, now t + 3,700,000 ms, a
        // difference of at least 3,600,000, so the dialog opens and polling starts.
        if (!hasReadyAd()) {
            AppOpenAdManager userStatus = this.userStatus;
            boolean availability = userStatus != null && userStatus.isActive();

            // Wait for an ad only when the app was last brought to the foreground at least an hour ago
            if (availability && System.currentTimeMillis() - previousForegroundTime >= 3600000L) {
                LoadingDialog dialog = new LoadingDialog(activity);
                dialog.show();

                Handler handler = new Handler(Looper.getMainLooper());
                // A mutable box shared across posted runnables, so each tick sees the budget the
                // previous tick left.
                Ref.LongRef remainingTime = new Ref.LongRef();
                remainingTime.element = this.waitTimeMillis;
                warmAdShowing = true;
                scheduleTick(handler, remainingTime, this, activity, dialog);
            }
        } else {
            // An ad is already ready, so the dialog is shown for a fixed 500 ms and then
            // onWarmWaitElapsed shows it.
            LoadingDialog dialog = new LoadingDialog(activity);
            dialog.show();
            warmAdShowing = true;
            AppOpenWarmStartHelper helper = this;
            new Handler(Looper.getMainLooper()).postDelayed(() -> onWarmWaitElapsed(helper, activity, dialog), 500L);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A null app-open helper serves as a once-only flag: all three helpers are created
        // together on the first started activity, each bound to the process lifecycle and
        // canShowAd.
        if (appOpenAdHelper == null) {

            Object companion = AdManager.Companion;
            Function0<Boolean> canShowAd = this.canShowAd;
            Lifecycle lifeCycle = ProcessLifecycleOwner.get().getLifecycle();
            appOpenAdHelper = new AdManager(canShowAd, lifeCycle);


            Function0<Boolean> function0_2 = this.canShowAd;
            Lifecycle lifecycle_2 = ProcessLifecycleOwner.get().getLifecycle();
            interstitialAdHelper = new AdManager(function0_2, lifecycle_2);


            Function0<Boolean> function0_3 = this.canShowAd;
            Lifecycle lifecycle_3 = ProcessLifecycleOwner.get().getLifecycle();
            nativeInterstitialAdHelper = new AdManager(function0_3, lifecycle_3);

            // Loading starts at once if ads are initialized; otherwise the same action is queued
            // with AdsManager to run when they are ready.
            AdsManager manager = AdsManager.instance;
            if (manager.isAdsInitialized()) {
                this.appOpenLoadAction.invoke();
            } else {
                manager.addReadyCallback(this.appOpenLoadAction);
            }
        }

        AdSessionState sessionState = AdSessionState.INSTANCE;
        // Activities started while a full-screen ad or processing screen is showing are not
        // recorded, so the ad and processing screens do not replace the app's own activity as
        // host.
        if (!sessionState.isFullScreenAdShowing() && !sessionState.isProcessingScreenShowing()) {
            this.currentActivity = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Returns true on the first configured format with a ready ad. NativeInterAndInter needs both
     * of its ads ready here, although showWarmAd accepts either one. An empty list gives false.
     */
    public final boolean hasReadyAd() {
        for (WarmStartConfig.AdFormat adFormat : this.adTypes) {
            switch (adFormat) {
                case AppOpen:
                    if (appOpenAdHelper.isAppOpenReady(false)) {
                        return true;
                    }
                    continue;
                case Interstitial:
                    if (interstitialAdHelper.isAdReady(false)) {
                        return true;
                    }
                    continue;
                case NativeInterstitial:
                    if (nativeInterstitialAdHelper.isAdReady(false)) {
                        return true;
                    }
                    continue;
                case NativeInterAndInter:
                    if (nativeInterstitialAdHelper.isAdReady(false)) {
                        if (interstitialAdHelper.isAdReady(false)) {
                            return true;
                        }
                    }
                    continue;
                default:
                    continue;
            }
        }
        return false;
    }

    /**
     * Loading UI is off in all three builders because this helper shows its own LoadingDialog;
     * each builder uses its own config key and parallel loading.
     */
    public final AppOpenConfigBuilder buildAppOpenConfig() {
        AppOpenConfigBuilder config = new AppOpenConfigBuilder();
        config.setAdUnit(this.appOpenAdUnit);
        config.setShowLoading(false);
        config.setConfigKey("app_open_config_warm_start");
        config.setLoadMode(LoadMode.Parallel);
        return config;
    }

    public final AdConfigBuilder buildInterstitialConfig() {
        AdConfigBuilder config = new AdConfigBuilder();
        config.setAdUnit(this.interstitialAdUnit);
        config.setAdType(AdType.INTERSTITIAL);
        config.setShowLoading(false);
        config.setAutoReload(false);
        config.setRetryEnabled(false);
        config.setConfigKey("interstitial_config_warm_start");
        config.setLoadMode(LoadMode.Parallel);
        return config;
    }

    public final AdConfigBuilder buildNativeInterConfig() {
        AdConfigBuilder config = new AdConfigBuilder();
        config.setAdUnit(this.nativeInterAdUnit);
        config.setAdType(AdType.NATIVE_INTER);
        config.setShowLoading(false);
        config.setAutoReload(false);
        config.setRetryEnabled(false);
        config.setConfigKey("floor_native_inter_config_warm_start");
        config.setLoadMode(LoadMode.Parallel);
        config.setFloorEnabled(true);
        config.setFullScreen(true);
        return config;
    }

    /**
     * Starts the app open processing activity. On close it dismisses the dialog if the host
     * activity is still alive, then stamps the close time.
     */
    public static final void showAppOpenAd(Activity activity, AppOpenWarmStartHelper helper, LoadingDialog dialog) {
        WarmOAProcessingActivity.Companion.start(activity, helper.buildAppOpenConfig(), new AppOpenCloseListener() {
            @Override
            public void onAdClosed() {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
                AppOpenWarmStartHelper.markAdClosed(helper);
            }
        });
        // The shown time is stamped as soon as the processing activity is started, not when the ad
        // actually appears.
        helper.recordAdShown();
    }

    public static final void showInterstitialAd(Activity activity, AppOpenWarmStartHelper helper, LoadingDialog dialog) {
        WarmInterProcessingActivity.Companion.start(activity, helper.buildInterstitialConfig(), new AdCloseListener() {
            @Override
            public void onAdClosed() {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
                AppOpenWarmStartHelper.markAdClosed(helper);
            }
        });
        helper.recordAdShown();
    }

    public static final void showNativeInterstitialAd(Activity activity, AppOpenWarmStartHelper helper, LoadingDialog dialog) {
        WarmNaInterProcessingActivity.Companion.start(activity, helper.buildNativeInterConfig(), new AdCloseListener() {
            @Override
            public void onAdClosed() {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
                AppOpenWarmStartHelper.markAdClosed(helper);
            }
        });
        helper.recordAdShown();
    }

    /**
     * When both ads are ready, both processing activities are started one after another, and each
     * stamps a shown time. Otherwise it falls back to native, then to interstitial, and with
     * neither ready it only dismisses the dialog.
     */
    public static final void showNativeThenInterstitial(AppOpenWarmStartHelper helper, Activity activity, LoadingDialog dialog) {
        AdManager nativeInterstitialHelper = helper.nativeInterstitialAdHelper;
        if (nativeInterstitialHelper.isAdReady(false)) {
            AdManager interstitialHelper = helper.interstitialAdHelper;
            if (interstitialHelper.isAdReady(false)) {
                showNativeInterstitialAd(activity, helper, dialog);
                showInterstitialAd(activity, helper, dialog);
                return;
            }
        }
        AdManager nativeInterstitialHelper_2 = helper.nativeInterstitialAdHelper;
        if (nativeInterstitialHelper_2.isAdReady(false)) {
            showNativeInterstitialAd(activity, helper, dialog);
            return;
        }
        AdManager interstitialHelper_2 = helper.interstitialAdHelper;
        if (interstitialHelper_2.isAdReady(false)) {
            showInterstitialAd(activity, helper, dialog);
            return;
        }
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }

    // True when none of the helpers for the configured formats is still loading
    public final boolean allAdsUnavailable() {
        // An empty list returns true, so a countdown with no formats stops on its first tick.
        for (WarmStartConfig.AdFormat adFormat : this.adTypes) {
            switch (adFormat) {
                case AppOpen:
                    if (appOpenAdHelper.isAppOpenPending()) {
                        return false;
                    }
                    continue;
                case Interstitial:
                    if (interstitialAdHelper.isPending()) {
                        return false;
                    }
                    continue;
                case NativeInterstitial:
                    if (nativeInterstitialAdHelper.isPending()) {
                        return false;
                    }
                    continue;
                case NativeInterAndInter:
                    if (nativeInterstitialAdHelper.isPending()) {
                        return false;
                    }
                    if (interstitialAdHelper.isPending()) {
                        return false;
                    }
                    continue;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        return true;
    }

    /**
     * Two timestamps are written with separate clock reads, so they can differ by a millisecond.
     */
    public final void recordAdShown() {
        AdTimingStore timingStore = AdTimingStore.instance;
        timingStore.setLastShownTime(System.currentTimeMillis());
        timingStore.setLastDisplayedTime(System.currentTimeMillis());
    }

    public final void recordAdClosed() {
        AdTimingStore timingStore = AdTimingStore.instance;
        timingStore.setLastClosedTime(System.currentTimeMillis());
        timingStore.setLastDismissedTime(System.currentTimeMillis());
    }

    /**
     * Scans adTypes in order, stops at the first ready format and dispatches to its show method.
     * If none is ready, it dismisses the dialog, provided the host activity is still alive.
     */
    public final void showWarmAd(Activity activity, LoadingDialog dialog) {
        WarmStartConfig.AdFormat chosenAd = null;
        for (WarmStartConfig.AdFormat adFormat : this.adTypes) {
            boolean ready;
            switch (adFormat) {
                case AppOpen:
                    ready = this.appOpenAdHelper.isAppOpenReady(false);
                    break;
                case Interstitial:
                    ready = this.interstitialAdHelper.isAdReady(false);
                    break;
                case NativeInterstitial:
                    ready = this.nativeInterstitialAdHelper.isAdReady(false);
                    break;
                case NativeInterAndInter:
                    ready = this.nativeInterstitialAdHelper.isAdReady(false)
                            || this.interstitialAdHelper.isAdReady(false);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            if (ready) {
                chosenAd = adFormat;
                break;
            }
        }

        if (chosenAd == null) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.dismiss();
            }
        } else {
            switch (chosenAd) {
                case AppOpen:
                    showAppOpenAd(activity, this, dialog);
                    break;
                case Interstitial:
                    showInterstitialAd(activity, this, dialog);
                    break;
                case NativeInterstitial:
                    showNativeInterstitialAd(activity, this, dialog);
                    break;
                case NativeInterAndInter:
                    showNativeThenInterstitial(this, activity, dialog);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
    }

    /**
     * Posts a single tick after 250 ms. tickCountdown re-schedules itself through this method
     * until it stops.
     */
    public static final void scheduleTick(Handler handler, Ref.LongRef remainingTime, AppOpenWarmStartHelper helper, Activity activity, LoadingDialog dialog) {
        handler.postDelayed(() -> tickCountdown(remainingTime, helper, activity, dialog, handler), 250L);
    }

    // Polls every 250 ms until an ad is ready, loading has finished or the wait time runs out
    public static final void tickCountdown(Ref.LongRef remainingTime, AppOpenWarmStartHelper helper, Activity activity, LoadingDialog dialog, Handler handler) {
        // The budget is decremented before it is tested. Example: a 1000 ms budget gives 750, 500,
        // 250 and then 0, so the fourth tick, about 1 s after the dialog opened, calls showWarmAd
        // even if nothing is ready. A ready ad or an end to all loading stops the countdown
        // earlier.
        long remaining = remainingTime.element -= 250L;
        if (remaining <= 0L || (helper.hasReadyAd() || helper.allAdsUnavailable())) {
            helper.warmAdShowing = false;
            helper.showWarmAd(activity, dialog);
        } else {
            scheduleTick(handler, remainingTime, helper, activity, dialog);
        }
    }

    /**
     * Runs 500 ms after the ready-ad branch of onStart. The ready check is repeated inside
     * showWarmAd because the ad may have been used or expired meanwhile.
     */
    public static final void onWarmWaitElapsed(AppOpenWarmStartHelper helper, Activity activity, LoadingDialog dialog) {
        helper.warmAdShowing = false;
        helper.showWarmAd(activity, dialog);
    }

    /**
     * These static accessors and the $static builders below let WarmupAction reach the helpers,
     * the application and the configs.
     */
    public static final Application accessApplication(AppOpenWarmStartHelper helper) {
        return helper.application;
    }

    public static final AdManager accessAppOpenAdHelper(AppOpenWarmStartHelper helper) {
        return helper.appOpenAdHelper;
    }

    public static final AdManager accessInterstitialAdHelper(AppOpenWarmStartHelper helper) {
        return helper.interstitialAdHelper;
    }

    public static final AdManager accessNativeInterstitialAdHelper(AppOpenWarmStartHelper helper) {
        return helper.nativeInterstitialAdHelper;
    }

    /**
     * Called from every close listener, so each closed warm ad stamps the close and dismiss times.
     */
    public static final void markAdClosed(AppOpenWarmStartHelper helper) {
        helper.recordAdClosed();
    }

    public static final AppOpenConfigBuilder buildAppOpenConfig$static(AppOpenWarmStartHelper helper) {
        return helper.buildAppOpenConfig();
    }

    public static final AdConfigBuilder buildInterstitialConfig$static(AppOpenWarmStartHelper helper) {
        return helper.buildInterstitialConfig();
    }

    public static final AdConfigBuilder buildNativeInterConfig$static(AppOpenWarmStartHelper helper) {
        return helper.buildNativeInterConfig();
    }

    /**
     * Takes effect on the next readiness check, pending check or showWarmAd scan, including a
     * countdown already in progress.
     */
    public final void setAdTypes(List<? extends WarmStartConfig.AdFormat> list) {
        this.adTypes = list;
    }
}
