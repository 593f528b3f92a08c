// Stand-in for the ad library's timing settings (only held by app.ads.AdsManager).
package config;

public final class AdTimingConfig {
}
