/*
 * Holds notification state kept for one file path, stored as JSON by Gson under the names in the
 * annotations. For any non-null input fromJson returns a notice rather than throwing. Blank text,
 * JSON null and parse failures give a notice with an empty path, false flags and time 0. A parsed
 * notice without a path gets an empty one. toString writes the same JSON form, so its output can
 * go back through fromJson.
 */
package app.model;

import com.google.gson.Gson;

import kotlin.text.StringsKt;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ReadingNotice {

    public static final Companion Companion = new Companion(null);

    @SerializedName("filePath")
    private final String filePath;
    @SerializedName("is_unfinished_reading")
    private final boolean unfinishedReading;
    @SerializedName("is_show_noti_for_unfinished_recent_file")
    private final boolean showNotiUnfinishedRecent;
    @SerializedName("last_show_noti_for_unfinished_recent_file")
    private final long lastShowNotiUnfinishedRecent;
    @SerializedName("is_show_noti_for_daily_recent_file")
    private final boolean showNotiDaily;

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * checkNotNullParameter runs before the try, so a null json throws instead of reaching a
         * fallback.
         */
        public final ReadingNotice fromJson(String json) {
            Intrinsics.checkNotNullParameter(json, "json");
            try {
                ReadingNotice readingNotice;
                if (StringsKt.isBlank(json)) {
                    // Mask 30 sets bits 2, 4, 8 and 16, so the mask constructor zeroes every field
                    // except filePath, which is given as the empty string.
                    readingNotice = new ReadingNotice("", false, false, 0L, false, 30, null);
                } else {
                    // Gson does not go through the five-argument constructor, so its null check is
                    // skipped and a missing filePath key leaves the field null.
                    readingNotice = new Gson().fromJson(json, ReadingNotice.class);
                }
                // A JSON null yields the empty notice as well
                if (readingNotice == null) {
                    return new ReadingNotice("", false, false, 0L, false, 30, null);
                }
                // A missing or null filePath becomes empty; mask 30 keeps the other fields
                if (readingNotice.filePath == null) {
                    return copy$default(readingNotice, "", false, false, 0L, false, 30, null);
                }
                return readingNotice;
            } catch (Exception unused) {
                return new ReadingNotice("", false, false, 0L, false, 30, null);
            }
        }

    }

    public static final ReadingNotice fromJson(String json) {
        return Companion.fromJson(json);
    }

    /**
     * Bits 2, 4, 8 and 16 of defaultsMask replace the two flags, the time and the daily flag with
     * false or 0; filePath has no default bit.
     */
    public ReadingNotice(String filePath, boolean unfinishedReading, boolean showNotiUnfinishedRecent, long lastShowNotiUnfinishedRecent, boolean showNotiDaily, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        this(filePath, (defaultsMask & 2) != 0 ? false : unfinishedReading, (defaultsMask & 4) != 0 ? false : showNotiUnfinishedRecent, (defaultsMask & 8) != 0 ? 0L : lastShowNotiUnfinishedRecent, (defaultsMask & 16) != 0 ? false : showNotiDaily);
    }

    /**
     * Each set bit, from 1 for filePath up to 16 for showNotiDaily, takes that field from
     * readingNotice instead of the argument, then copy checks filePath for null.
     */
    public static ReadingNotice copy$default(ReadingNotice readingNotice, String filePath, boolean unfinishedReading, boolean showNotiUnfinishedRecent, long lastShowNotiUnfinishedRecent, boolean showNotiDaily, int defaultsMask, Object obj) {
        if ((defaultsMask & 1) != 0) {
            filePath = readingNotice.filePath;
        }
        if ((defaultsMask & 2) != 0) {
            unfinishedReading = readingNotice.unfinishedReading;
        }
        if ((defaultsMask & 4) != 0) {
            showNotiUnfinishedRecent = readingNotice.showNotiUnfinishedRecent;
        }
        if ((defaultsMask & 8) != 0) {
            lastShowNotiUnfinishedRecent = readingNotice.lastShowNotiUnfinishedRecent;
        }
        if ((defaultsMask & 16) != 0) {
            showNotiDaily = readingNotice.showNotiDaily;
        }
        return readingNotice.copy(filePath, unfinishedReading, showNotiUnfinishedRecent, lastShowNotiUnfinishedRecent, showNotiDaily);
    }

    public final ReadingNotice copy(String filePath, boolean unfinishedReading, boolean showNotiUnfinishedRecent, long lastShowNotiUnfinishedRecent, boolean showNotiDaily) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        return new ReadingNotice(filePath, unfinishedReading, showNotiUnfinishedRecent, lastShowNotiUnfinishedRecent, showNotiDaily);
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final long getLastShowNotiUnfinishedRecent() {
        return this.lastShowNotiUnfinishedRecent;
    }

    /**
     * False for an empty or whitespace-only path, which is what every fromJson fallback produces.
     */
    public final boolean hasFilePath() {
        return !StringsKt.isBlank(this.filePath);
    }

    public final boolean isShowNotiDaily() {
        return this.showNotiDaily;
    }

    public final boolean isShowNotiUnfinishedRecent() {
        return this.showNotiUnfinishedRecent;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadingNotice)) {
            return false;
        }
        ReadingNotice readingNotice = (ReadingNotice) obj;
        if (!Intrinsics.areEqual(this.filePath, readingNotice.filePath)) {
            return false;
        }
        if (this.unfinishedReading != readingNotice.unfinishedReading) {
            return false;
        }
        if (this.showNotiUnfinishedRecent != readingNotice.showNotiUnfinishedRecent) {
            return false;
        }
        if (this.lastShowNotiUnfinishedRecent != readingNotice.lastShowNotiUnfinishedRecent) {
            return false;
        }
        return this.showNotiDaily == readingNotice.showNotiDaily;
    }

    @Override
    public int hashCode() {
        // Booleans add 1 or 0 between multiplications by 31, so all five fields that equals
        // compares are mixed in.
        int hashCode = ((this.filePath.hashCode() * 31) + (this.unfinishedReading ? 1 : 0)) * 31;
        int result = (((hashCode + (this.showNotiUnfinishedRecent ? 1 : 0)) * 31) + Long.hashCode(this.lastShowNotiUnfinishedRecent)) * 31;
        return result + (this.showNotiDaily ? 1 : 0);
    }

    @Override
    public String toString() {
        // Writes fields under their serialized names; Gson skips static fields, so Companion is
        // left out and the text matches what fromJson reads.
        String json = new Gson().toJson(this);
        Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(this)");
        return json;
    }

    public ReadingNotice(String filePath, boolean unfinishedReading, boolean showNotiUnfinishedRecent, long lastShowNotiUnfinishedRecent, boolean showNotiDaily) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        this.filePath = filePath;
        this.unfinishedReading = unfinishedReading;
        this.showNotiUnfinishedRecent = showNotiUnfinishedRecent;
        this.lastShowNotiUnfinishedRecent = lastShowNotiUnfinishedRecent;
        this.showNotiDaily = showNotiDaily;
    }
}
