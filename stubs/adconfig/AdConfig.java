// Stand-in for the ad library's remote ad settings of the viewer's extra ad: remote values are never fetched, so
// every setting is its default (the ad is off).
package adconfig;

import adtypes.BannerSize;

public final class AdConfig {
    private final boolean enabled;
    private final boolean hideOnClickEnabled;
    private final long intervalSeconds;
    private final BannerSize bannerSize;

    public AdConfig(boolean enabled, boolean hideOnClickEnabled, long intervalSeconds, BannerSize bannerSize) {
        this.enabled = enabled;
        this.hideOnClickEnabled = hideOnClickEnabled;
        this.intervalSeconds = intervalSeconds;
        this.bannerSize = bannerSize;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHideOnClickEnabled() {
        return hideOnClickEnabled;
    }

    public long getIntervalSeconds() {
        return intervalSeconds;
    }

    public BannerSize getBannerSize() {
        return bannerSize;
    }
}
