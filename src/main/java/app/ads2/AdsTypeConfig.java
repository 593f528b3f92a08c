/*
 * Picks the primary or secondary ad network from the JSON in the Firebase Remote Config key
 * "ads_type_config". Each loader fetches the string, decodes it into AdsTypeData with the Gson
 * from RemoteConfig, and maps the chosen field through parseAdsType. parseAdsType turns anything
 * it does not recognize into ADMOB.
 */
package app.ads2;

import common.AdNetwork;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.reflect.TypeToken;

import kotlin.jvm.internal.Intrinsics;

import model.AdsTypeData;

import remoteconfig.RemoteConfig;

public final class AdsTypeConfig {

    public static final AdsTypeConfig INSTANCE = new AdsTypeConfig();

    public static final AdNetwork loadPrimaryAdsType() {
        RemoteConfig remoteConfigHelper = RemoteConfig.INSTANCE;
        String adsType = null;
        Object config = null;
        // Any failure while reading or decoding leaves config null. A null config passes null to
        // parseAdsType, which gives ADMOB.
        try {
            String configJson = FirebaseRemoteConfig.getInstance().getString("ads_type_config");
            Intrinsics.checkNotNullExpressionValue(configJson, "getInstance().getString(configName)");
            config = remoteConfigHelper.getGson().fromJson(configJson, new TypeToken<AdsTypeData>() {
            }.getType());
        } catch (Throwable e) {
            // an unreadable config falls back to the default network
        }
        AdsTypeData adConfig = (AdsTypeData) config;
        return INSTANCE.parseAdsType(adConfig != null ? adConfig.getPrimary() : adsType);
    }

    /**
     * Repeats the fetch and decode of loadPrimaryAdsType on every call, reading the secondary
     * field instead.
     */
    public static final AdNetwork loadSecondaryAdsType() {
        RemoteConfig remoteConfigHelper = RemoteConfig.INSTANCE;
        String adsType = null;
        Object config = null;
        try {
            String configJson = FirebaseRemoteConfig.getInstance().getString("ads_type_config");
            Intrinsics.checkNotNullExpressionValue(configJson, "getInstance().getString(configName)");
            config = remoteConfigHelper.getGson().fromJson(configJson, new TypeToken<AdsTypeData>() {
            }.getType());
        } catch (Throwable e) {
            // an unreadable config falls back to the default network
        }
        AdsTypeData adConfig = (AdsTypeData) config;
        return INSTANCE.parseAdsType(adConfig != null ? adConfig.getSecondary() : adsType);
    }

    /**
     * Matches exact lowercase strings only: "applovin" gives APPLOVIN, while "AppLovin", null or
     * an empty value fall through to ADMOB.
     */
    public final AdNetwork parseAdsType(String adsType) {
        return Intrinsics.areEqual(adsType, "admob") ? AdNetwork.ADMOB : Intrinsics.areEqual(adsType, "applovin") ? AdNetwork.APPLOVIN : AdNetwork.ADMOB;
    }
}
