// Stand-in for the ad library's native-banner request (also imported as adrequest.RewardAdConfig).
package config;

import adtypes.AdConfig;
import adtypes.BannerSize;
import adunit.AdId;

public class RewardAdConfig {
    public AdId adId;
    public BannerSize bannerSize = BannerSize.BANNER_SMALL;
    public AdConfig adConfig;
    public boolean enabled = true;

    public adlib.NativeOptions options;

    public void setOptions(adlib.NativeOptions options) {
        this.options = options;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
