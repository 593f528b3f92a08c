package ads;

import app.ads2.AdsTypeConfig;

import go.app.sdk.ads.AdNetworkRouter;

/**
 * Both routers are built when the fragment is constructed, tied to the fragment lifecycle and
 * gated by isAdsEnabled, and released with the fragment, so a view rebuilt from the back stack
 * keeps them.
 */
public abstract class AdManagedFragment extends BaseAdFragment {
    public AdNetworkRouter primaryAds =
            new AdNetworkRouter(
                    this::isAdsEnabled,
                    AdsTypeConfig.loadSecondaryAdsType(),
                    getLifecycle());

    public AdNetworkRouter secondaryAds =
            new AdNetworkRouter(
                    this::isAdsEnabled,
                    AdsTypeConfig.loadPrimaryAdsType(),
                    getLifecycle());

    @Override
    public void onDestroy() {
        super.onDestroy();
        primaryAds.onDestroy();
        secondaryAds.onDestroy();
    }
}
