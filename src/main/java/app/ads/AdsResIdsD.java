/*
 * Holds a single compile-time int constant that readers inline when they are compiled.
 */
package app.ads;

public final class AdsResIdsD {
    public static final int resId = 2131952202;
}
