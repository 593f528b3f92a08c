/*
 * Bottom sheet that lists items in a RecyclerView, each labelled by titleProvider, with one item
 * preselected, and reports the chosen item through onChanged when the user confirms. The adapter
 * is built lazily and given the starting selection. initView attaches the adapter, initData sets
 * the title and the button handlers, and onConfirmClick reads the adapter's selection back.
 * Cancelling, or confirming with nothing selected, fires no callback.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SelectionAdapter;

import ads.BottomSheetBaseDialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import pdfreader.pdfviewer.tool.docreader.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SelectionDialog<T> extends BottomSheetBaseDialog {
    public final int titleRes;
    public final List<T> items;
    public final Function1<T, String> titleProvider;
    /**
     * The item preselected in the adapter; it may be null and is then passed to select unchanged.
     */
    public final T selected;
    /**
     * Called with the first selected item, and only when confirm finds one.
     */
    public final Function1<T, Unit> onChanged;

    public final Lazy adapter$delegate;
    public final Lazy tvTitle$delegate;
    public final Lazy recyclerView$delegate;

    public SelectionDialog(Context context, int titleRes, List<? extends T> items, Function1<? super T, String> onGetTitle, T selected, Function1<? super T, Unit> onChanged) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(onGetTitle, "onGetTitle");
        Intrinsics.checkNotNullParameter(onChanged, "onChanged");
        this.titleRes = titleRes;
        this.items = (List<T>) items;
        this.titleProvider = (Function1<T, String>) onGetTitle;
        this.selected = selected;
        this.onChanged = (Function1<T, Unit>) onChanged;
        // The adapter is created on the first getAdapter call and cached. select runs once, at
        // creation, so selected only sets the starting state and later choices are read back from
        // the adapter.
        this.adapter$delegate = LazyKt.lazy(new Function0<SelectionAdapter<T>>() {
            public final SelectionAdapter<T> invoke() {
                SelectionAdapter<T> adapter = new SelectionAdapter<>(SelectionDialog.this.items, SelectionDialog.this.getContext(), SelectionDialog.this.titleProvider, null, false, 24, null);
                adapter.select(SelectionDialog.this.selected);
                return adapter;
            }
        });
        this.tvTitle$delegate = LazyKt.lazy(new Function0<TextView>() {
            public final TextView invoke() {
                return (TextView) SelectionDialog.this.findViewById(R.id.tvTitle);
            }
        });
        this.recyclerView$delegate = LazyKt.lazy(new Function0<RecyclerView>() {
            public final RecyclerView invoke() {
                return (RecyclerView) SelectionDialog.this.findViewById(R.id.recyclerView);
            }
        });
    }

    public final SelectionAdapter<T> getAdapter() {
        return (SelectionAdapter) this.adapter$delegate.getValue();
    }

    public final RecyclerView getRecyclerView() {
        Object value = this.recyclerView$delegate.getValue();
        // A missing view makes checkNotNullExpressionValue throw a NullPointerException instead of
        // returning null, unlike getAdapter.
        Intrinsics.checkNotNullExpressionValue(value, "<get-recyclerView>(...)");
        return (RecyclerView) value;
    }

    public final TextView getTvTitle() {
        Object value = this.tvTitle$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-tvTitle>(...)");
        return (TextView) value;
    }

    @Override
    public void initData() {
        // titleRes is a string resource id, so setText(int) looks up the text.
        getTvTitle().setText(this.titleRes);
        SelectionDialog<T> dialog = this;
        ((Button) findViewById(R.id.btn_continue)).setOnClickListener(view -> onConfirmClick(dialog, view));
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(view -> onCancelClick(dialog, view));
    }

    public static final void onCancelClick(SelectionDialog selectionDialog, View view) {
        Intrinsics.checkNotNullParameter(selectionDialog, "this$0");
        selectionDialog.dismiss();
    }

    public static final void onConfirmClick(SelectionDialog selectionDialog, View view) {
        Intrinsics.checkNotNullParameter(selectionDialog, "this$0");
        // Only the first item of getSelected is reported. An empty selection leaves the dialog
        // open and onChanged uncalled.
        Object item = CollectionsKt.firstOrNull(selectionDialog.getAdapter().getSelected());
        if (item != null) {
            selectionDialog.onChanged.invoke(item);
            selectionDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_selection_items;
    }

    @Override
    public void initView() {
        // getAdapter here builds the adapter if no earlier call has, and the preselection is
        // applied at that point.
        getRecyclerView().setAdapter(getAdapter());
    }
}
