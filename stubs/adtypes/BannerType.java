// Stand-in for the ad library's banner kind.
package adtypes;

public enum BannerType {
    BANNER,
    COLLAPSIBLE_BOTTOM,
    COLLAPSIBLE_TOP
}
