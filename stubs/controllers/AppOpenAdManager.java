// Stand-in for the ad library's user-consent and app-open status manager (also imported as manager.,
// appopen.AppOpenAdManager): there is no consent form to fetch, so it is loaded at once; no consent to request ads
// is ever given, so it is neither enabled nor active and its listener never hears of a change.
package controllers;

import android.content.Context;

public final class AppOpenAdManager {
    private final Context context;
    private boolean loaded;
    private AppOpenAdListener listener;

    public AppOpenAdManager(Context context) {
        this.context = context;
    }

    public void load() {
        loaded = true;
    }

    public void setListener(AppOpenAdListener listener) {
        this.listener = listener;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isActive() {
        return false;
    }

    public interface AppOpenAdListener {
        void onAdStatusChanged(boolean hasConsent);
    }
}
