// Stand-in for the ad library's full-screen ad request (also imported as adconfig., adrequest.AdConfigBuilder).
package config;

import adcore.AdType;
import adunit.AdUnitConfig;

public class AdConfigBuilder {
    public AdUnitConfig adUnit;
    public AdType adType = AdType.INTERSTITIAL;

    public AdConfigBuilder setAdUnit(AdUnitConfig adUnit) {
        this.adUnit = adUnit;
        return this;
    }

    public AdConfigBuilder setAdType(AdType adType) {
        this.adType = adType;
        return this;
    }
}
