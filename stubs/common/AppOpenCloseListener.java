// Stand-in for the ad library's app-open close callback (also imported as adcore.AppOpenCloseListener).
package common;

public interface AppOpenCloseListener {
    void onAdClosed();
}
