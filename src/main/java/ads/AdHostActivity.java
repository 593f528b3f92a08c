/*
 * Loads a full-screen ad and fills up to two ad containers on a subclass's layout. showAds first
 * asks primaryAds to load an exit-unit ad whose type comes from remote config. It then uses the
 * AdPlacement to ask secondaryAds for banners built from AdSettings and native slots built from
 * AdConfigState, and registers one callback per slot. In the two mixed layouts, a collapsible
 * banner also drives the other container's visibility. showInterstitial later shows the loaded ad
 * and runs the caller's action, and onDestroy releases both routers.
 */
package ads;

import android.view.View;

import androidx.annotation.Nullable;

import app.ads2.AdUnitIds;
import app.ads2.AdsTypeConfig;

import app.support.AdsExtensionsKt;

import config.AdConfigBuilder;
import config.BannerAdConfig;
import config.RewardAdConfig;

import adcore.AdType;
import adtypes.BannerSize;
import adtypes.BannerType;

import go.app.sdk.ads.AdNetworkRouter;

import remoteconfig.RemoteConfig;

/**
 * Base activity that loads an interstitial and places banner and native ads in the top and bottom
 * ad containers according to an {@link AdPlacement}.
 */
public abstract class AdHostActivity extends BaseActivity {
  /**
   * Router for the full-screen ad, loaded in showAds and shown in showInterstitial. Both routers
   * are built during construction with the isAdEnabled check and this activity's lifecycle.
   */
  public final AdNetworkRouter primaryAds =
      new AdNetworkRouter(
              this::isAdEnabled, AdsTypeConfig.loadSecondaryAdsType(), getLifecycle());
  /**
   * Router for every banner and native slot that showAds places. The int ids it returns key the
   * later setAdConfig, configureAd and setAdListener calls.
   */
  public final AdNetworkRouter secondaryAds =
      new AdNetworkRouter(
              this::isAdEnabled, AdsTypeConfig.loadPrimaryAdsType(), getLifecycle());

  /**
   * May return null, and each case of showAds checks the container before creating an ad for it.
   */
  @Nullable
  public abstract View getBottomBannerView();

  @Nullable
  public abstract View getTopBannerView();

  private void onBannerBotLoaded(int adId) {
    onBannerAdShown(adId);
  }

  private void onBannerBottomLoaded(int adId) {
    onBannerAdShown(adId);
  }

  private void onBannerTopLoaded(int adId) {
    onBannerAdShown(adId);
  }

  /**
   * Hook for subclasses, reached with the slot id from each setAdConfig callback that showAds
   * registers on a banner.
   */
  public void onBannerAdShown(int adId) {
    // Implement banner ad shown logic
  }

  /**
   * Registered for the collapsible bottom banner, so it reports to the banner hook.
   */
  private void onBotNativeTopLoaded(int adId) {
    onBannerAdShown(adId);
  }

  public void onDestroy() {
    super.onDestroy();
    primaryAds.onDestroy();
    secondaryAds.onDestroy();
  }

  /**
   * Hook for subclasses, reached with the slot id from each setAdListener callback that showAds
   * registers on a native slot.
   */
  public void onNativeAdShown(int adId) {
    // Implement native ad shown logic
  }

  private void onNativeBotLoaded(int adId) {
    onNativeAdShown(adId);
  }

  private void onNativeBotShown(int adId) {
    onNativeAdShown(adId);
  }

  private void onNativeBottomLoaded(int adId) {
    onNativeAdShown(adId);
  }

  private void onNativeTopLoaded(int adId) {
    onNativeAdShown(adId);
  }

  /**
   * Registered for the collapsible top banner, so it reports to the banner hook.
   */
  private void onNativeTopShown(int adId) {
    onBannerAdShown(adId);
  }

  private void onTopNativeBotLoaded(int adId) {
    onNativeAdShown(adId);
  }

  public static void runIfNotNull(Runnable function0) {
    if (function0 != null) {
      function0.run();
    }
  }

  /**
   * The caller's action is not run here directly; it is run from the callback passed to
   * AdsExtensionsKt.showTiredAdOrClose, and a null action is skipped.
   */
  private void runWhenReady(Runnable runnable) {
    AdsExtensionsKt.showTiredAdOrClose(this, () -> runIfNotNull(runnable));
  }

  /**
   * The placement and settings must not be null, because the switch and the isEnabled calls
   * dereference them. AdSettings decides between collapsible and plain banners, and each ad is
   * placed only when its container view exists.
   */
  public void showAds(
      AdPlacement adPlacement, AdSettings adSettings, AdConfigState adConfigState) {
    // Initialize main ad configuration
    AdConfigBuilder mainConfig = new AdConfigBuilder();
    // The full-screen ad uses the exit unit ids whatever the placement.
    mainConfig.setAdUnit(AdUnitIds.exitIds);

    // Configure ad type based on remote config
    AdType adType =
            RemoteConfig.getBoolean("use_native_inter")
                    ? AdType.NATIVE_INTER
                    : AdType.INTERSTITIAL;
    mainConfig.setAdType(adType);

    // Load main ad with configuration
    this.primaryAds.loadAd(this, mainConfig);

    // All four AdPlacement values have a case, and the full-screen load above has already been
    // requested whichever case runs.
    switch (adPlacement) {
      case BannerBotNativeTop:
        int event;
        // Set up banner-bottom, native-top layout
        if (adSettings.isEnabled()) {
          // Stays -1 when there is no bottom container, and that value later blocks the visibility
          // hookup for the top slot.
          int bannerBotId = -1;
          // Configure bottom collapsible banner if container exists
          if (getBottomBannerView() != null) {
            BannerAdConfig bannerAdConfig = new BannerAdConfig();
            bannerAdConfig.adStyle = adSettings.getAdStyle();
            bannerAdConfig.bannerType = BannerType.COLLAPSIBLE_BOTTOM;
            bannerAdConfig.setActivity(this);
            bannerAdConfig.setAdLoader(adSettings.getAdLoader());
            bannerBotId = secondaryAds.showBanner(getBottomBannerView(), bannerAdConfig);
            // A lambda can only capture an effectively final variable, and bannerBotId is
            // reassigned, so its value is copied into a local that is assigned once.
            int loadedBannerBotId = bannerBotId;
            this.secondaryAds.setAdConfig(
              bannerBotId, () -> onBotNativeTopLoaded(loadedBannerBotId));
          }

          if (getTopBannerView() != null) {
            // Configure top native ad if container exists
            if (bannerBotId != -1) {
              // The collapsible bottom banner's boolean callback toggles the top container: true
              // sets it to GONE and false to VISIBLE, unless the native size is BANNER_SMALL.
              secondaryAds.configureAd(
                      bannerBotId, param -> updateTopBannerVisibility(adConfigState, param));
            }
            // The native slot takes the ad id, banner size, config and enabled flag from
            // AdConfigState, and the other native slots below do the same.
            RewardAdConfig rewardAdConfig = new RewardAdConfig();
            rewardAdConfig.adId = adConfigState.getAdStyle();
            rewardAdConfig.bannerSize = adConfigState.getBannerSize();
            rewardAdConfig.setAdConfig(adConfigState.getAdConfig());
            rewardAdConfig.setEnabled(adConfigState.isEnabled());
            event = secondaryAds.showNativeBanner(getTopBannerView(), rewardAdConfig);
            secondaryAds.setAdListener(event, () -> onTopNativeBotLoaded(event));
          }
        } else {
          // Non-collapsible banner at the bottom, native ad at the top
          if (getBottomBannerView() != null) {
            // With collapsible banners off, a plain BANNER goes at the bottom and no visibility
            // link is set up between the two slots.
            BannerAdConfig bannerAdConfig = new BannerAdConfig();
            bannerAdConfig.adStyle = adSettings.getAdStyle();
            bannerAdConfig.bannerType = BannerType.BANNER;
            bannerAdConfig.setActivity(this);
            bannerAdConfig.setAdLoader(adSettings.getAdLoader());
            event = secondaryAds.showBanner(getBottomBannerView(), bannerAdConfig);
            this.secondaryAds.setAdConfig(event, () -> onBannerBotLoaded(event));
          }

          if (getTopBannerView() != null) {
            RewardAdConfig rewardAdConfig = new RewardAdConfig();
            rewardAdConfig.adId = adConfigState.getAdStyle();
            rewardAdConfig.bannerSize = adConfigState.getBannerSize();
            rewardAdConfig.setAdConfig(adConfigState.getAdConfig());
            rewardAdConfig.setEnabled(adConfigState.isEnabled());
            int nativeTop = secondaryAds.showNativeBanner(getTopBannerView(), rewardAdConfig);
            secondaryAds.setAdListener(nativeTop, () -> onNativeTopLoaded(nativeTop));
          }
        }
        break;
      case BannerTopNativeBot:
        int event2;
        // Set up banner-top, native-bottom layout
        if (adSettings.isEnabled()) {
          // Mirrors the case above with the sides swapped: the collapsible banner goes on top and
          // its callback toggles the bottom native container.
          int bannerTopId = -1;
          if (getTopBannerView() != null) {
            BannerAdConfig bannerAdConfig = new BannerAdConfig();
            bannerAdConfig.adStyle = adSettings.getAdStyle();
            bannerAdConfig.bannerType = BannerType.COLLAPSIBLE_TOP;
            bannerAdConfig.setActivity(this);
            bannerAdConfig.setAdLoader(adSettings.getAdLoader());
            bannerTopId = secondaryAds.showBanner(getTopBannerView(), bannerAdConfig);
            int loadedBannerTopId = bannerTopId;
            this.secondaryAds.setAdConfig(bannerTopId, () -> onNativeTopShown(loadedBannerTopId));
          }

          if (getBottomBannerView() != null) {
            // Hooked only when the top banner was created; true from its callback hides the bottom
            // container unless the size is BANNER_SMALL.
            if (bannerTopId != -1) {
              secondaryAds.configureAd(
                      bannerTopId, param -> updateBottomBannerVisibility(adConfigState, param));
            }
            RewardAdConfig rewardAdConfig = new RewardAdConfig();
            rewardAdConfig.adId = adConfigState.getAdStyle();
            rewardAdConfig.bannerSize = adConfigState.getBannerSize();
            rewardAdConfig.setAdConfig(adConfigState.getAdConfig());
            rewardAdConfig.setEnabled(adConfigState.isEnabled());
            event2 = secondaryAds.showNativeBanner(getBottomBannerView(), rewardAdConfig);
            secondaryAds.setAdListener(event2, () -> onNativeBotShown(event2));
          }
        } else {
          if (getTopBannerView() != null) {
            BannerAdConfig bannerAdConfig = new BannerAdConfig();
            bannerAdConfig.adStyle = adSettings.getAdStyle();
            bannerAdConfig.bannerType = BannerType.BANNER;
            bannerAdConfig.setActivity(this);
            bannerAdConfig.setAdLoader(adSettings.getAdLoader());
            event2 = secondaryAds.showBanner(getTopBannerView(), bannerAdConfig);
            this.secondaryAds.setAdConfig(event2, () -> onBannerTopLoaded(event2));
          }

          if (getBottomBannerView() != null) {
            RewardAdConfig rewardAdConfig = new RewardAdConfig();
            rewardAdConfig.adId = adConfigState.getAdStyle();
            rewardAdConfig.bannerSize = adConfigState.getBannerSize();
            rewardAdConfig.setAdConfig(adConfigState.getAdConfig());
            rewardAdConfig.setEnabled(adConfigState.isEnabled());
            int bannerBot =
                    secondaryAds.showNativeBanner(getBottomBannerView(), rewardAdConfig);
            secondaryAds.setAdListener(bannerBot, () -> onNativeBotLoaded(bannerBot));
          }
        }
        break;
      case NativeBottom:
        // Configure single native bottom ad placement
        if (getBottomBannerView() == null) {
          return;
        }

        RewardAdConfig rewardAdConfig = new RewardAdConfig();
        rewardAdConfig.adId = adConfigState.getAdStyle();
        rewardAdConfig.bannerSize = adConfigState.getBannerSize();
        rewardAdConfig.setAdConfig(adConfigState.getAdConfig());
        rewardAdConfig.setEnabled(adConfigState.isEnabled());
        int bannerBottom = secondaryAds.showNativeBanner(getBottomBannerView(), rewardAdConfig);
        secondaryAds.setAdListener(bannerBottom, () -> onNativeBottomLoaded(bannerBottom));
        break;
      case BannerBottom:
          // Configure single banner bottom ad placement
          if (getBottomBannerView() != null) {
            BannerAdConfig bannerAdConfig = new BannerAdConfig();
            bannerAdConfig.adStyle = adSettings.getAdStyle();
            // Uses the same AdSettings switch as the mixed layouts, and this placement has no
            // native slot.
            bannerAdConfig.bannerType =
                    adSettings.isEnabled()
                            ? BannerType.COLLAPSIBLE_BOTTOM
                            : BannerType.BANNER;
            bannerAdConfig.setActivity(this);
            bannerAdConfig.setAdLoader(adSettings.getAdLoader());
            int bannerBottomId = secondaryAds.showBanner(getBottomBannerView(), bannerAdConfig);
            this.secondaryAds.setAdConfig(
                bannerBottomId, () -> onBannerBottomLoaded(bannerBottomId));
          }
    }
  }

  /**
   * Runs showInterstitialAdIfAllowed on primaryAds, then asks primaryAds to show with the showAd
   * flag. The caller's runnable, which may be null, goes through runWhenReady from the show
   * callback.
   */
  public void showInterstitial(Boolean showAd, @Nullable Runnable runnable) {
    AdsExtensionsKt.showInterstitialAdIfAllowed(primaryAds);
    primaryAds.showAdWithCallback(this, showAd, () -> runWhenReady(runnable));
  }

  /**
   * Reached only through configureAd callbacks registered after showAds found a bottom container.
   * It calls getBottomBannerView again without a null check, so the subclass must keep returning
   * that view. With BANNER_SMALL the view is left unchanged.
   */
  private void updateBottomBannerVisibility(AdConfigState adConfigState, boolean z) {
    if (adConfigState.getBannerSize() != BannerSize.BANNER_SMALL) {
      getBottomBannerView().setVisibility(z ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Same rule for the top container, hooked from the collapsible bottom banner's callback.
   */
  private void updateTopBannerVisibility(AdConfigState adConfigState, boolean z) {
    if (adConfigState.getBannerSize() != BannerSize.BANNER_SMALL) {
      getTopBannerView().setVisibility(z ? View.GONE : View.VISIBLE);
    }
  }
}
