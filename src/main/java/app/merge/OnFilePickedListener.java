/*
 * Callback for the document picker that appends the picked path to the ordering screen's adapter
 * and then goes back to that screen.
 */
package app.merge;

import app.adapter.OrderFileAdapter;

import ads.BaseListAdapter;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OnFilePickedListener extends Lambda implements Function1 {
    public final OrderingMergeFilesFragment fragment;

    public OnFilePickedListener(OrderingMergeFilesFragment fragment) {
        super(1);
        this.fragment = fragment;
    }


    public final void onFilePicked(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        OrderFileAdapter adapter = OrderingMergeFilesFragment.getAdapter(fragment);
        // When there is no adapter yet, the path is dropped, but back navigation still runs.
        if (adapter != null) {
            // mask 2 keeps the default insert position
            BaseListAdapter.addItem$default(adapter, filePath, 0, 2, null);
        }

        fragment.requireActivity().onBackPressed();
    }

    @Override
    public Object invoke(Object o) {
        // The picker's argument must be a String; any other type fails the cast.
        onFilePicked((String)o);
        return Unit.INSTANCE;
    }
}
