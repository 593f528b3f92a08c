// Stand-in for the ad library's native-banner style (AdConfig.DEFAULT.create()).
package adtypes;

public final class AdConfig {
    public static final Builder DEFAULT = new Builder();

    public static final class Builder {
        public AdConfig create() {
            return new AdConfig();
        }
    }
}
