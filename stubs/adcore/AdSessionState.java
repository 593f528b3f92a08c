// Stand-in for the ad library's full-screen ad session state (also imported as adsession.AdSessionState): no ad and
// no ad processing screen is ever shown, and warm-start ads are not switched off.
package adcore;

public final class AdSessionState {
    public static final AdSessionState INSTANCE = new AdSessionState();
    private int count;

    public boolean isWarmStartDisabled() {
        return false;
    }

    public boolean isFullScreenAdShowing() {
        return false;
    }

    public boolean isProcessingScreenShowing() {
        return false;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
