// Stand-in for the ad library's splash ad settings: the ad units, the show times, and the formats in show order.
package config;

import java.util.List;

import adunit.AdUnitConfig;
import adunit.AppOpenAdUnit;

public final class SplashAdConfig {
    private final AppOpenAdUnit appOpenAdUnit;
    private final AdUnitConfig interstitialAdUnit;
    private final AdUnitConfig nativeAdUnit;
    private final long minShowTime;
    private final long maxWaitTime;
    private final long timeoutMillis;
    private final boolean preferAppOpen;
    private final boolean resetAppOpenOnDestroy;
    private final boolean autoDismiss;
    private final boolean retryEnabled;
    private final List<AdTypeOption> adTypes;

    public SplashAdConfig(AppOpenAdUnit appOpenAdUnit, AdUnitConfig interstitialAdUnit, AdUnitConfig nativeAdUnit,
                          long minShowTime, long maxWaitTime, long timeoutMillis, boolean preferAppOpen,
                          boolean resetAppOpenOnDestroy, boolean autoDismiss, boolean retryEnabled,
                          List<AdTypeOption> adTypes) {
        this.appOpenAdUnit = appOpenAdUnit;
        this.interstitialAdUnit = interstitialAdUnit;
        this.nativeAdUnit = nativeAdUnit;
        this.minShowTime = minShowTime;
        this.maxWaitTime = maxWaitTime;
        this.timeoutMillis = timeoutMillis;
        this.preferAppOpen = preferAppOpen;
        this.resetAppOpenOnDestroy = resetAppOpenOnDestroy;
        this.autoDismiss = autoDismiss;
        this.retryEnabled = retryEnabled;
        this.adTypes = adTypes;
    }

    public AppOpenAdUnit getAppOpenAdUnit() {
        return appOpenAdUnit;
    }

    public AdUnitConfig getInterstitialAdUnit() {
        return interstitialAdUnit;
    }

    public AdUnitConfig getNativeAdUnit() {
        return nativeAdUnit;
    }

    public long getMinShowTime() {
        return minShowTime;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public boolean isPreferAppOpen() {
        return preferAppOpen;
    }

    public boolean isResetAppOpenOnDestroy() {
        return resetAppOpenOnDestroy;
    }

    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public List<AdTypeOption> getAdTypes() {
        return adTypes;
    }

    public enum AdTypeOption {
        AppOpen,
        Interstitial,
        NativeInterstitial,
        NativeInterAndInter
    }
}
