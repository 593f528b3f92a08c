/*
 * A deferred loader that starts warm start ad loading for an AppOpenWarmStartHelper. On invoke it
 * posts one runnable to the main thread, delayed by the configured load delay. That runnable asks
 * each of the helper's three AdManagers to load its format with the matching builder config.
 */
package go.app.sdk.helper;

import android.os.Handler;
import android.os.Looper;

import admanager.AdManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import config.WarmStartConfig;

// Starts loading all warm start ads after the configured delay
public final class WarmupAction extends Lambda implements Function0 {
    public final WarmStartConfig config;
    public final AppOpenWarmStartHelper helper;

    public WarmupAction(WarmStartConfig config, AppOpenWarmStartHelper helper) {
        super(0);
        this.config = config;
        this.helper = helper;
    }

    @Override
    public Object invoke() {
        this.postWarmUp();
        return Unit.INSTANCE;
    }

    public final void postWarmUp() {
        // The delay comes from WarmStartConfig.getLoadDelay, and the helpers are read when the
        // runnable runs.
        new Handler(Looper.getMainLooper()).postDelayed(() -> warmUpHelpers(helper), config.getLoadDelay());
    }

    /**
     * All three formats are loaded whatever adTypes lists, and the helpers must already exist,
     * which holds because onActivityStarted creates them before running this action.
     */
    public static final void warmUpHelpers(AppOpenWarmStartHelper helper) {
        AdManager appOpenManager = AppOpenWarmStartHelper.accessAppOpenAdHelper(helper);
        appOpenManager.loadAppOpen(AppOpenWarmStartHelper.accessApplication(helper), AppOpenWarmStartHelper.buildAppOpenConfig$static(helper));

        AdManager interstitialManager = AppOpenWarmStartHelper.accessInterstitialAdHelper(helper);
        interstitialManager.loadAd(AppOpenWarmStartHelper.accessApplication(helper), AppOpenWarmStartHelper.buildInterstitialConfig$static(helper));

        AdManager nativeInterManager = AppOpenWarmStartHelper.accessNativeInterstitialAdHelper(helper);
        nativeInterManager.loadAd(AppOpenWarmStartHelper.accessApplication(helper), AppOpenWarmStartHelper.buildNativeInterConfig$static(helper));
    }

}
