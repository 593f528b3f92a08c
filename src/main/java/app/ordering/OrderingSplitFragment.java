/*
 * Lets the user choose pages of one PDF and start a split into a new file. The input path comes
 * from the "data" argument set by newInstance and is resolved lazily into a File. initView wires
 * the toolbar and the Next button. initData, through withService, runs SPLIT_PDF_KEY_TOOL on that
 * path; its page bitmaps return through PageListCallback into showPages, and its status changes
 * drive the StateView through StatusCallback. Selecting any page enables Next, which runs
 * startSplit: a quota check, then the export dialog, then SplitCallback with the selected
 * positions.
 */
package app.ordering;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SplitPageAdapter;

import ads.SelectableAdapter;

import androidx.core.os.BundleKt;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import app.base.ToolFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;

import app.files.FileUtils;
import app.files.KeyboardUtils;

import java.io.File;
import java.util.List;
import java.util.Set;

import ji.developmenttools.DevelopmentToolsService;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.view.StateView;

import filetype.FileType;


import app.dialog2.ExportDialog;
import app.dialog2.OutOfQuotaDialog;

import wl.SplitRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class OrderingSplitFragment extends ToolFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Stays null until the first page list arrives; showPages then reuses it.
     */
    public SplitPageAdapter adapter;
    /**
     * Resolved from the fragment arguments on the first getInputFile call, so the arguments must
     * be set before that call.
     */
    public final Lazy inputFile$delegate;
    public RecyclerView recyclerView;
    public MaterialToolbar toolbar;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        public final OrderingSplitFragment newInstance(String filePath) {
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            OrderingSplitFragment orderingSplitFragment = new OrderingSplitFragment();
            // Stores the path under "data", the key the lazy input-file provider reads back.
            orderingSplitFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("data", filePath)));
            return orderingSplitFragment;
        }
    }

    public OrderingSplitFragment() {
        final class InputFileProvider extends Lambda<File> implements Function0<File> {
            public InputFileProvider() {
                super(0);
            }

            @Override
            public final File invoke() {
                String string;
                Bundle arguments = OrderingSplitFragment.this.getArguments();
                // With no arguments or no "data" entry, the File is built from an empty string
                // instead of failing.
                return new File((arguments == null || (string = arguments.getString("data")) == null) ? "" : string);
            }
        }
        this.inputFile$delegate = LazyKt.lazy(new InputFileProvider());
    }

    public final File getInputFile() {
        return (File) this.inputFile$delegate.getValue();
    }

    public final MaterialButton getNextButton() {
        // Looked up on every call; it is null before the fragment's view exists or after the view
        // is destroyed, so callers must check.
        View view = getView();
        return view != null ? (MaterialButton) view.findViewById(R.id.btn_next) : null;
    }

    public final StateView getStateView() {
        View view = getView();
        return view != null ? (StateView) view.findViewById(R.id.state_view) : null;
    }

    /**
     * Static accessors that let the callback classes in this package reach the state view, the
     * page display and the input file.
     */
    public static final StateView access$getStateView(OrderingSplitFragment orderingSplitFragment) {
        return orderingSplitFragment.getStateView();
    }

    public static final void access$showPages(OrderingSplitFragment orderingSplitFragment, List list) {
        orderingSplitFragment.showPages(list);
    }

    public static final File access$getInputFile(OrderingSplitFragment orderingSplitFragment) {
        return orderingSplitFragment.getInputFile();
    }

    public final void setNextEnabled(boolean enabled) {
        MaterialButton nextButton = getNextButton();
        if (nextButton != null) {
            // A disabled button is dimmed to half opacity; with no view the call does nothing.
            nextButton.setAlpha(enabled ? 1.0f : 0.5f);
            nextButton.setEnabled(enabled);
        }
    }

    public final void showPages(List<Bitmap> items) {
        // The first call creates the adapter with a selection listener; later calls only replace
        // its items, so the same adapter and listener stay in place across refreshes.
        SplitPageAdapter splitPageAdapter = this.adapter;
        if (splitPageAdapter == null) {
            final OrderingSplitFragment orderingSplitFragment = this;
            this.adapter = new SplitPageAdapter(items, true, set -> OrderingSplitFragment.showPages$lambda$0(orderingSplitFragment, set));
        } else if (splitPageAdapter != null) {
            splitPageAdapter.replaceItems(items);
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // Attaching on every call keeps the list pointed at the current adapter; if the list
            // has not been found, the pages are only held in the adapter.
            recyclerView.setAdapter(this.adapter);
        }
    }

    public static final void showPages$lambda$0(OrderingSplitFragment this$0, Set selected) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(selected, "selected");
        // Next is enabled exactly when at least one page is selected, so deselecting the last page
        // disables it again.
        this$0.setNextEnabled(!selected.isEmpty());
    }

    /**
     * Does nothing without an adapter or with an empty selection; otherwise it hands ShowRewardRef
     * and QuotaResultHandler to the quota check.
     */
    public final void startSplit() {
        SelectableAdapter selectableAdapter = this.adapter;
        if (selectableAdapter != null) {
            final Set selectedPositions = selectableAdapter.getSelectedPositions();
            if (selectedPositions == null || selectedPositions.isEmpty()) {
                return;
            }
            // Runs once the quota check is done; the flag tells whether the result opens without an ad
            final class QuotaResultHandler extends Lambda implements Function1 {
                public QuotaResultHandler() {
                    super(1);
                }

                @Override
                public Object invoke(Object obj) {
                    invoke(((Boolean) obj).booleanValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(boolean z) {
                    Activity activity = OrderingSplitFragment.this.getActivity();
                    // The dialog needs a live context, so nothing is shown if the activity is gone
                    // or finishing.
                    if (activity != null && !activity.isFinishing()) {
                        ExportDialog.Companion companion = ExportDialog.Companion;
                        Context context = OrderingSplitFragment.this.requireContext();
                        FileType fileType = FileType.PDF;
                        File convertFolder = FileUtils.getConvertsDir(OrderingSplitFragment.this.requireContext());
                        Intrinsics.checkNotNullExpressionValue(convertFolder, "getConvertFolder(requireContext())");
                        // The output file sits in the converts folder and is named from a time
                        // stamp in the pattern hh_mm_ss-dd-MM-yyyy with the "Split_files" label,
                        // built through FileType.PDF.
                        File outputFile = fileType.buildOutputFile(convertFolder, new File(KeyboardUtils.formatDate(System.currentTimeMillis(), "hh_mm_ss-dd-MM-yyyy")), "Split_files");
                        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                        // Mask 14 (binary 1110) marks the three null arguments as left to their
                        // defaults; the export result goes to SplitCallback along with the quota
                        // flag and the selected positions.
                        ExportDialog.Companion.show$default(companion, context, null, null, null, true, outputFile, new SplitCallback(z, OrderingSplitFragment.this, selectedPositions), 14, null);
                    }
                }
            }
            final OrderingSplitFragment orderingSplitFragment = this;
            // ShowRewardRef gives the quota check a way to call this fragment's showReward.
            OutOfQuotaDialog.Companion.showIfOutOfQuota(orderingSplitFragment, new ShowRewardRef(this), new QuotaResultHandler());
        }
    }

    @Override
    public String getScreenName() {
        return "OrderingSplitFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_ordering_split_file, container, false);
    }

    @Override
    public void initView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Next starts disabled until the page listener reports a selection.
        setNextEnabled(false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rcv_fragment_file_list);
        this.toolbar = (MaterialToolbar) view.findViewById(R.id.toolbar_fragments);
        MaterialToolbar materialToolbar = this.toolbar;
        if (materialToolbar != null) {
            materialToolbar.setTitle(getInputFile().getName());
            final OrderingSplitFragment orderingSplitFragment = this;
            // Navigation goes through the activity's back handling rather than removing the
            // fragment directly.
            materialToolbar.setNavigationOnClickListener(view2 -> OrderingSplitFragment.onViewCreated$lambda$2$lambda$1(orderingSplitFragment, view2));
            materialToolbar.setOnMenuItemClickListener(menuItem -> OrderingSplitFragment.onViewCreated$lambda$3(orderingSplitFragment, menuItem));
        }
        MaterialButton nextButton = getNextButton();
        if (nextButton != null) {
            final OrderingSplitFragment orderingSplitFragment = this;
            nextButton.setOnClickListener(view2 -> OrderingSplitFragment.onViewCreated$lambda$5(orderingSplitFragment, view2));
        }
    }

    public static final void onViewCreated$lambda$2$lambda$1(OrderingSplitFragment this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.requireActivity().onBackPressed();
    }

    public static final boolean onViewCreated$lambda$3(OrderingSplitFragment this$0, MenuItem menu) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The menu item is never inspected, so every item toggles select-all; returning false
        // reports the click as not consumed.
        SelectableAdapter selectableAdapter = this$0.adapter;
        if (selectableAdapter != null) {
            selectableAdapter.toggleSelectAll();
        }
        return false;
    }

    public static final void onViewCreated$lambda$5(OrderingSplitFragment this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.startSplit();
    }

    @Override
    public void initData() {
        // Runs only while the view exists and the fragment is attached, because the callbacks
        // started here update views.
        if (getView() != null && !isDetached()) {
            final class ServiceHandler extends Lambda implements Function1 {
                public ServiceHandler() {
                    super(1);
                }

                public final void invoke(DevelopmentToolsService service) {
                    Intrinsics.checkNotNullParameter(service, "service");
                    String absolutePath = OrderingSplitFragment.access$getInputFile(OrderingSplitFragment.this).getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
                    PageListCallback pageListCallback = new PageListCallback(OrderingSplitFragment.this);
                    // The request carries the absolute input path and PageListCallback, which
                    // receives the page bitmaps.
                    SplitRequest request = new SplitRequest(absolutePath, pageListCallback);
                    // StatusCallback turns the tool's status changes into StateView states.
                    service.runTool("SPLIT_PDF_KEY_TOOL", request, new StatusCallback(OrderingSplitFragment.this));
                }

                @Override
                public Object invoke(Object obj) {
                    invoke((DevelopmentToolsService) obj);
                    return Unit.INSTANCE;
                }
            }
            withService(new ServiceHandler());
        }
    }

}
