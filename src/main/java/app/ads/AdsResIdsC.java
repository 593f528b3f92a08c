/*
 * One compile-time int constant, inlined wherever read; changing it means recompiling those
 * readers.
 */
package app.ads;

public final class AdsResIdsC {
    public static final int resId = 2131886774;
}
