// Stand-in for the ad library's native-banner size.
package adtypes;

public enum BannerSize {
    BANNER_SMALL,
    BANNER_MEDIUM_NO_MEDIA_NEW
}
