/*
 * Fragment base that, each time its view is created, loads two ad managers for the exit ad unit,
 * both tied to the view lifecycle and gated by LifecycleHooks.canShowAds. The remote flag
 * use_native_inter picks the native-inter or interstitial format for both, and the second has its
 * option disabled. The fragment is registered with ListenerHub from creation until destruction.
 * The managers are released when the view or the fragment is destroyed.
 */
package ads;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads2.AdUnitIds;
import app.observer.ListenerHub;

import adcore.AdType;

import adunit.AdUnitConfig;

import admanager.AdManager;

import hooks.LifecycleHooks;

import config.AdConfigBuilder;

import remoteconfig.RemoteConfig;

public abstract class InterstitialAdFragment extends BaseFragment implements ListenerHub.Listener {

    public Context context2;
    public AdManager interstitialAd;
    public AdManager nativeInterAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context2 = getContext();
        // Paired with removeListener in onDestroy, so the hub stops holding this fragment.
        ListenerHub.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        ListenerHub.getInstance().removeListener(this);
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
        }
        if (nativeInterAd != null) {
            nativeInterAd.onDestroy();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadAds();
    }

    public void loadAds() {
        // Without an activity nothing is loaded, and both fields keep their earlier values,
        // possibly null.
        if (getActivity() == null) {
            return;
        }
        // Runs from onViewCreated, where the view lifecycle owner is available. Each view
        // recreation replaces the previous managers with new ones.
        interstitialAd = new AdManager(LifecycleHooks::canShowAds, getViewLifecycleOwner().getLifecycle());
        AdConfigBuilder builder = new AdConfigBuilder();
        AdUnitConfig idName = builder.adUnit = AdUnitIds.exitIds;
        AdType adsType = RemoteConfig.getBoolean("use_native_inter") ? AdType.NATIVE_INTER : AdType.INTERSTITIAL;
        builder.setAdType(adsType);
        interstitialAd.loadAd(getActivity(), builder);
        nativeInterAd = new AdManager(LifecycleHooks::canShowAds, getViewLifecycleOwner().getLifecycle());
        AdConfigBuilder builderNative = new AdConfigBuilder();
        builderNative.adUnit = idName;
        AdType adsTypeNative = RemoteConfig.getBoolean("use_native_inter") ? AdType.NATIVE_INTER : AdType.INTERSTITIAL;
        builderNative.setAdType(adsTypeNative);
        builderNative.setOptionEnabled(false);
        nativeInterAd.loadAd(getActivity(), builderNative);
    }

    @Nullable
    public AdManager getInterstitialAd() {
        return interstitialAd;
    }

    public AdManager getNativeInterAd() {
        return nativeInterAd;
    }
}
