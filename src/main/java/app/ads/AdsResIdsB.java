/*
 * Four compile-time int constants; each reader inlines the values, so edits require recompiling
 * readers.
 */
package app.ads;

public final class AdsResIdsB {
    public static final int resIdFirst = 2131230931;
    public static final int resIdSecond = 2131230932;
    public static final int resIdThird = 2131231781;
    public static final int resIdFourth = 2131232108;
}
