/*
 * Describes one picture: its name, path, size text, URI text, type, a Date and a selected index.
 * Ordering goes by dateTime alone through compareTo, while equality and hashing use all seven
 * fields. Two items with the same date can therefore compare as 0 yet still be unequal. The
 * no-argument constructor goes through the bit-mask constructor, so every field starts null except
 * selectedIndex, which starts at -1. The setters change single fields in place, which also changes
 * equality and the hash code.
 */
package app.items;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PictureItem implements Comparable<PictureItem> {

    public String pictureName;

    public String picturePath;

    public String pictureSize;

    public String imageUri;

    public String type;

    public Date dateTime;

    /**
     * Defaults to -1 rather than 0 through the bit-mask constructor. It takes part in equals and
     * hashCode.
     */
    public int selectedIndex;

    public PictureItem() {
        // Mask 127 is binary 1111111, which covers all seven parameters. The strings and date
        // become null and selectedIndex becomes -1.
        this(null, null, null, null, null, null, 0, 127, null);
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public int compareTo(PictureItem pictureItem) {
        // Throws if other is null, reporting the parameter name "other".
        Intrinsics.checkNotNullParameter(pictureItem, "other");
        Date date = this.dateTime;
        if (date != null) {
            // Date.compareTo orders by millisecond value, so earlier dates sort first in ascending
            // order. When this item has a date, other's dateTime must not be null, because
            // Date.compareTo dereferences its argument.
            return date.compareTo(pictureItem.dateTime);
        }
        // An item without a date compares as 0 against every other item, whatever the other item's
        // date.
        return 0;
    }

    public final String getPicturePath() {
        return this.picturePath;
    }

    public final void setDateTime(Date date) {
        this.dateTime = date;
    }

    public final void setPictureName(String str) {
        this.pictureName = str;
    }

    public final void setPicturePath(String str) {
        this.picturePath = str;
    }

    public final void setPictureSize(String str) {
        this.pictureSize = str;
    }

    public final void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }

    public final void setType(String str) {
        this.type = str;
    }

    public PictureItem(String str, String str2, String str3, String str4, String str5, Date date, int i) {
        this.pictureName = str;
        this.picturePath = str2;
        this.pictureSize = str3;
        this.imageUri = str4;
        this.type = str5;
        this.dateTime = date;
        this.selectedIndex = i;
    }

    // Each set bit of i2 replaces the matching argument with its default value.
    public PictureItem(String str, String str2, String str3, String str4, String str5, Date date, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: i2 = 64 keeps the first six arguments and forces selectedIndex to -1. i2 = 32
        // nulls only the date.
        this((i2 & 1) != 0 ? null : str, (i2 & 2) != 0 ? null : str2, (i2 & 4) != 0 ? null : str3, (i2 & 8) != 0 ? null : str4, (i2 & 16) != 0 ? null : str5, (i2 & 32) != 0 ? null : date, (i2 & 64) != 0 ? -1 : i);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PictureItem)) {
            return false;
        }
        PictureItem pictureItem = (PictureItem) obj;
        if (!Intrinsics.areEqual(this.pictureName, pictureItem.pictureName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.picturePath, pictureItem.picturePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pictureSize, pictureItem.pictureSize)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageUri, pictureItem.imageUri)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, pictureItem.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dateTime, pictureItem.dateTime)) {
            return false;
        }
        // Because selectedIndex is part of equality, the same picture stored with two different
        // indexes counts as two unequal items.
        return this.selectedIndex == pictureItem.selectedIndex;
    }

    @Override
    public int hashCode() {
        String str = this.pictureName;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.picturePath;
        int hashCode2 = str2 == null ? 0 : str2.hashCode();
        String str3 = this.pictureSize;
        int hashCode3 = str3 == null ? 0 : str3.hashCode();
        String str4 = this.imageUri;
        int hashCode4 = str4 == null ? 0 : str4.hashCode();
        String str5 = this.type;
        int hashCode5 = str5 == null ? 0 : str5.hashCode();
        Date date = this.dateTime;
        // Folds each field as h = h*31 + field, with null contributing 0 and selectedIndex added
        // last. For a default instance every field term is 0, and the final -1 gives a hash of -1.
        return ((((((((((hashCode + hashCode2) * 31) + hashCode3) * 31) + hashCode4) * 31) + hashCode5) * 31) + (date != null ? date.hashCode() : 0)) * 31) + this.selectedIndex;
    }

    @Override
    public String toString() {
        return "PictureItem(pictureName=" + this.pictureName + ", picturePath=" + this.picturePath + ", pictureSize=" + this.pictureSize + ", imageUri=" + this.imageUri + ", type=" + this.type + ", dateTime=" + this.dateTime + ", selectedIndex=" + this.selectedIndex + ")";
    }
}
