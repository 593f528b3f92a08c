/*
 * Shows an ordered list of PDF paths to merge, lets the user add more through a document picker,
 * and starts the merge when confirm is pressed. Factory.create stores the starting paths under the
 * "data" argument. initData reads them on an IO thread and builds an OrderFileAdapter, whose count
 * callback keeps the empty state and confirm button in step. Confirming shows an ad through the
 * native-inter manager, and only its close callback opens the export dialog. The dialog's result
 * then opens the merge process screen with the paths, output file and password.
 */
package app.merge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OrderFileAdapter;

import app.adapter2.SelectDocumentFileFragment;

import app.ads2.AdUnitIds;

import app.dialog2.ExportDialog;

import app.files.KeyboardUtils;
import app.files.FileUtils;

import app.model.DocumentType;

import common.AdCloseListener;

import com.google.android.material.appbar.MaterialToolbar;

import app.base.ToolFragment;

import adunit.AdId;

import admanager.AdManager;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.disposables.Disposable;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.view.StateView;

import filetype.FileType;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OrderingMergeFilesFragment extends ToolFragment {
    /**
     * Shared static factory. Both Factory constructors build the same stateless object, so callers
     * use factory.create to get a fragment with its arguments set.
     */
    public static final Factory factory = new Factory(null);
    @Nullable public RecyclerView recyclerView;
    @Nullable public MaterialToolbar toolbar;
    /**
     * Null until the first path load completes. The picker listener skips adding and the confirm
     * handler skips merging while it is null.
     */
    @Nullable public OrderFileAdapter adapter;

    @Override
    public String getScreenName() {
        return "OrderingMergeFilesFragment";
    }

    @Override
    public AdId getAdPlacement() {
        return AdUnitIds.splashIds;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_confirm_merge_file, container, false);
    }

    @Override
    public void initView(@NonNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Either lookup can return null. Every later use of these fields checks for null first.
        recyclerView = view.findViewById(R.id.rcv_fragment_file_list);
        toolbar = view.findViewById(R.id.toolbar_fragments);

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(view1 -> onNavigateUp(this, view1));
        }

        if (toolbar != null) {
            toolbar.setOnMenuItemClickListener((item) -> {
                return onMenuItemClick(this, item);
            });
        }
    }

    /**
     * Toolbar navigation handler. It delegates to the activity's back handling, the same path the
     * picker uses to close itself.
     */
    public static final void onNavigateUp(OrderingMergeFilesFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment,  "this$0");
        fragment.requireActivity().onBackPressed();
    }

    /**
     * Returns the list stored by Factory.create under "data", or an empty list when the arguments
     * or that key are missing. This is the callable that initData runs on the IO scheduler.
     */
    public static final List readPaths(OrderingMergeFilesFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Bundle arguments = fragment.getArguments();
        List paths = arguments != null ? arguments.getStringArrayList("data") : null;
        return paths == null ? CollectionsKt.emptyList() : paths;
    }


    @Override
    public int getEmptyDrawableRes() {
        return R.drawable.admob_cta_pdf_background;
    }

    /**
     * Only menu_add reacts, but every click returns true, so every menu item is reported as
     * handled.
     */
    public static final boolean onMenuItemClick(OrderingMergeFilesFragment fragment, MenuItem item) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (item.getItemId() == R.id.menu_add) {
            fragment.openFilePicker();
        }

        return true;
    }

    /**
     * Hands openFragment a FilePickerProvider, whose invoke builds a PDF-only
     * SelectDocumentFileFragment wired to OnFilePickedListener.
     */
    public final void openFilePicker() {
        openFragment(new FilePickerProvider(this));
    }

    /**
     * Recomputes from the adapter's current count and treats a missing adapter as 0. Example: with
     * 3 items the state view hides, confirm is enabled and its label is format_merge_files with 3.
     * With 0 items the empty state shows and confirm is disabled.
     */
    public final void updateViewState() {
        int count = adapter != null ? adapter.getItemCount() : 0;
        if (count <= 0) {
            StateView emptyStateView = getStateView();
            if (emptyStateView != null) {
                emptyStateView.showEmpty();
            }
        } else {
            StateView stateView = getStateView();
            if (stateView != null) {
                stateView.showLoadingHidden();
            }
        }
        Button confirmButton = getConfirmButton();
        if (confirmButton != null) {
            confirmButton.setEnabled((adapter != null ? adapter.getItemCount() : 0) > 0);

        }
        // Fetches the same confirm button again. The label shows the count even when it is 0.
        Button labelButton = getConfirmButton();
        if (labelButton != null) {
            labelButton.setText((CharSequence)getString(R.string.format_merge_files, new Object[]{adapter != null ? adapter.getItemCount() : 0}));

        }
    }

    @Override
    public void initData() {
        // Skips the load when the view is gone or the fragment is detached, because the result
        // handler touches views and needs a context.
        if (getView() != null && !isDetached()) {
            // A recreated view reuses the existing adapter so picked files and the order are kept.
            if (adapter != null) {
                if (recyclerView != null) {
                    recyclerView.setAdapter(adapter);
                }
                updateViewState();
                return;
            }
            OrderingMergeFilesFragment fragment = this;

            // Runs on the main thread because of observeOn. It builds the adapter from the loaded
            // paths and registers OnItemsChangedListener, so later adds and removes refresh the
            // view state.
            Consumer<Object> itemsConsumer = (result) -> {
                List<String> items = (List<String>) result;
                // If an adapter already exists, its items are replaced, keeping its count
                // listener.
                if (adapter != null) {
                    Intrinsics.checkNotNullExpressionValue(items, "items");
                    adapter.replaceItems(items);
                } else {
                    // requireContext throws if the fragment is no longer attached when the load
                    // finishes.
                    Context context = requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    Intrinsics.checkNotNullExpressionValue(items, "items");
                    adapter = new OrderFileAdapter(context, items);

                    OrderFileAdapter newAdapter = adapter;
                    if (newAdapter != null) {
                        newAdapter.setOnItemCountChanged(new OnItemsChangedListener(this));
                    }
                }

                if (recyclerView != null) {
                    recyclerView.setAdapter(adapter);
                }

                updateViewState();

            };


            // A failed load closes the screen through back handling instead of showing an empty
            // list.
            Consumer<Throwable> errorConsumer = (error) -> requireActivity().onBackPressed();

            // paths are read off the main thread and delivered back on it
            Single<Object> source = Single.fromCallable(() -> (Object) readPaths(fragment))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            Disposable disposable = source.subscribe(itemsConsumer, errorConsumer);
            Intrinsics.checkNotNullExpressionValue(disposable, "override fun initData() \u2026ble.add(disposable)\n    }");
            // Held in getCompositeDisposable() so the subscription is tracked with the fragment's other
            // work.
            getCompositeDisposable().add(disposable);
        }
    }

    /**
     * Static accessor that OnFilePickedListener uses to reach the adapter.
     */
    public static final OrderFileAdapter getAdapter(OrderingMergeFilesFragment fragment) {
        return fragment.adapter;
    }

    public static final RecyclerView getRecyclerView(OrderingMergeFilesFragment fragment) {
        return fragment.recyclerView;
    }

    public static final void startMerge(OrderingMergeFilesFragment fragment, List paths) {
        mergeFiles(fragment, paths);
    }

    public static final void setAdapter(OrderingMergeFilesFragment fragment, OrderFileAdapter adapter) {
        fragment.adapter = adapter;
    }

    public static final void refreshState(OrderingMergeFilesFragment fragment) {
        fragment.updateViewState();
    }

    /**
     * Passes buildOutputFile the converts folder, a File named from the current time, and
     * "Merge_files". The time is formatted as hour_minute_second, then day-month-year, on a
     * 12-hour clock because of hh. The export dialog's result goes to ExportResultCallback, which
     * carries the same path list onward.
     */
    public static final void mergeFiles(OrderingMergeFilesFragment fragment, List<String> paths) {
        ExportDialog.Companion dialogCompanion = ExportDialog.Companion;
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        FileType fileType = FileType.PDF;
        File convertFolder = FileUtils.getConvertsDir(fragment.requireContext());
        Intrinsics.checkNotNullExpressionValue(convertFolder, "getConvertFolder(requireContext())");
        long now = System.currentTimeMillis();
        String pattern = "hh_mm_ss-dd-MM-yyyy";
        // mask 14 leaves the three null arguments at their defaults
        ExportDialog.Companion.show$default(dialogCompanion, context, null, null, null, true, fileType.buildOutputFile(convertFolder, new File(KeyboardUtils.formatDate(now, pattern)), "Merge_files"), new ExportResultCallback(fragment, paths), 14, null);
    }

    @Override
    public void onConfirmClicked() {
        // Does nothing without an adapter or with no items. Otherwise the merge waits on the ad
        // and starts only when showAdWithCallback reports it closed.
        OrderFileAdapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            List paths = currentAdapter.getItems();
            if (paths != null) {
                if (paths.isEmpty()) {
                    return;
                }
                AdManager adManager = this.getNativeInterAd();
                FragmentActivity activity = this.getActivity();
                if (activity == null) {
                    return;
                }
                // onAdClosed is the only route from the confirm button to startMerge.
                adManager.showAdWithCallback(activity, false, new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        startMerge(OrderingMergeFilesFragment.this, paths);
                    }
                });
            }
        }
    }

    /**
     * Creates a new StateViewProvider on each call and searches the current view, so it returns
     * null once the view is destroyed.
     */
    public final StateView getStateView() {
        return new StateViewProvider(this).invoke();
    }

    public static final class Factory {
        /**
         * Copies items into a new ArrayList, so the stored argument is a separate list from the
         * caller's. readPaths reads it back under the same "data" key.
         */
        public final OrderingMergeFilesFragment create(List<String> items) {
            Intrinsics.checkNotNullParameter(items, "items");
            OrderingMergeFilesFragment fragment = new OrderingMergeFilesFragment();
            Bundle arguments = BundleKt.bundleOf(TuplesKt.to("data", new ArrayList<>(items)));
            fragment.setArguments(arguments);
            return fragment;
        }

        public Factory() {
        }

        public Factory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Deferred builder for the picker screen: PDF documents only, with the flag false, reporting
     * each picked path to OnFilePickedListener.
     */
    private static final class FilePickerProvider extends Lambda<Fragment> implements Function0<Fragment> {
        final OrderingMergeFilesFragment fragment;

        @Override
        public final Fragment invoke() {
            return SelectDocumentFileFragment.Companion.create(DocumentType.PDF, false, new OnFilePickedListener(this.fragment));
        }

        FilePickerProvider(OrderingMergeFilesFragment fragment) {
            super(0);
            this.fragment = fragment;
        }
    }

    /**
     * Receives the export dialog's chosen file and optional password, then opens the merge process
     * screen through MergeResultProvider with the paths captured at confirm time.
     */
    private static final class ExportResultCallback extends Lambda implements Function2 {
        final OrderingMergeFilesFragment fragment;
        final List paths;

        ExportResultCallback(OrderingMergeFilesFragment fragment, List paths) {
            super(2);
            this.fragment = fragment;
            this.paths = paths;
        }

        final void onFileResult(@NonNull File resultFile, @Nullable String password) {
            Intrinsics.checkNotNullParameter(resultFile, "resultFile");
            this.fragment.openFragment(new MergeResultProvider(this.paths, resultFile, password));
        }

        @Override
        public Object invoke(Object resultFile, Object password) {
            this.onFileResult((File)resultFile, (String)password);
            return Unit.INSTANCE;
        }
    }

    private static final class StateViewProvider extends Lambda<StateView> implements Function0<StateView> {
        final OrderingMergeFilesFragment fragment;

        StateViewProvider(OrderingMergeFilesFragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final StateView invoke() {
            View view = this.fragment.getView();
            return view != null ? (StateView)view.findViewById(R.id.state_view) : null;
        }
    }

}
