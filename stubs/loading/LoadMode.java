// Stand-in for the ad library's load order for several ad unit ids (also imported as adload.LoadMode).
package loading;

public enum LoadMode {
    TopDownSequential,
    Parallel
}
