/*
 * Passes the actions chosen in a file's MoreFileDialog back to the adapter's FileItemListener. It
 * holds the adapter, the file, the row position from when the dialog was opened, and the row's
 * view holder. Each action except the bookmark one looks up the listener when the action runs and
 * does nothing if it is null. The bookmark action only updates the row's icon.
 */
package pdfreader.pdfviewer.tool.docreader.adapter;

import app.dialog2.MoreFileDialog;

import listener.FileItemListener;

import java.io.File;

import pdfreader.pdfviewer.tool.docreader.view.widget.BookmarkImageView;

public final class FileItemAdsAdapter$FileMenuCallback implements MoreFileDialog.FileActionListener {
    public final FileItemAdsAdapter adapter;
    public final File file;
    public final int position;
    public final FileItemAdsAdapter.FileItemViewHolder holder;

    /**
     * The position is captured once, so every forwarded action reports the row as it was when the
     * menu was opened.
     */
    public FileItemAdsAdapter$FileMenuCallback(FileItemAdsAdapter adapter,
                     File file,
                     int position,
                     FileItemAdsAdapter.FileItemViewHolder holder) {
        this.adapter = adapter;
        this.file = file;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void open() {
        FileItemListener cb = adapter.getCallback();
        if (cb != null) cb.open(file, position);
    }

    @Override
    public void delete() {
        FileItemListener cb = adapter.getCallback();
        if (cb != null) cb.delete(file);
    }

    @Override
    public void setBookmark2(File f, boolean isVisible) {
        BookmarkImageView bookmarkView = holder.getBookmarkView();
        if (bookmarkView != null) {
            bookmarkView.setBookmark(isVisible);
        }
    }

    @Override
    public void print() {
        FileItemListener cb = adapter.getCallback();
        if (cb != null) cb.print(file);
    }

    @Override
    public void share() {
        FileItemListener cb = adapter.getCallback();
        if (cb != null) cb.share(file);
    }

    @Override
    public void rename(File file, String newName) {
        FileItemListener cb = adapter.getCallback();
        if (cb != null) cb.rename(file, newName);
    }

    @Override
    public void createShortcut() {
        FileItemListener cb = adapter.getCallback();
        if (cb != null) cb.createShortcut(file);
    }
}
