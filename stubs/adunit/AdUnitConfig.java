// Stand-in for the ad library's ad unit holder AdUnitConfig (also imported from adunits./ids.): the unit ids of one placement.
package adunit;

import java.util.List;

public final class AdUnitConfig {
    public final List<String> ids;
    public final List<String> highFloorIds;
    public final String key;

    public AdUnitConfig(List<String> ids, List<String> highFloorIds, String key) {
        this.ids = ids;
        this.highFloorIds = highFloorIds;
        this.key = key;
    }
}
