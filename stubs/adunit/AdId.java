// Stand-in for the ad library's ad unit holder AdId (also imported from adunits./ids.): the unit ids of one placement.
package adunit;

import java.util.List;

public final class AdId {
    public final List<String> ids;

    public AdId(List<String> ids) {
        this.ids = ids;
    }
}
