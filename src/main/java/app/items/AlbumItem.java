/*
 * Holds the data for one album: its path, folder name, picture count, first picture, date text and
 * size. The six fields are public and mutable, and equals, hashCode and toString all read every
 * one of them. A changed field therefore changes the hash, so an instance should not be mutated
 * while it sits in a hash-based set or map. The no-argument constructor goes through the bit-mask
 * constructor, which then calls the six-argument constructor. incrementPics and setNumberOfPics
 * let a caller count pictures one at a time or set the total directly.
 */
package app.items;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AlbumItem {

    public String path;

    public String folderName;

    /**
     * Starts at 0 when built with the no-argument constructor, and is compared with == in equals.
     */
    public int numberOfPics;

    public String firstPic;

    public String date;

    public long size;

    public AlbumItem() {
        // Mask 63 is binary 111111, which sets all six bits (1, 2, 4, 8, 16, 32). Every argument
        // is therefore replaced, giving null strings, a count of 0 and a size of 0L. The trailing
        // null fills the marker parameter.
        this(null, null, 0, null, null, 0, 63, null);
    }

    public final String getFolderName() {
        return this.folderName;
    }

    public final int getNumberOfPics() {
        return this.numberOfPics;
    }

    public final void incrementPics() {
        // Adds one with no bound check, so the count wraps to Integer.MIN_VALUE after
        // Integer.MAX_VALUE.
        this.numberOfPics++;
    }

    public final void setFolderName(String str) {
        this.folderName = str;
    }

    public final void setNumberOfPics(int i) {
        this.numberOfPics = i;
    }

    public final void setSize(long j) {
        this.size = j;
    }

    public AlbumItem(String str, String str2, int i, String str3, String str4, long j) {
        this.path = str;
        this.folderName = str2;
        this.numberOfPics = i;
        this.firstPic = str3;
        this.date = str4;
        this.size = j;
    }

    // Each set bit of i2 replaces the matching argument with its default value.
    public AlbumItem(String str, String str2, int i, String str3, String str4, long j, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: i2 = 6 sets bits 2 and 4. folderName becomes null and numberOfPics becomes 0,
        // while the other four arguments pass through unchanged.
        this((i2 & 1) != 0 ? null : str, (i2 & 2) != 0 ? null : str2, (i2 & 4) != 0 ? 0 : i, (i2 & 8) != 0 ? null : str3, (i2 & 16) != 0 ? null : str4, (i2 & 32) != 0 ? 0 : j);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AlbumItem)) {
            return false;
        }
        AlbumItem albumItem = (AlbumItem) obj;
        // Intrinsics.areEqual treats two nulls as equal, and otherwise uses equals on the left
        // value. The fields are checked in declaration order, and the first mismatch returns
        // false.
        if (!Intrinsics.areEqual(this.path, albumItem.path)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.folderName, albumItem.folderName)) {
            return false;
        }
        if (this.numberOfPics != albumItem.numberOfPics) {
            return false;
        }
        if (!Intrinsics.areEqual(this.firstPic, albumItem.firstPic)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.date, albumItem.date)) {
            return false;
        }
        return this.size == albumItem.size;
    }

    @Override
    public int hashCode() {
        String str = this.path;
        // Computes h = ((((path*31 + folder)*31 + count)*31 + firstPic)*31 + date)*31 +
        // Long.hashCode(size), with a null string adding 0. For a default instance every term is
        // 0, so the hash is 0.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.folderName;
        int hashCode2 = str2 == null ? 0 : str2.hashCode();
        int i = this.numberOfPics;
        String str3 = this.firstPic;
        int hashCode3 = str3 == null ? 0 : str3.hashCode();
        String str4 = this.date;
        return ((((((((hashCode + hashCode2) * 31) + i) * 31) + hashCode3) * 31) + (str4 != null ? str4.hashCode() : 0)) * 31) + Long.hashCode(this.size);
    }

    @Override
    public String toString() {
        // A null field is printed as the text "null".
        return "AlbumItem(path=" + this.path + ", folderName=" + this.folderName + ", numberOfPics=" + this.numberOfPics + ", firstPic=" + this.firstPic + ", date=" + this.date + ", size=" + this.size + ")";
    }
}
