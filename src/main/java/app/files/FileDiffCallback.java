/*
 * Feeds DiffUtil two snapshots of mixed list items and decides sameness by turning each item into
 * a comparison string. Both areItemsTheSame and areContentsTheSame fetch the items by position and
 * convert them through toComparableString. They then compare the strings case-sensitively, so an
 * item counts as unchanged only when its string matches exactly.
 */
package app.files;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.text.StringsKt;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.model.ValueHolder;

import pdfreader.pdfviewer.tool.docreader.model.FileItem;

public final class FileDiffCallback extends DiffUtil.Callback {
    public final List<Object> oldList;
    public final List<Object> newList;

    public FileDiffCallback(List<?> oldFileList, List<?> newFileList) {
        this.oldList = (List<Object>) oldFileList;
        this.newList = (List<Object>) newFileList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // getOrNull yields null for a position outside the list, and two nulls compare equal here,
        // so out-of-range positions on both sides count as matching.
        Object oldItem = CollectionsKt.getOrNull(this.oldList, oldItemPosition);
        Object newItem = CollectionsKt.getOrNull(this.newList, newItemPosition);
        String s_oldItem = null;
        String s_newItem = null;
        if (oldItem != null) s_oldItem = toComparableString(oldItem);
        if (newItem != null) s_newItem = toComparableString(newItem);
        return StringsKt.equals(s_oldItem, s_newItem, false);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldItem = CollectionsKt.getOrNull(this.oldList, oldItemPosition);
        Object newItem = CollectionsKt.getOrNull(this.newList, newItemPosition);
        String s_oldItem = null;
        String s_newItem = null;
        if (oldItem != null) s_oldItem = toComparableString(oldItem);
        if (newItem != null) s_newItem = toComparableString(newItem);
        return StringsKt.equals(s_oldItem, s_newItem, false);
    }

    /**
     * Files and FileItems compare by path plus modification time, so a file touched between
     * snapshots is treated as a different item rather than an updated one. A File that does not
     * exist reports 0, giving "path - 0".
     */
    public final String toComparableString(Object obj) {
        String result;
        if (obj instanceof ValueHolder) result = String.valueOf(((ValueHolder)obj).value);
        else if (obj instanceof File) {
            File file = (File)obj;
            result = file.getAbsolutePath() + " - " + file.lastModified();
        }
        else if (obj instanceof FileItem) {
            FileItem item = (FileItem)obj;
            result = item.getFilePath() + " - " + item.getLastModify();
        }
        else result = obj.toString();

        return result;
    }

    @Override
    public int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldList.size();
    }
}
