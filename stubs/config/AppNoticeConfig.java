// Stand-in for the ad library's notice settings (only held by app.ads.AdsManager).
package config;

public final class AppNoticeConfig {
}
