// Stand-in for the ad library's banner click callback.
package adcore;

public interface BannerAdListener {
    void onAdClicked();
}
