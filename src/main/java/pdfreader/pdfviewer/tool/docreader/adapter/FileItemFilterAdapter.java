/*
 * Adds a name filter on top of FileItemAdsAdapter. allItems holds the full list last submitted
 * without a filter. applyFilter lower-cases the query; an empty query resubmits allItems,
 * otherwise allItems is matched by name on an IO thread and the matches are submitted on the main
 * thread. Only one filter job is kept in filterDisposable, and the previous one goes to
 * KeyboardUtils.dispose before another starts. Items the thumbnail loader reports as hidden are
 * not shown and never get a visible checkbox.
 */
package pdfreader.pdfviewer.tool.docreader.adapter;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import app.files.KeyboardUtils;

import listener.FileItemListener;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.disposables.Disposable;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.model.FileItem;
import pdfreader.pdfviewer.tool.docreader.view.widget.FileThumbnailIconView;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FileItemFilterAdapter extends FileItemAdsAdapter {

    /**
     * Always stored lower-cased with Locale.ROOT and never null. It starts empty, so an early
     * empty query returns at the equality check.
     */
    public String filterText;

    /**
     * Replaced only by updateList calls with isFilter false, so filtered results never overwrite
     * it. Empty queries restore it, and each filter run searches it.
     */
    public List<FileItem> allItems;

    public Disposable filterDisposable;

    public FileItemFilterAdapter(Lifecycle lifecycle,
                                 List<FileItem> items,
                                 boolean useFiles,
                                 boolean singleModeItem,
                                 Activity context,
                                 FileItemListener callback,
                                 Function0<Boolean> canShowAd) {
        super(lifecycle, items, singleModeItem, context, callback, canShowAd);
        this.filterText = "";
        this.allItems = CollectionsKt.emptyList();
        this.allItems = items;
        // useFiles decides whether the adapter starts in selection mode.
        this.setSelectionMode(useFiles);
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.item_file_filter;
    }

    @Override
    public boolean shouldShowItem(FileItem item) {
        return !FileThumbnailIconView.ThumbnailCache.loader.isHidden(item);
    }

    @Override
    public void updateSelectionMode(FileItemViewHolder viewHolder, int rawPosition, boolean value) {
        View checkBox = viewHolder.getCheckBox();
        if (checkBox != null) {
            checkBox.setVisibility(value && !FileThumbnailIconView.ThumbnailCache.loader.isHidden(this.getItem(rawPosition)) ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Example: applyFilter("PDF") stores "pdf". A second call with "pdf" or "Pdf" returns at the
     * equality check without filtering again. A null argument counts as an empty query.
     */
    public final void applyFilter(String filter) {
        String filterStr;
        if (filter != null) {
            Locale locale = Locale.ROOT;
            filterStr = filter.toLowerCase(locale);
            if (filterStr == null) {
                filterStr = "";
            }
        } else {
            filterStr = "";
        }

        if (StringsKt.equals(this.filterText, filterStr, true)) {
            return;
        }

        this.filterText = filterStr;
        boolean isEmpty;
        if (this.filterText.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }

        if (isEmpty) {
            KeyboardUtils.dispose(this.filterDisposable);
            this.updateList(this.allItems, false, false);
        } else {
            KeyboardUtils.dispose(this.filterDisposable);
            // Filters on a background scheduler and delivers the result on the main thread
            Single<List> task = Single.fromCallable(() -> filterItems(this))
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());

            Function1 onResult = (new Function1<Object, Unit>() {
                @Override
                public Unit invoke(Object it) {
                    // isFilter true leaves allItems as the unfiltered source.
                    updateList((List<FileItem>) it, false, true);
                    return Unit.INSTANCE;
                }
            });
            Consumer<List> resultConsumer = o -> consumeFilterResult(onResult, o);

            Function1 errorHandler = FileItemFilterAdapter$IgnoreErrorHandler.INSTANCE;
            // The subscription is kept so the next applyFilter call can dispose of it first.
            // Errors go to the no-op handler, which leaves the list as it was.
            this.filterDisposable = task.subscribe(resultConsumer, o -> consumeFilterError(errorHandler, o));
        }

    }

    /**
     * isBookmark is passed straight to the base submitList.
     */
    public final void updateList(List<FileItem> listFile, boolean isBookmark, boolean isFilter) {
        if (!isFilter) {
            this.allItems = listFile;
        }

        super.submitList(listFile, isBookmark);
    }

    /**
     * Runs on the IO thread and reads filterText at that time. Both sides are lower-case, so the
     * filter "rep" matches a file named "Report.PDF" through "report.pdf".
     */
    public static final List filterItems(FileItemFilterAdapter adapter) {
        Iterable<FileItem> items = adapter.allItems;
        ArrayList<FileItem> list = new ArrayList<>();
        for (FileItem item : items) {
            String name = item.getFile().getName();
            String lowerName = name.toLowerCase(Locale.ROOT);
            if (StringsKt.contains(lowerName, adapter.filterText, false)) {
                list.add(item);
            }
        }
        return list;
    }

    public static final void consumeFilterResult(Function1 function, Object value) {
        function.invoke(value);
    }

    public static final void consumeFilterError(Function1 function, Object value) {
        function.invoke(value);
    }
}
