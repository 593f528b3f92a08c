// Stand-in for the ad library's app-wide interstitial manager: no interstitial is ever loaded.
package controllers;

import android.app.Application;

public final class InterstitialManager {
    private final Application application;

    public InterstitialManager(Application application) {
        this.application = application;
    }
}
