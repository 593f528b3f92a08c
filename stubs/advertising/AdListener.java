// Stand-in for the ad library's full-screen ad callback (shown, then closed).
package advertising;

public interface AdListener {
    void onAdShown();

    void onAdClosed();
}
