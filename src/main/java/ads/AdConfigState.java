/*
 * Mutable holder for the settings of native ad slots: an ad style, a banner size, an AdConfig and
 * an enabled flag, kept in public fields with getters and setters. AdHostActivity copies all four
 * into each native slot's RewardAdConfig.
 */
package ads;

import app.ads2.AdUnitIds;

import adtypes.AdConfig;
import adtypes.BannerSize;

import adunit.AdId;

public final class AdConfigState {
  public AdConfig adConfig;
  public boolean enabled;

  public AdId adStyle;
  public BannerSize bannerSize;

  /**
   * Defaults are the splash unit ids, BANNER_MEDIUM_NO_MEDIA_NEW, enabled, and the config from
   * AdConfig.DEFAULT.create().
   */
  public AdConfigState() {
    this.adStyle = AdUnitIds.splashIds;

    this.bannerSize = BannerSize.BANNER_MEDIUM_NO_MEDIA_NEW;
    this.enabled = true;
    this.adConfig = AdConfig.DEFAULT.create();
  }

  public AdId getAdStyle() {
    return adStyle;
  }

  public BannerSize getBannerSize() {
    return bannerSize;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public AdConfig getAdConfig() {
    return adConfig;
  }

  public void setAdStyle(AdId adId) {
    adStyle = adId;
  }

  public void setBannerSize(BannerSize bannerSize) {
    this.bannerSize = bannerSize;
  }

  public void setEnabled(boolean z) {
    enabled = z;
  }

  public void setAdConfig(AdConfig config) {
    adConfig = config;
  }
}
