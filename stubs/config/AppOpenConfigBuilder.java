// Stand-in for the ad library's app-open ad request (also imported as adconfig.AppOpenConfigBuilder).
package config;

import adunit.AppOpenAdUnit;
import loading.LoadMode;

public class AppOpenConfigBuilder {
    public AppOpenAdUnit adUnit;
    public boolean showLoading = true;
    public boolean retryEnabled;
    public String configKey;
    public LoadMode loadMode = LoadMode.TopDownSequential;

    public AppOpenConfigBuilder setAdUnit(AppOpenAdUnit adUnit) {
        this.adUnit = adUnit;
        return this;
    }

    public AppOpenConfigBuilder setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public AppOpenConfigBuilder setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
        return this;
    }

    public AppOpenConfigBuilder setConfigKey(String configKey) {
        this.configKey = configKey;
        return this;
    }

    public AppOpenConfigBuilder setLoadMode(LoadMode loadMode) {
        this.loadMode = loadMode;
        return this;
    }
}
