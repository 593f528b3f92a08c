// Stand-in for the ad library's warm-start ad settings (also imported as adconfig.WarmStartConfig): the ad units,
// the formats in show order, how long to wait for an ad and how long after start to load them.
package config;

import java.util.List;

import adunit.AdUnitConfig;
import adunit.AppOpenAdUnit;

public final class WarmStartConfig {
    private final AppOpenAdUnit appOpenAdUnit;
    private final AdUnitConfig interstitialAdUnit;
    private final AdUnitConfig nativeInterAdUnit;
    private final List<AdFormat> adFormats;
    private final long waitTime;
    private final long loadDelay;

    public WarmStartConfig(AppOpenAdUnit appOpenAdUnit, AdUnitConfig interstitialAdUnit, AdUnitConfig nativeInterAdUnit,
                           List<AdFormat> adFormats, long waitTime, long loadDelay) {
        this.appOpenAdUnit = appOpenAdUnit;
        this.interstitialAdUnit = interstitialAdUnit;
        this.nativeInterAdUnit = nativeInterAdUnit;
        this.adFormats = adFormats;
        this.waitTime = waitTime;
        this.loadDelay = loadDelay;
    }

    public AppOpenAdUnit getAppOpenAdUnit() {
        return appOpenAdUnit;
    }

    public AdUnitConfig getInterstitialAdUnit() {
        return interstitialAdUnit;
    }

    public AdUnitConfig getNativeInterAdUnit() {
        return nativeInterAdUnit;
    }

    public List<AdFormat> getAdFormats() {
        return adFormats;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public long getLoadDelay() {
        return loadDelay;
    }

    public enum AdFormat {
        AppOpen,
        Interstitial,
        NativeInterstitial,
        NativeInterAndInter
    }
}
