/*
 * Adapter count callback that refreshes the ordering screen's empty state and confirm button. The
 * count itself is ignored, because updateViewState reads the adapter again.
 */
package app.merge;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class OnItemsChangedListener extends Lambda implements Function1 {

    public final OrderingMergeFilesFragment fragment;

    public OnItemsChangedListener(OrderingMergeFilesFragment fragment) {
        super(1);
        this.fragment = fragment;
    }


    public final void onItemsChanged(int count) {
        OrderingMergeFilesFragment.refreshState(fragment);
    }

    @Override
    public Object invoke(Object count) {
        onItemsChanged(((Number)count).intValue());
        return Unit.INSTANCE;
    }
}
