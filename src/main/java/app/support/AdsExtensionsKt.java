/*
 * Three ad helpers. The first two check whether an ad source reports it is ready; if so, they
 * record an ad showing through AppPrefs.onAdShown, using the Context from MainApp.g(). Neither of
 * them displays an ad itself. The third starts PremiumActivity with the tired-ad texts when
 * AppPrefs.shouldShowTiredAd is true, and otherwise calls the close listener at once.
 */
package app.support;

import android.content.Context;

import com.artifex.sonui.MainApp;

import common.AdCloseListener;
import admanager.AdManager;
import app.files.AppPrefs;
import go.app.sdk.ads.AdNetworkRouter;
import kotlin.jvm.internal.Intrinsics;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.screens.activities.PremiumActivity;

public final class AdsExtensionsKt {

    public static final void showBannerAdIfAllowed(AdManager adManager) {
        Intrinsics.checkNotNullParameter(adManager, "<this>");
        boolean adReady = adManager.isAdReady(false);
        if (adReady) {
            Context context = MainApp.g();
            AppPrefs.onAdShown(context);
        }
    }

    public static final void showInterstitialAdIfAllowed(AdNetworkRouter adNetworkRouter) {
        Intrinsics.checkNotNullParameter(adNetworkRouter, "<this>");
        boolean sdk = adNetworkRouter.isAdReady(false);
        if (sdk) {
            Context context = MainApp.g();
            AppPrefs.onAdShown(context);
        }
    }

    /**
     * When PremiumActivity is started, the listener is handed to it unchanged; in the other branch
     * a null listener means nothing is called.
     */
    public static final void showTiredAdOrClose(Context context, AdCloseListener adCloseListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (AppPrefs.shouldShowTiredAd()) {
            PremiumActivity.Companion.start(context,
                    R.string.text_tired_ad_title,
                    R.string.text_tired_ad_sub_title,
                    adCloseListener);
        } else if (adCloseListener != null) {
            adCloseListener.onAdClosed();
        }
    }
}
