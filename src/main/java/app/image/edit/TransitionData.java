/*
 * Carries the edit screen's arguments, an optional title resource, the image paths and two feature
 * flags, in final fields, and writes them to a Parcel to cross Android component boundaries. The
 * Parcel holds bare values with no names, so writeToParcel and
 * TransitionDataCreator.createFromParcel must keep one order: presence flag and titleRes, string
 * list, reorder flag, select flag. equals, hashCode and toString cover all four fields.
 */
package app.image.edit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TransitionData implements Parcelable {
    public final Integer titleRes;
    public final List<String> savedImages;
    public final boolean useReorderFeature;
    public final boolean useSelectFeature;

    public static final Creator<TransitionData> CREATOR = new TransitionDataCreator();

    public TransitionData(Integer titleRes, List<String> savedImages,
                          boolean useReorderFeature, boolean useSelectFeature) {
        this.titleRes = titleRes;
        this.savedImages = savedImages;
        this.useReorderFeature = useReorderFeature;
        this.useSelectFeature = useSelectFeature;
    }

    // Default-arguments constructor: mask bits 1, 4 and 8 select the defaults for titleRes and the two flags
    public TransitionData(Integer titleRes, List savedImages, boolean useReorderFeature,
                          boolean useSelectFeature, int mask, DefaultConstructorMarker marker) {
        // Bit 2 is never tested, so savedImages has no default. With mask 13 (1+4+8), only
        // savedImages is kept from the arguments, and the other three become null, false, false.
        this((mask & 1) != 0 ? null : titleRes, savedImages,
                (mask & 4) != 0 ? false : useReorderFeature,
                (mask & 8) != 0 ? false : useSelectFeature);
    }

    public final List<String> getSavedImages() {
        return savedImages;
    }

    public final Integer getTitleRes() {
        return titleRes;
    }

    public final boolean getUseReorderFeature() {
        return useReorderFeature;
    }

    public final boolean getUseSelectFeature() {
        return useSelectFeature;
    }

    public static final class TransitionDataCreator implements Creator<TransitionData> {
        @Override
        public TransitionData createFromParcel(Parcel parcel) {
            // The first int is a presence flag. Only when it is nonzero is a second int read as
            // titleRes, so a null title takes one int in the Parcel.
            Integer titleRes = parcel.readInt() == 0 ? null : parcel.readInt();

            List<String> list = parcel.createStringArrayList();

            // Java evaluates arguments left to right, so the reorder flag is read before the
            // select flag, matching the order in which they were written.
            return new TransitionData(
                    titleRes,
                    list,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
            );
        }

        @Override
        public TransitionData[] newArray(int size) {
            return new TransitionData[size];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TransitionData)) {
            return false;
        }
        TransitionData other = (TransitionData) o;
        if (!Intrinsics.areEqual(titleRes, other.titleRes)) {
            return false;
        }
        if (!Intrinsics.areEqual(savedImages, other.savedImages)) {
            return false;
        }
        if (useReorderFeature != other.useReorderFeature) {
            return false;
        }
        return useSelectFeature == other.useSelectFeature;
    }

    @Override
    public int hashCode() {
        // Example: titleRes null, an empty list (hash 1), reorder true, select false gives
        // (0·31+1)·31 = 31, then (31+1)·31 = 992, then 992+0 = 992.
        int result = ((titleRes == null ? 0 : titleRes.hashCode()) * 31 + savedImages.hashCode()) * 31;
        result = (result + (useReorderFeature ? 1 : 0)) * 31;
        return result + (useSelectFeature ? 1 : 0);
    }

    @Override
    public String toString() {
        return "EditImageTransitionData(titleRes=" + titleRes + ", savedImages=" + savedImages
                + ", useReorderFeature=" + useReorderFeature + ", useSelectFeature=" + useSelectFeature + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null titleRes is written as the single flag 0; otherwise the flag 1 precedes the
        // value, which is the layout createFromParcel expects.
        if (titleRes == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(titleRes);
        }
        dest.writeStringList(savedImages);
        dest.writeInt(useReorderFeature ? 1 : 0);
        dest.writeInt(useSelectFeature ? 1 : 0);
    }
}
