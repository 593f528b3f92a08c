/*
 * Adapter for a file list that keeps the full list in files and narrows what is shown by a
 * case-insensitive substring match on file names. filterByQuery lowercases the query and skips
 * repeats. An empty query restores the full list; otherwise filterFiles runs on an I/O thread and
 * the matches reach updateFileList on the main thread. The last flag of updateFileList decides
 * whether the submitted list also replaces the stored full list. Each row shows a check image
 * whose visibility follows its checked state.
 */
package pdfreader.pdfviewer.tool.docreader.adapter;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import kotlin.text.StringsKt;

import listener.FileItemListener;

import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.Unit;

import app.files.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.model.FileItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SingleFileItemFilterAdapter extends FileItemAdsAdapter {
    /**
     * Handle of the running filter job, disposed before each new query so only the latest result
     * reaches the list.
     */
    public Disposable disposable;
    /**
     * Always kept lowercased with Locale.ROOT; it starts empty, so a first call with null or ""
     * returns early without resubmitting.
     */
    public String filterQuery;
    public List<FileItem> files;

    /**
     * Each set bit of i selects a default: bit 4 makes z true and bit 16 makes adConfig null, so i
     * = 20 applies both.
     */
    public SingleFileItemFilterAdapter(Lifecycle lifecycle, List list, boolean z, Activity activity, FileItemListener adConfig, Function0 function0, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(lifecycle, list, (i & 4) != 0 ? true : z, activity, (i & 16) != 0 ? null : adConfig, function0);
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.item_single_file;
    }

    @Override
    public void updateCheckedState(FileItemAdsAdapter.FileItemViewHolder viewHolder, int i, boolean z) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        View findViewById = viewHolder.itemView.findViewById(R.id.image_check);
        Intrinsics.checkNotNullExpressionValue(findViewById, "viewHolder.itemView.find…d<View>(R.id.image_check)");
        findViewById.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    public final void filterByQuery(String str) {
        String lowerCase;
        if (str != null) {
            Locale locale = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
            lowerCase = str.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
        } else {
            lowerCase = "";
        }
        // A query equal to the last one, ignoring case, changes nothing.
        if (StringsKt.equals(this.filterQuery, lowerCase, true)) {
            return;
        }
        this.filterQuery = lowerCase;
        String str2 = lowerCase;
        // An empty query cancels any pending filter and shows the stored full list again.
        if ((str2.length() == 0 ? 1 : 0) != 0) {
            KeyboardUtils.dispose(this.disposable);
            updateFileList(this.files, false, false);
            return;
        }
        KeyboardUtils.dispose(this.disposable);
        // Filtering runs in the background; the result is shown without replacing the full list.
        Function1 onSuccess = it -> onFilterResult(this, (List) it);
        Function1 onError = NoOpErrorHandler.INSTANCE;
        // filterFiles reads filterQuery when it runs, not when it is scheduled; errors go to
        // NoOpErrorHandler and are dropped.
        this.disposable = Single.fromCallable(() -> filterFiles(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> dispatchResult(onSuccess, result), error -> dispatchError(onError, error));
    }

    public static final List filterFiles(SingleFileItemFilterAdapter singleFileItemFilterAdapter) {
        Iterable iterable = singleFileItemFilterAdapter.files;
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            String name = ((FileItem) obj).getFile().getName();
            Intrinsics.checkNotNullExpressionValue(name, "it.getFile().name");
            String lowerCase = name.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            // Both sides are already lowercased, so a case-sensitive contains still matches
            // case-insensitively, e.g. query "rep" matches "Report.pdf".
            if (StringsKt.contains(lowerCase, singleFileItemFilterAdapter.filterQuery, false)) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    public static final void dispatchResult(Function1 function1, Object obj) {
        function1.invoke(obj);
    }

    public static final void dispatchError(Function1 function1, Object obj) {
        function1.invoke(obj);
    }

    public static final Unit onFilterResult(SingleFileItemFilterAdapter singleFileItemFilterAdapter, List it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // Passing true keeps files unfiltered: if 10 files give 3 matches for "rep", a later "re"
        // still filters all 10.
        singleFileItemFilterAdapter.updateFileList(it, false, true);
        return Unit.INSTANCE;
    }

    // A filtered result keeps the unfiltered list in files.
    public final void updateFileList(List<FileItem> listFile, boolean z, boolean z2) {
        Intrinsics.checkNotNullParameter(listFile, "listFile");
        // Only a list submitted as unfiltered becomes the base that later queries search.
        if (!z2) {
            this.files = listFile;
        }
        super.submitList(listFile, z);
    }

    /**
     * The base always receives false. The z flag takes effect through setSelectionMode instead.
     */
    public SingleFileItemFilterAdapter(Lifecycle lifecycle, List<FileItem> items, boolean z, Activity context, FileItemListener adConfig, Function0<Boolean> canShowAd) {
        super(lifecycle, items, false, context, adConfig, canShowAd);
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(canShowAd, "canShowAd");
        CollectionsKt.emptyList();
        this.filterQuery = "";
        this.files = items;
        setSelectionMode(z);
    }
}
