/*
 * Immutable record of a type string, a notify count, a file count and two long time values, laid
 * out like a Kotlin data class. The main constructor rejects a null type. A mask-driven
 * constructor and copy$default fill in skipped values, and equals, hashCode and toString cover all
 * five fields.
 */
package app.model;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AddedFiles {

    public final String type;
    public final int notifyCount;
    public final long fileCount;
    public final long timeTrackingMil;
    public final long lastReadRecentAddViewTimeMil;

    /**
     * checkNotNullParameter throws if type is null; counts and times are stored as given, with no
     * range check.
     */
    public AddedFiles(String type, int notifyCount, long fileCount, long timeTrackingMil, long lastReadRecentAddViewTimeMil) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.notifyCount = notifyCount;
        this.fileCount = fileCount;
        this.timeTrackingMil = timeTrackingMil;
        this.lastReadRecentAddViewTimeMil = lastReadRecentAddViewTimeMil;
    }

    /**
     * Bits 2, 4, 8 and 16 of defaultsMask replace notifyCount, fileCount, timeTrackingMil and
     * lastReadRecentAddViewTimeMil with zero; type has no default bit and is always taken as
     * passed. Example: mask 24 keeps both counts but zeroes both times.
     */
    public AddedFiles(String type, int notifyCount, long fileCount, long timeTrackingMil, long lastReadRecentAddViewTimeMil, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        this(type, (defaultsMask & 2) != 0 ? 0 : notifyCount, (defaultsMask & 4) != 0 ? 0L : fileCount, (defaultsMask & 8) != 0 ? 0L : timeTrackingMil, (defaultsMask & 16) != 0 ? 0L : lastReadRecentAddViewTimeMil);
    }

    /**
     * Each set bit, from 1 for type up to 16 for the last time, takes that field from addedFiles
     * instead of the argument; mask 31 gives an equal copy. The result goes through copy, which
     * checks type for null again.
     */
    public static AddedFiles copy$default(AddedFiles addedFiles, String type, int notifyCount, long fileCount, long timeTrackingMil, long lastReadRecentAddViewTimeMil, int defaultsMask, Object obj) {
        if ((defaultsMask & 1) != 0) {
            type = addedFiles.type;
        }
        if ((defaultsMask & 2) != 0) {
            notifyCount = addedFiles.notifyCount;
        }
        if ((defaultsMask & 4) != 0) {
            fileCount = addedFiles.fileCount;
        }
        if ((defaultsMask & 8) != 0) {
            timeTrackingMil = addedFiles.timeTrackingMil;
        }
        if ((defaultsMask & 16) != 0) {
            lastReadRecentAddViewTimeMil = addedFiles.lastReadRecentAddViewTimeMil;
        }
        return addedFiles.copy(type, notifyCount, fileCount, timeTrackingMil, lastReadRecentAddViewTimeMil);
    }

    public final AddedFiles copy(String type, int notifyCount, long fileCount, long timeTrackingMil, long lastReadRecentAddViewTimeMil) {
        Intrinsics.checkNotNullParameter(type, "type");
        return new AddedFiles(type, notifyCount, fileCount, timeTrackingMil, lastReadRecentAddViewTimeMil);
    }

    public final long getFileCount() {
        return this.fileCount;
    }

    public final long getLastReadRecentAddViewTimeMil() {
        return this.lastReadRecentAddViewTimeMil;
    }

    public final int getNotifyCount() {
        return this.notifyCount;
    }

    public final long getTimeTrackingMil() {
        return this.timeTrackingMil;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * True for an empty type or one made only of whitespace.
     */
    public final boolean isTypeBlank() {
        return StringsKt.isBlank(this.type);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AddedFiles)) {
            return false;
        }
        AddedFiles addedFiles = (AddedFiles) obj;
        // Compares the same five fields that hashCode mixes, so equal objects hash alike.
        if (!Intrinsics.areEqual(this.type, addedFiles.type)) {
            return false;
        }
        if (this.notifyCount != addedFiles.notifyCount) {
            return false;
        }
        if (this.fileCount != addedFiles.fileCount) {
            return false;
        }
        return this.timeTrackingMil == addedFiles.timeTrackingMil && this.lastReadRecentAddViewTimeMil == addedFiles.lastReadRecentAddViewTimeMil;
    }

    @Override
    public int hashCode() {
        // Multiplies by 31 between fields; type cannot be null after construction, so its hashCode
        // call cannot fail.
        return (((((((this.type.hashCode() * 31) + this.notifyCount) * 31) + Long.hashCode(this.fileCount)) * 31) + Long.hashCode(this.timeTrackingMil)) * 31) + Long.hashCode(this.lastReadRecentAddViewTimeMil);
    }

    @Override
    public String toString() {
        return "AddedFiles(type=" + this.type + ", notifyCount=" + this.notifyCount + ", fileCount=" + this.fileCount + ", timeTrackingMil=" + this.timeTrackingMil + ", lastReadRecentAddViewTimeMil=" + this.lastReadRecentAddViewTimeMil + ")";
    }
}
