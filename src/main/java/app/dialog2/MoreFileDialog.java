/*
 * Bottom sheet of actions for a single file. The constructor fills the header (thumbnail, name,
 * date, size, path, bookmark state) from the file, and initData routes every button to onClick.
 * onClick either forwards to FileActionListener, opens another dialog or tool screen, or handles
 * copy and bookmark itself. Rename, details, copy and bookmark keep the sheet open; the other
 * actions close it right away. The overridden dismiss also clears any running copy and hides the
 * shared progress dialog.
 */
package app.dialog2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ads.BottomSheetBaseDialog;

import app.files.FileUtils;
import app.files.ToastUtils;

import app.tools.ToolType;

import callbacks.CopyCallback;

import java.io.File;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository;
import pdfreader.pdfviewer.tool.docreader.screens.tools.DevelopmentToolsActivity;
import pdfreader.pdfviewer.tool.docreader.view.widget.BookmarkImageView;
import pdfreader.pdfviewer.tool.docreader.view.widget.FileThumbnailIconView;

public class MoreFileDialog extends BottomSheetBaseDialog implements View.OnClickListener {
    public Activity activity;
    public File file;
    public FileActionListener listener;
    public BookmarkImageView bookmarkView;

    /**
     * Holds the Disposable of a running copy. dismiss clears this composite, which disposes what
     * it holds, so closing the sheet also disposes the copy's Disposable.
     */
    public CompositeDisposable clipboard = new CompositeDisposable();
    /**
     * Created on the first copy and reused after that.
     */
    public ProgressDialog progressDialog;

    public MoreFileDialog(@NonNull Activity context, File file, FileActionListener listener) {
        super(context);
        this.activity = context;
        this.file = file;
        this.listener = listener;

        // Calls findViewById from the constructor, so the layout's views must already exist once
        // super(context) returns.
        bindFileInfo(this.file);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_more_file;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        findViewById(R.id.btn_open).setOnClickListener(this);
        findViewById(R.id.btn_rename).setOnClickListener(this);
        findViewById(R.id.btn_print).setOnClickListener(this);
        findViewById(R.id.btn_create_sc).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_detail).setOnClickListener(this);
        findViewById(R.id.btn_convert).setOnClickListener(this);
        findViewById(R.id.btn_split).setOnClickListener(this);
        findViewById(R.id.btn_merge).setOnClickListener(this);
        findViewById(R.id.btn_copy).setOnClickListener(this);
        findViewById(R.id.imv_item_item_file__bookmark).setOnClickListener(this);
        // The root view is registered too. Its id matches no branch, so a tap there falls through
        // to dismiss, but only when a listener is set.
        findViewById(R.id.root).setOnClickListener(this);
    }

    /**
     * Copies to a location the user chooses. The sheet stays open while the copy runs: onCopyStarted
     * shows the progress dialog, and onCopyFinished reports the outcome in a toast and closes the
     * sheet, which also hides the progress dialog.
     */
    public final void copyFile() {
        FileUtils.copyFileToChosenPath(activity, file, new CopyCallback() {
            @Override
            public void onCopyStarted(Disposable result) {
                clipboard.add(result);
                setProgressVisible(true);
            }

            @Override
            public void onCopyFinished(boolean success) {
                ToastUtils.showShort(getContext(),
                        getContext().getString(success ? R.string.text_copy_success : R.string.text_error_copy));
                dismiss();
            }
        });
    }


    @Override
    public void dismiss() {
        // Runs before super.dismiss so the progress dialog is hidden together with the sheet.
        clipboard.clear();
        setProgressVisible(false);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Without a listener every click is ignored, including those handled locally such as copy,
        // details and bookmark.
        if (listener == null)
            return;
        int id = v.getId();
        if (id == R.id.btn_open) {
            listener.open();
        } else if (id == R.id.btn_rename) {
            showRenameDialog();
            return;
        } else if (id == R.id.btn_print) {
            listener.print();
        } else if (id == R.id.btn_create_sc) {
            listener.createShortcut();
        } else if (id == R.id.btn_share) {
            listener.share();
        } else if (id == R.id.btn_delete) {
            listener.delete();
        } else if (id == R.id.btn_detail) {
            new FileDetailDialog(getContext(), file).show();
            return;
        } else if (id == R.id.btn_convert) {
            DevelopmentToolsActivity.launchWithFile(getContext(), ToolType.CONVERT, file);
        } else if (id == R.id.btn_split) {
            DevelopmentToolsActivity.launchWithFile(getContext(), ToolType.SPLIT, file);
        } else if (id == R.id.btn_merge) {
            DevelopmentToolsActivity.launchWithFile(getContext(), ToolType.MERGE, file);
        } else if (id == R.id.btn_copy) {
            copyFile();
            return;
        } else if (id == R.id.imv_item_item_file__bookmark) {
            toggleBookmark();
            return;
        }
        // Reached by open, print, shortcut, share, delete, convert, split, merge and any unmatched
        // id such as the root.
        dismiss();
    }

    public final void showRenameDialog() {
        if (file == null)
            return;
        new RenameDialog(getContext(), file.getName()).setListener(new RenameDialog.RenameListener() {
            @Override
            public boolean isNameAvailable(String name) {
                // A name is accepted only when no file with that name exists next to the original.
                File renameFile = FileUtils.getSiblingFile(file, name);
                return !renameFile.exists();
            }

            @Override
            public void onRenamed(String name) {
                // The sheet closes before the listener is told. The listener receives the original
                // File plus the new name and performs the rename itself.
                dismiss();
                if (listener != null)
                    listener.rename(file, name);
            }
        }).show();
    }

    public final void setProgressVisible(boolean visible) {
        if (visible) {
            // Keeps a second show from stacking when a copy starts while the progress dialog is
            // already visible.
            if (progressDialog != null && progressDialog.isShowing())
                return;
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getContext());
            }
            progressDialog.show();
        } else if (progressDialog != null && progressDialog.isShowing() && activity != null
                && !activity.isFinishing() && !activity.isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    public final void bindFileInfo(File file) {
        FileThumbnailIconView img = findViewById(R.id.imv_item_file__file);
        img.loadThumbnail(file.getAbsolutePath(), FileUtils.getFileIconTypeFor(getContext(), file));

        TextView tvTitle = findViewById(R.id.txv_item_item_file__title);
        tvTitle.setText(file.getName());

        TextView tvDate = findViewById(R.id.txt_item_item_file___date);
        tvDate.setText(FileUtils.formatDate(file));

        TextView tvSize = findViewById(R.id.txt_item_item_file___size);
        String size = FileUtils.formatFileSize(file.length());
        tvSize.setText(size);

        TextView tvPath = findViewById(R.id.tvPath);
        tvPath.setText(file.getAbsolutePath());

        bookmarkView = findViewById(R.id.imv_item_item_file__bookmark);
        boolean isBookmark = StorageRepository.isBookmarked(file.getAbsolutePath());
        bookmarkView.setBookmark(isBookmark);
    }

    public final void toggleBookmark() {
        if (file == null || bookmarkView == null) {
            return;
        }
        // The new state is the inverse of what the repository holds, not of what the icon shows,
        // so the stored bookmark decides the toggle.
        boolean isBookmark = !StorageRepository.isBookmarked(file.getAbsolutePath());
        if (isBookmark) {
            StorageRepository.addBookmark(getContext(), file);
        } else {
            StorageRepository.removeBookmark(getContext(), file);
        }
        bookmarkView.setBookmark(isBookmark);
        if (listener != null) {
            // Reports the new state after both the store and the icon have been updated.
            listener.setBookmark2(file, isBookmark);
        }
    }

    public interface FileActionListener {
        void share();

        void rename(File file, String newName);

        void print();

        void createShortcut();

        void setBookmark2(File file, boolean isBookmark);

        void delete();

        void open();
    }

}
