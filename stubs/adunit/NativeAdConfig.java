// Stand-in for the ad library's ad unit holder NativeAdConfig (also imported from adunits./ids.): the unit ids of one placement.
package adunit;

import java.util.List;

public final class NativeAdConfig {
    public final List<String> ids;
    public final List<String> highFloorIds;
    public final String key;
    public final String layoutKey;

    public NativeAdConfig(List<String> ids, List<String> highFloorIds, String key, String layoutKey) {
        this.ids = ids;
        this.highFloorIds = highFloorIds;
        this.key = key;
        this.layoutKey = layoutKey;
    }
}
