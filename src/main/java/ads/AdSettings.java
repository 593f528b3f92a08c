package ads;

import android.content.Context;

import app.ads2.AdUnitIds;
import app.ads2.AdViewOptions;

import adtypes.AdLoader;

import adunits.NativeAdConfig;

/** Ad settings configuration */
public final class AdSettings {
  public boolean enabled;

  public AdLoader adLoader;
  public NativeAdConfig adStyle;

  public AdSettings(Context context) {
    this.adStyle = AdUnitIds.rewardedInterstitialIds;

    // Initialize ad loader
    this.adLoader = AdViewOptions.getInstance(context).getAdLoader();
  }

  public NativeAdConfig getAdStyle() {
    return adStyle;
  }

  public AdLoader getAdLoader() {
    return adLoader;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
