/*
 * Builds styling options for banner and native ad views. Each builder gets drawable resource ids
 * and colors that colorToHex resolves from resources into "#RRGGBB" strings. Each method returns
 * an unbuilt builder, so callers can still adjust it before building. adViewOptions and
 * nativeBannerOptions are static and reach colorToHex through INSTANCE, while the others are
 * instance methods. The native variants differ mainly in their background drawable and headline
 * color.
 */
package app.ads2;

import android.content.Context;

import adlib.BannerOptions;
import adlib.NativeOptions;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import pdfreader.pdfviewer.tool.docreader.R;

public final class AdViewOptions {

    public static final AdViewOptions INSTANCE = new AdViewOptions();

    /**
     * Banner styling puts the ad label and call-to-action settings into a nested LabelOptions
     * built here, and sets text, headline and background on the outer builder. Every call resolves
     * the colors anew from the given context.
     */
    public static final BannerOptions.Builder adViewOptions(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new BannerOptions.Builder()
                .setTextColor(INSTANCE.colorToHex(context, R.color.color_adview_text))
                .setHeadlineColor(INSTANCE.colorToHex(context, R.color.color_adview_headline))
                .setBackground(R.drawable.admob_banner_background)
                .setLabelOptions(new BannerOptions.LabelOptions.Builder()
                        .setAdLabelBackground(R.drawable.ad_label_bg)
                        .setAdLabelColor(INSTANCE.colorToHex(context, R.color.color_ad_label))
                        .setCallToActionBackground(R.drawable.admob_cta_native_banner_background)
                        .build()
                )
                .setStyleEnabled(true);
    }

    /**
     * Uses one text color for headline, body, advertiser, call-to-action text and store, and
     * differs from homeNativeOptions in its background drawable and headline color.
     */
    public static final NativeOptions.Builder nativeBannerOptions(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new NativeOptions.Builder()
                .setBackground(R.drawable.admob_home_extra_ad_background)
                .setHeadlineColor(INSTANCE.colorToHex(context, R.color.color_native_text))
                .setBodyColor(INSTANCE.colorToHex(context, R.color.color_native_text))
                .setAdvertiserColor(INSTANCE.colorToHex(context, R.color.color_native_text))
                .setCallToActionTextColor(INSTANCE.colorToHex(context, R.color.color_native_text))
                .setStoreColor(INSTANCE.colorToHex(context, R.color.color_native_text))
                .setAdLabelBackground(R.drawable.ad_label_bg)
                .setAdLabelColor(INSTANCE.colorToHex(context, R.color.color_ad_label))
                .setCallToActionBackground(R.drawable.admob_cta_language_background)
                .setStyleEnabled(true);
    }

    public final NativeOptions.Builder homeNativeOptions(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new NativeOptions.Builder()
                .setBackground(R.drawable.admob_native_background)
                .setHeadlineColor(colorToHex(context, R.color.color_native_headline))
                .setBodyColor(colorToHex(context, R.color.color_native_text))
                .setAdvertiserColor(colorToHex(context, R.color.color_native_text))
                .setCallToActionTextColor(colorToHex(context, R.color.color_native_text))
                .setStoreColor(colorToHex(context, R.color.color_native_text))
                .setAdLabelBackground(R.drawable.ad_label_bg)
                .setAdLabelColor(colorToHex(context, R.color.color_ad_label))
                .setCallToActionBackground(R.drawable.admob_cta_language_background)
                .setStyleEnabled(true);
    }

    /**
     * Unlike the other builders, this one never calls setStyleEnabled(true), so that setting keeps
     * whatever default the NativeOptions builder has.
     */
    public final NativeOptions.Builder languageNativeOptions(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new NativeOptions.Builder()
                .setBackground(R.drawable.admob_native_language_background)
                .setHeadlineColor(colorToHex(context, R.color.color_native_text))
                .setBodyColor(colorToHex(context, R.color.color_native_text))
                .setAdvertiserColor(colorToHex(context, R.color.color_native_text))
                .setCallToActionTextColor(colorToHex(context, R.color.color_native_text))
                .setStoreColor(colorToHex(context, R.color.color_native_text))
                .setAdLabelBackground(R.drawable.ad_label_bg)
                .setAdLabelColor(colorToHex(context, R.color.color_ad_label))
                .setCallToActionBackground(R.drawable.admob_cta_language_background);
    }

    /**
     * Uses the same colors and label settings as homeNativeOptions; only the background drawable
     * differs.
     */
    public final NativeOptions.Builder exitPopupNativeOptions(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new NativeOptions.Builder()
                .setBackground(R.drawable.admob_native_background_exit_popup)
                .setCallToActionBackground(R.drawable.admob_cta_language_background)
                .setHeadlineColor(colorToHex(context, R.color.color_native_headline))
                .setBodyColor(colorToHex(context, R.color.color_native_text))
                .setAdvertiserColor(colorToHex(context, R.color.color_native_text))
                .setCallToActionTextColor(colorToHex(context, R.color.color_native_text))
                .setStoreColor(colorToHex(context, R.color.color_native_text))
                .setAdLabelBackground(R.drawable.ad_label_bg)
                .setAdLabelColor(colorToHex(context, R.color.color_ad_label))
                .setStyleEnabled(true);
    }

    /**
     * Resolves the resource through ContextCompat.getColor, which returns a packed ARGB int, and
     * masks it with 0xFFFFFF (16777215) to keep only the red, green and blue bytes. "%06X" then
     * prints them as six zero-padded uppercase hex digits. For example, opaque red 0xFFFF0000
     * masks to 0xFF0000 and gives "#FF0000", and 0x800000FF gives "#0000FF", so any alpha is
     * dropped. Throws Resources.NotFoundException if no color resource has that id.
     */
    public final String colorToHex(Context context, int color) {
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        // Arrays.copyOf wraps the single argument in the Object[] varargs array that String.format
        // expects.
        String hex = String.format("#%06X", Arrays.copyOf(new Object[]{Integer.valueOf(ContextCompat.getColor(context, color) & 16777215)}, 1));
        Intrinsics.checkNotNullExpressionValue(hex, "format(format, *args)");
        return hex;
    }
}
