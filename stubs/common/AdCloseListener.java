// Stand-in for the ad library's close callback (also imported as adcore., ads.callback., adcallback., adlistener.,
// ads., adsdk., app.adkit., app.adlistener., bj.AdCloseListener).
package common;

public interface AdCloseListener {
    void onAdClosed();
}
