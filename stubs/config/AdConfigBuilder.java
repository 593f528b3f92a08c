// Stand-in for the ad library's full-screen ad request (also imported as adconfig., adrequest.AdConfigBuilder).
package config;

import adcore.AdType;
import adunit.AdUnitConfig;
import loading.LoadMode;

public class AdConfigBuilder {
    public AdUnitConfig adUnit;
    public AdType adType = AdType.INTERSTITIAL;
    public boolean showLoading = true;
    public boolean autoReload = true;
    public boolean capped = true;
    public boolean retryEnabled;
    public String configKey;
    public LoadMode loadMode = LoadMode.TopDownSequential;
    public boolean fullScreen;
    public boolean showCloseButton;
    public boolean floorEnabled;
    public boolean optionEnabled = true;

    public AdConfigBuilder setAdUnit(AdUnitConfig adUnit) {
        this.adUnit = adUnit;
        return this;
    }

    public AdConfigBuilder setAdType(AdType adType) {
        this.adType = adType;
        return this;
    }

    public AdConfigBuilder setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public AdConfigBuilder setAutoReload(boolean autoReload) {
        this.autoReload = autoReload;
        return this;
    }

    public AdConfigBuilder setCapped(boolean capped) {
        this.capped = capped;
        return this;
    }

    public AdConfigBuilder setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
        return this;
    }

    public AdConfigBuilder setConfigKey(String configKey) {
        this.configKey = configKey;
        return this;
    }

    public AdConfigBuilder setLoadMode(LoadMode loadMode) {
        this.loadMode = loadMode;
        return this;
    }

    public AdConfigBuilder setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public AdConfigBuilder setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    public AdConfigBuilder setFloorEnabled(boolean floorEnabled) {
        this.floorEnabled = floorEnabled;
        return this;
    }

    public AdConfigBuilder setOptionEnabled(boolean optionEnabled) {
        this.optionEnabled = optionEnabled;
        return this;
    }
}
