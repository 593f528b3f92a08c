/*
 * Holds one immutable trash entry: the file path, a saved recycle path, a long deletedDate and a
 * bookmark flag. equals, hashCode and toString each cover all four fields, so two entries match
 * only when every field matches.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class TrashItem {
    public final long deletedDate;
    public final boolean isBookmark;
    public final String savedRecyclePath;
    public final String filePath;

    public TrashItem(String filePath, String savedRecyclePath, long deletedDate, boolean isBookmark) {
        // Both paths are required and checkNotNullParameter throws on null; deletedDate and
        // isBookmark are primitives and need no check.
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(savedRecyclePath, "savedRecyclePath");
        this.filePath = filePath;
        this.savedRecyclePath = savedRecyclePath;
        this.deletedDate = deletedDate;
        this.isBookmark = isBookmark;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrashItem)) {
            return false;
        }
        TrashItem trashItem = (TrashItem) obj;
        return Intrinsics.areEqual(this.filePath, trashItem.filePath) && Intrinsics.areEqual(this.savedRecyclePath, trashItem.savedRecyclePath) && this.deletedDate == trashItem.deletedDate && this.isBookmark == trashItem.isBookmark;
    }

    public final long getDeletedDate() {
        return this.deletedDate;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final String getSavedRecyclePath() {
        return this.savedRecyclePath;
    }

    public int hashCode() {
        // Folds the fields in order with multiplier 31, then adds 1 for a bookmark, so two items
        // that differ only in isBookmark have hashes exactly 1 apart.
        int hash = ((((this.filePath.hashCode() * 31) + this.savedRecyclePath.hashCode()) * 31) + Long.hashCode(this.deletedDate)) * 31;
        int bookmark = this.isBookmark ? 1 : 0;
        return hash + bookmark;
    }

    public final boolean isBookmark() {
        return this.isBookmark;
    }

    public String toString() {
        return "TrashItem(filePath=" + this.filePath + ", savedRecyclePath=" + this.savedRecyclePath + ", deletedDate=" + this.deletedDate + ", isBookmark=" + this.isBookmark + ")";
    }
}
