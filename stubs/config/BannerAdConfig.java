// Stand-in for the ad library's banner request (also imported as adrequest.BannerAdConfig).
package config;

import android.app.Activity;

import adlib.BannerOptions;
import adtypes.BannerType;
import adunit.NativeAdConfig;

public class BannerAdConfig {
    public NativeAdConfig adStyle;
    public BannerType bannerType = BannerType.BANNER;
    public Activity activity;
    public BannerOptions adLoader;

    public int backgroundColor;

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAdLoader(BannerOptions adLoader) {
        this.adLoader = adLoader;
    }
}
