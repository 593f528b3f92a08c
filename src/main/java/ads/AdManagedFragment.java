package ads;

import app.ads2.AdsTypeConfig;

import go.app.sdk.ads.AdNetworkRouter;

/**
 * Both routers are built when the fragment is constructed, tied to the fragment lifecycle and
 * gated by isAdsEnabled.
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // secondaryAds is released with the view, earlier than primaryAds, so it must not be used
        // once the view is gone.
        secondaryAds.onDestroy();
    }
}
