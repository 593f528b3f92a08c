// Stand-in for the ad library's ad format (also imported as adtypes., common., adsdk., advertising., app.adcore.,
// app.adformat., app.adkit.AdType).
package adcore;

public enum AdType {
    INTERSTITIAL,
    NATIVE_INTER
}
