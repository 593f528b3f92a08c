/*
 * Immutable value holder for a limit screen: a title with a style code, a description, a watch-ad
 * subtext and a remaining time. equals, hashCode and toString cover all five fields, so two
 * configs with equal contents compare and hash as the same.
 */
package app.dialog2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LimitConfig {
    public final String desc;
    public final long remainingTime;
    public final String subDescWatchAd;
    public final String title;
    public final int titleStyle;

    /**
     * The constructor throws if any of the three strings is null; titleStyle and remainingTime are
     * stored as given.
     */
    public LimitConfig(String title, int titleStyle, String desc, String subDescWatchAd, long remainingTime) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(desc, "desc");
        Intrinsics.checkNotNullParameter(subDescWatchAd, "subDescWatchAd");
        this.title = title;
        this.titleStyle = titleStyle;
        this.desc = desc;
        this.subDescWatchAd = subDescWatchAd;
        this.remainingTime = remainingTime;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LimitConfig)) {
            return false;
        }
        LimitConfig limitConfig = (LimitConfig) other;
        return Intrinsics.areEqual(this.title, limitConfig.title) && this.titleStyle == limitConfig.titleStyle && Intrinsics.areEqual(this.desc, limitConfig.desc) && Intrinsics.areEqual(this.subDescWatchAd, limitConfig.subDescWatchAd) && this.remainingTime == limitConfig.remainingTime;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final long getRemainingTime() {
        return this.remainingTime;
    }

    public final String getSubDescWatchAd() {
        return this.subDescWatchAd;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getTitleStyle() {
        return this.titleStyle;
    }

    @Override
    public int hashCode() {
        // Fields are combined in the same order with the usual 31 multiplier. Because every field
        // compared in equals is included, equal objects always hash equally.
        return (((((((this.title.hashCode() * 31) + this.titleStyle) * 31) + this.desc.hashCode()) * 31) + this.subDescWatchAd.hashCode()) * 31) + Long.hashCode(this.remainingTime);
    }

    @Override
    public String toString() {
        return "LimitConfig(title=" + this.title + ", titleStyle=" + this.titleStyle + ", desc=" + this.desc + ", subDescWatchAd=" + this.subDescWatchAd + ", remainingTime=" + this.remainingTime + ')';
    }

    /**
     * Kotlin default-argument entry point, where each mask bit marks a parameter left at its
     * default. Bit 2 sets titleStyle to 1 and bit 16 sets remainingTime to 0. Example: mask 18 = 2
     * + 16 gives titleStyle 1 and remainingTime 0, whatever values were passed for them.
     */
    public LimitConfig(String title, int titleStyle, String desc, String subDescWatchAd, long remainingTime, int mask, DefaultConstructorMarker marker) {
        this(title, (mask & 2) != 0 ? 1 : titleStyle, desc, subDescWatchAd, (mask & 16) != 0 ? 0L : remainingTime);
    }
}
