// Stand-in for the ad library's full-screen ad policy: the default lets ads show, with no interval between them.
package config;

public final class AdPolicy {
    public static final Companion Companion = new Companion();
    private static final AdPolicy DEFAULT = new AdPolicy(true, 0L);
    private final boolean enabled;
    private final long intervalMillis;

    public AdPolicy(boolean enabled, long intervalMillis) {
        this.enabled = enabled;
        this.intervalMillis = intervalMillis;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public static final class Companion {
        public AdPolicy getDefault() {
            return DEFAULT;
        }
    }
}
