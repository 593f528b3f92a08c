// Stand-in for the ad library's full-screen ad timing store (also imported as adhelper.AdTimingStore): keeps the
// show and close times; a policy's interval counts from the last close.
package admob;

import config.AdPolicy;

public final class AdTimingStore {
    public static final AdTimingStore instance = new AdTimingStore();
    private long lastClosedTime;
    private long lastDismissedTime;
    private long lastShownTime;
    private long lastDisplayedTime;

    public void setLastClosedTime(long time) {
        lastClosedTime = time;
    }

    public void setLastDismissedTime(long time) {
        lastDismissedTime = time;
    }

    public void setLastShownTime(long time) {
        lastShownTime = time;
    }

    public void setLastDisplayedTime(long time) {
        lastDisplayedTime = time;
    }

    public boolean isInCooldown(long now, AdPolicy policy) {
        return lastClosedTime > 0 && now - lastClosedTime < policy.getIntervalMillis();
    }

    /** The stand-in has no daily cap on full-screen ads. */
    public boolean isLimitReached() {
        return false;
    }
}
