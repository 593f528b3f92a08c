// Stand-in for the ad library's ad unit holder AppOpenAdUnit (also imported from adunits./ids.): the unit ids of one placement.
package adunit;

import java.util.List;

public final class AppOpenAdUnit {
    public final List<String> ids;

    public AppOpenAdUnit(List<String> ids) {
        this.ids = ids;
    }
}
