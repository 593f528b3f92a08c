// Stand-in for the ad library's collapsible-banner state callback (set with AdController.configureAd).
package common;

public interface AdSettings {
    void invoke(boolean collapsed);
}
