/*
 * Shows a file's type icon and, for PDF files, replaces it with a rendered first page.
 * loadThumbnail() cancels any earlier render, sets the icon, and looks up the shared
 * ThumbnailCache with a key built from path, modification time and length. A miss that has not
 * failed before is rendered on an I/O thread. The result is applied on the main thread only if the
 * view is still bound to the same key. Failed keys are remembered and not rendered again.
 */
package pdfreader.pdfviewer.tool.docreader.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.LruCache;

import androidx.appcompat.widget.AppCompatImageView;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.model.FileIconType;
import pdfreader.pdfviewer.tool.docreader.model.FileItem;

/**
 * A file row's icon: a PDF shows its first page, rendered off the main thread with PDFBox and kept in
 * {@link ThumbnailCache}; any other type, or a PDF that cannot be rendered (locked, broken), shows its
 * type's icon.
 */
public class FileThumbnailIconView extends AppCompatImageView {
    private String boundKey;
    private Disposable task;

    public FileThumbnailIconView(Context context) {
        super(context);
    }

    public FileThumbnailIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void bindItem(FileItem item) {
        loadThumbnail(item.getFilePath(), item.getFileIconType());
    }

    public final void loadThumbnail(String path, FileIconType type) {
        if (task != null) {
            task.dispose();
            task = null;
        }
        // With no type, or a type without an icon resource, the generic icon is used.
        int iconRes = type != null && type.iconRes != 0 ? type.iconRes : R.drawable.ic_other_item;
        setImageResource(iconRes);
        // Cleared before the early returns, so a render still running for an earlier file is not
        // shown.
        boundKey = null;
        if (type != FileIconType.PDF || path == null) {
            return;
        }
        File file = new File(path);
        // Because the key includes modification time and size, an edited file gets a new thumbnail
        // instead of the cached one.
        String key = path + ":" + file.lastModified() + ":" + file.length();
        boundKey = key;
        ThumbnailCache cache = ThumbnailCache.loader;
        Bitmap cached = cache.get(key);
        if (cached != null) {
            setImageBitmap(cached);
            return;
        }
        if (cache.hasFailed(key)) {
            return;
        }
        task = Single.fromCallable(() -> cache.render(key, file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // The view may have been rebound to another file while rendering, so only a
                    // result with a matching key is shown.
                    if (key.equals(boundKey)) {
                        setImageBitmap(bitmap);
                    }
                }, error -> {
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending render when the view leaves the window.
        if (task != null) {
            task.dispose();
            task = null;
        }
    }

    /** First-page thumbnails by path, modification time and size; renders that failed are not tried again. */
    public static final class ThumbnailCache {
        public static final ThumbnailCache loader = new ThumbnailCache();
        private static final int THUMBNAIL_WIDTH = 160;

        /**
         * The cache is limited by bitmap bytes rather than by count, since sizeOf returns each
         * bitmap's byte size. Past 8 MiB, the least recently used thumbnails are dropped first.
         */
        private final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        /**
         * Synchronized because renders add to it from I/O threads.
         */
        private final Set<String> failed = Collections.synchronizedSet(new HashSet<>());

        /** Hidden files (a dot name) are left out of the lists. */
        public boolean isHidden(FileItem item) {
            return item.getFile().getName().startsWith(".");
        }

        public Bitmap get(String key) {
            return bitmaps.get(key);
        }

        public boolean hasFailed(String key) {
            return failed.contains(key);
        }

        public Bitmap render(String key, File file) throws Exception {
            try (PDDocument document = PDDocument.load(file)) {
                PDRectangle box = document.getPage(0).getCropBox();
                // Scales the first page's crop box to 160 pixels wide, so a 612-point page renders
                // at 160 / 612 ≈ 0.26. A zero-width box renders at scale 1.
                float scale = box.getWidth() > 0 ? THUMBNAIL_WIDTH / box.getWidth() : 1f;
                Bitmap bitmap = new PDFRenderer(document).renderImage(0, scale);
                bitmaps.put(key, bitmap);
                return bitmap;
            } catch (Exception e) {
                // Load or render errors mark the key as failed and are then passed on to the
                // caller.
                failed.add(key);
                throw e;
            }
        }
    }
}
