/*
 * Keeps a small reusable pool of inline banner AdViews, so a screen can take one without building
 * a new view each time. init must run first: obtain and refreshAll read canShowAds, and the lazily
 * built pool creates views through the factory, which reads app. obtain takes a pooled wrapper or
 * builds and loads a new one. recycle later detaches the wrapper, reloads it if needed and
 * requeues it. Each wrapper's AdListener keeps loaded and impressed flags that decide when load
 * requests a new ad.
 */
package app.ads2;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import remoteconfig.RemoteConfig;

public final class InlineAdManager {

    public static boolean adsEnabled;
    public static Function0<Boolean> canShowAds;
    public static Application app;
    public static final InlineAdManager INSTANCE = new InlineAdManager();
    /**
     * Created on the first getPool call with two wrappers that have views but no ad requested yet.
     * Building a view reads app, so the first getPool must follow init.
     */
    public static final Lazy<Queue<InlineAdViewWrapper>> pool$delegate = LazyKt.lazy(() -> INSTANCE.createPool());

    public static final void init(Application app, boolean adsEnabled, Function0<Boolean> canShowAds) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(canShowAds, "canShowAds");
        InlineAdManager.app = app;
        InlineAdManager.adsEnabled = adsEnabled;
        InlineAdManager.canShowAds = canShowAds;
    }

    public static final InlineAdViewWrapper obtain() {
        Function0 function0 = canShowAds;
        if (function0 == null) {
            // Throws when init has not run, so the null assignment after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("canShowAds");
            function0 = null;
        }
        if (!((Boolean) function0.invoke()).booleanValue()) {
            return null;
        }
        // A pooled wrapper may still be loading or not yet loaded, because createPool starts no
        // requests. An empty pool gives null here, so a fresh wrapper is built and its request
        // starts at once.
        InlineAdViewWrapper wrapper = (InlineAdViewWrapper) INSTANCE.getPool().poll();
        if (wrapper == null) {
            wrapper = new InlineAdViewWrapper();
            wrapper.load();
        }
        return wrapper;
    }

    /**
     * Only reaches wrappers sitting in the pool; ones handed out by obtain and not yet recycled
     * are left alone. load also skips any pooled wrapper whose ad is still loading or not yet
     * seen.
     */
    public static final void refreshAll() {
        Function0 function0 = canShowAds;
        if (function0 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("canShowAds");
            function0 = null;
        }
        if (((Boolean) function0.invoke()).booleanValue()) {
            Iterator it = INSTANCE.getPool().iterator();
            while (it.hasNext()) {
                ((InlineAdViewWrapper) it.next()).load();
            }
        }
    }

    public static final void recycle(InlineAdViewWrapper inlineAdViewWrapper) {
        Intrinsics.checkNotNullParameter(inlineAdViewWrapper, "inlineAdViewWrapper");
        // The view must leave its old parent first, because Android throws when a view that
        // already has a parent is added to another ViewGroup.
        inlineAdViewWrapper.detach();
        inlineAdViewWrapper.load();
        INSTANCE.getPool().add(inlineAdViewWrapper);
    }

    public final Queue<InlineAdViewWrapper> createPool() {
        LinkedList linkedList = new LinkedList();
        while (linkedList.size() < 2) {
            linkedList.add(new InlineAdViewWrapper());
        }
        return linkedList;
    }

    /**
     * Converts the width from pixels to dp by dividing by density and truncating; for example,
     * 1080 px at density 2.75 gives 392. On API 30 and later, the current window bounds replace
     * the display width, which can differ when the app does not fill the screen.
     */
    public final int getScreenWidthDp() {
        Application application = app;
        WindowMetrics currentWindowMetrics = null;
        if (application == null) {
            Intrinsics.throwUninitializedPropertyAccessException("app");
            application = null;
        }
        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        Intrinsics.checkNotNullExpressionValue(displayMetrics, "app.resources.displayMetrics");
        float density = displayMetrics.density;
        int width = displayMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= 30) {
            Application application2 = app;
            if (application2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("app");
                application2 = null;
            }
            Object systemService = application2.getSystemService("window");
            WindowManager windowManager = systemService instanceof WindowManager ? (WindowManager) systemService : null;
            if (windowManager != null) {
                currentWindowMetrics = windowManager.getCurrentWindowMetrics();
            }
            if (currentWindowMetrics != null) {
                Rect bounds = currentWindowMetrics.getBounds();
                if (bounds != null) {
                    width = bounds.width();
                }
            }
        }
        return (int) (((float) width) / density);
    }

    public final Queue<InlineAdViewWrapper> getPool() {
        return (Queue) pool$delegate.getValue();
    }

    public static final class InlineAdViewWrapper {

        public static final InlineAdViewWrapper.AdViewFactory viewFactory = new InlineAdViewWrapper.AdViewFactory(null);
        public boolean impressed;
        public boolean loaded;
        public final AdView adView;

        public InlineAdViewWrapper() {
            this.adView = viewFactory.createAdView();
            getAdView().setAdListener(new AdListener() {

                @Override // com.google.android.gms.ads.AdListener
                public void onAdImpression() {
                    super.onAdImpression();
                    InlineAdViewWrapper.this.impressed = true;
                }

                @Override // com.google.android.gms.ads.AdListener
                public void onAdLoaded() {
                    super.onAdLoaded();
                    InlineAdViewWrapper.this.loaded = true;
                    InlineAdViewWrapper.this.impressed = false;
                }
            });
        }

        /**
         * A new wrapper has loaded false, so its first call requests an ad. After onAdLoaded
         * (loaded true, impressed false), calls are skipped. After onAdImpression sets impressed,
         * the next call requests again. Calls made while a request is in flight are skipped.
         */
        public final void load() {
            // a loaded ad that has not been shown yet is kept instead of reloaded
            if (!getAdView().isLoading() && (this.impressed || !this.loaded)) {
                this.impressed = false;
                getAdView().loadAd(new AdRequest.Builder().build());
            }
        }

        public final void detach() {
            if (getAdView().getParent() != null) {
                ViewParent parent = getAdView().getParent();
                ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (viewGroup != null) {
                    viewGroup.removeView(getAdView());
                }
            }
        }

        public final AdView getAdView() {
            return this.adView;
        }

        public static final class AdViewFactory {

            public AdViewFactory() {
            }

            public AdViewFactory(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            /**
             * Chooses the size from Remote Config: a 300x250 medium rectangle when
             * "inline_banner_at_doc_list_use_mrec" is true. Otherwise it is an inline adaptive
             * banner as wide as the screen in dp, with a maximum height from
             * "inline_banner_at_doc_list_height" that defaults to 100. The size is fixed when the
             * view is built, so later config values affect only new wrappers.
             */
            public final AdView createAdView() {
                Application application = InlineAdManager.app;
                if (application == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("app");
                    application = null;
                }
                Context applicationContext = application.getApplicationContext();
                AdView adView2 = new AdView(applicationContext);
                adView2.setAdSize(RemoteConfig.getBoolean("inline_banner_at_doc_list_use_mrec") ? AdSize.MEDIUM_RECTANGLE : AdSize.getInlineAdaptiveBannerAdSize(InlineAdManager.INSTANCE.getScreenWidthDp(), ((Number) RemoteConfig.getValue("inline_banner_at_doc_list_height", Integer.valueOf(100), int.class)).intValue()));
                // adsEnabled picks between the two fixed ad unit ids. It is read only at build
                // time, so pooled views keep the id chosen when they were created.
                adView2.setAdUnitId(InlineAdManager.adsEnabled ? "ca-app-pub-3940256099942544/9214589741" : "YOUR_AD_UNIT_ID_22");
                return adView2;
            }
        }
    }
}
