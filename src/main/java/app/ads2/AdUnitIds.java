/*
 * Defines each ad placement's unit ids as static constants built once when the class loads. The id
 * lists are wrapped in the adunit config type each placement uses. Banner, native and inline lists
 * are also exposed through instance getters, reached via INSTANCE, which return the same static
 * lists.
 */
package app.ads2;

import adunit.AdConfig;
import adunit.AdId;
import adunit.AdUnitConfig;
import adunit.AppOpenAdUnit;
import adunit.NativeAdConfig;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AdUnitIds {

    /**
     * Single shared instance, used to call the instance getters below; the class keeps no
     * per-instance state.
     */
    public static final AdUnitIds INSTANCE = new AdUnitIds();

    public static final List<String> bannerIds = CollectionsKt.listOf(
            "YOUR_AD_UNIT_ID_01",
            "YOUR_AD_UNIT_ID_02"
    );

    public static final List<String> nativeIds = CollectionsKt.listOf("YOUR_AD_UNIT_ID_03");

    public static final List<String> inlineIds = CollectionsKt.listOf(
            "YOUR_AD_UNIT_ID_04",
            "YOUR_AD_UNIT_ID_05"
    );

    public static final AppOpenAdUnit appOpenIds = new AppOpenAdUnit(
            CollectionsKt.listOf(
            "YOUR_AD_UNIT_ID_06",
            "YOUR_AD_UNIT_ID_07"
    ));

    public static final AdUnitConfig interstitialIds = new AdUnitConfig(
            CollectionsKt.listOf(
                    "YOUR_AD_UNIT_ID_08",
                    "YOUR_AD_UNIT_ID_09"
    ),
            CollectionsKt.listOf("<>"),
            "<>"
    );

    public static final AdUnitConfig rewardedIds = new AdUnitConfig(
            CollectionsKt.listOf("<>"),
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_10"),
            "<>"
    );

    /**
     * Despite its name, this field is a NativeAdConfig, which takes two id lists followed by two
     * strings, unlike the AdUnitConfig fields around it.
     */
    public static final NativeAdConfig rewardedInterstitialIds = new NativeAdConfig(
            CollectionsKt.listOf(
                    "YOUR_AD_UNIT_ID_11",
                    "YOUR_AD_UNIT_ID_12"
    ),
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_13"),
            "<>",
            "<>"
    );

    public static final AdId splashIds = new AdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_14")
    );

    /**
     * Unlike the other AdUnitConfig constants, exitIds passes an empty string rather than "<>" as
     * the last argument, so code reading that field sees different values for the two.
     */
    public static final AdUnitConfig exitIds = new AdUnitConfig(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_15"),
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_16"),
            ""
    );

    public static final AdId languageIds = new AdId(
            CollectionsKt.listOf(
                    "YOUR_AD_UNIT_ID_17",
                    "YOUR_AD_UNIT_ID_18"
            )
    );

    public static final AdId nativeLanguageIds = new AdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_19")
    );

    public static final AdId nativeExitIds = new AdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_20")
    );

    public static final AdId watermarkIds = new AdId(
            CollectionsKt.listOf("YOUR_AD_UNIT_ID_23")
    );

    public static final AdConfig testIds = new AdConfig("YOUR_AD_UNIT_ID_21", "<>");

    /**
     * Returns the static list itself rather than a copy, so every caller shares one instance.
     */
    public final List<String> getInlineIds() {
        return inlineIds;
    }

    public final List<String> getBannerIds() {
        return bannerIds;
    }

    public final List<String> getNativeIds() {
        return nativeIds;
    }
}
