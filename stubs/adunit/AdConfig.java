// Stand-in for the ad library's ad unit holder AdConfig (also imported from adunits./ids.): the unit ids of one placement.
package adunit;

public final class AdConfig {
    public final String id;
    public final String key;

    public AdConfig(String id, String key) {
        this.id = id;
        this.key = key;
    }
}
