/*
 * Supplies one FileListItemFragment page per DocumentType in the filter array. Each page is built
 * through FileListItemFragment.Factory with the shared select and item callbacks, the selectable
 * flag and the mode. Built pages are remembered by position as weak references, so getItem and
 * getFragment hand back the live instance while it is still reachable, and getItem builds a fresh
 * one once it has been collected. setSelectMode pushes a selection change only to cached pages
 * that are attached and visible. Pages live in the host fragment's child fragment manager.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.callback.FileListItemCallback;
import listener.FileItemListener;
import app.filelist.FileListItemFragment;
import app.model.DocumentType;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileListPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    /**
     * Position-to-page cache. Entries are never removed, so a key can map to a reference whose
     * fragment has already been garbage collected; every reader must null-check get().
     */
    public final Map<Integer, WeakReference<FileListItemFragment>> fragmentCache;
    public final DocumentType[] fileFilterTypes;
    public final FileItemListener fileSelectCallback;
    public final FileListItemCallback fileListItemCallback;
    public boolean selectable;
    /**
     * Handed to each page only when it is created, so pages already built keep the value they were
     * created with.
     */
    public int mode;

    /**
     * Only cached pages that are still alive, attached and visible are reloaded with the flag;
     * hidden pages and collected ones are skipped.
     */
    public void setSelectMode(boolean selectable) {
        for (WeakReference<FileListItemFragment> entry : fragmentCache.values()) {
            final FileListItemFragment fileListFragment = entry.get();
            if (fileListFragment != null && !fileListFragment.isDetached()) {
                if (fileListFragment.isVisible()) {
                    fileListFragment.reload(selectable);
                }

            }
        }
    }


    public FileListPagerAdapter(@NonNull Fragment fragment,
                                DocumentType[] fileFilterTypes,
                                FileItemListener fileSelectCallback,
                                FileListItemCallback fileListItemCallback,
                                boolean selectable) {
        // behavior 1: only the current fragment is resumed
        super(fragment.getChildFragmentManager(), 1);
        this.fileFilterTypes = fileFilterTypes;
        this.fileSelectCallback = fileSelectCallback;
        this.fileListItemCallback = fileListItemCallback;
        this.selectable = selectable;
        fragmentCache = new LinkedHashMap<>();
    }

    @Override
    public int getCount() {
        return fileFilterTypes.length;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        FileListItemFragment fileListFragment;
        // Reuse the cached page if its weak reference still resolves; otherwise fall through,
        // build a new page, and overwrite the stale entry for this position.
        final WeakReference<FileListItemFragment> weakReference = fragmentCache.get(position);
        if (weakReference != null) {
            fileListFragment = weakReference.get();
            if (fileListFragment != null) {
                return fileListFragment;

            }
        }
        fileListFragment = FileListItemFragment.Factory.create(
                fileFilterTypes[position],
                fileSelectCallback,
                fileListItemCallback,
                selectable,
                mode
        );

        fragmentCache.put(position, new WeakReference<>(fileListFragment));

        return fileListFragment;
    }

    public DocumentType getFileFilterType(int position) {
        return fileFilterTypes[position];
    }

    /**
     * Returns null both when the position was never built and when its page has been collected.
     */
    public FileListItemFragment getFragment(int position) {
        final WeakReference<FileListItemFragment> weakReference = fragmentCache.get(position);
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public int indexOfFileFilterType(@NonNull DocumentType targetType) {
        int index = kotlin.collections.ArraysKt.indexOf(fileFilterTypes, targetType);
        // A type absent from the array makes indexOf return -1, which is mapped to 0 so callers
        // land on the first tab instead of an invalid index.
        return index == -1 ? 0 : index;
    }


}
