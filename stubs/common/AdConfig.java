// Stand-in for the ad library's banner event callback (common.AdConfig, set with AdController.setAdConfig).
package common;

public interface AdConfig {
    void invoke();
}
