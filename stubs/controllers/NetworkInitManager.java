// Stand-in for the ad library's network start-up manager (also imported as manager.NetworkInitManager): there is
// no consent to gather first, so the networks may start as soon as the start-up listener is set; a consent change
// is passed on to the consent listener.
package controllers;

import android.app.Application;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NetworkInitManager {
    private final Application application;
    private final boolean testMode;
    private final List<String> testDevices;
    private Function1<Boolean, Unit> consentChangeListener;
    private Function0<Unit> pendingInitCallback;

    public NetworkInitManager(Application application, boolean testMode, List<String> testDevices) {
        this.application = application;
        this.testMode = testMode;
        this.testDevices = testDevices;
    }

    public void setInitCompleteListener(Function0<Unit> listener) {
        if (listener != null) {
            listener.invoke();
        }
    }

    public void setConsentChangeListener(Function1<Boolean, Unit> listener) {
        this.consentChangeListener = listener;
    }

    public void setPendingInitCallback(Function0<Unit> callback) {
        this.pendingInitCallback = callback;
    }

    public void onConsentChanged(boolean hasConsent) {
        if (consentChangeListener != null) {
            consentChangeListener.invoke(hasConsent);
        }
    }

    public boolean isInitializing() {
        return false;
    }
}
