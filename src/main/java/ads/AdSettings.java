/*
 * Banner settings read by AdHostActivity.showAds. The enabled flag picks collapsible over plain
 * banner types, and the ad style and options set here go into every BannerAdConfig.
 */
package ads;

import android.content.Context;

import app.ads2.AdUnitIds;
import app.ads2.AdViewOptions;

import adlib.BannerOptions;

import adunit.NativeAdConfig;

/** Ad settings configuration */
public final class AdSettings {
  /**
   * The constructor does not set it, so it is false until setEnabled is called.
   */
  public boolean enabled;

  public BannerOptions adLoader;
  public NativeAdConfig adStyle;

  public AdSettings(Context context) {
    this.adStyle = AdUnitIds.rewardedInterstitialIds;

    // Initialize ad loader
    this.adLoader = AdViewOptions.adViewOptions(context).build();
  }

  public NativeAdConfig getAdStyle() {
    return adStyle;
  }

  public BannerOptions getAdLoader() {
    return adLoader;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
