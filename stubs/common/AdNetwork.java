// Stand-in for the ad library's network choice (also imported as adlib.AdNetwork, networks.AdNetwork).
package common;

public enum AdNetwork {
    ADMOB,
    APPLOVIN
}
