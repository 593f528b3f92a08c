// Stand-in for the ad library's show-strategy settings (only held by app.ads.AdsManager).
package config;

public final class AdStrategyConfig {
}
