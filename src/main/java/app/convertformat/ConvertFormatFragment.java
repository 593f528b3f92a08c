/*
 * Screen where the user picks the format to convert a file to, names the output, and moves on to
 * the conversion screen. The file path arrives in the arguments under "data". initData detects the
 * file's type, chooses targets with getFormatsFor, and binds them to the recycler view through
 * ConvertFormatAdapter. Picking a format calls convertTo, which builds an output file in the
 * converts directory and opens ExportDialog. The dialog's result callback opens the fragment
 * supplied by ConvertResultFragmentProvider. View lookups and the ad manager sit in Lazy fields
 * that onDestroyView replaces, so a recreated view gets fresh ones.
 */
package app.convertformat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import ads.BaseListAdapter;

import config.BannerAdConfig;
import hooks.LifecycleHooks;
import adtypes.BannerType;
import admanager.AdManager;
import adlib.BannerOptions;
import app.ads2.AdViewOptions;
import app.base.ToolFragment;
import app.dialog2.ExportDialog;
import filetype.FileType;
import app.files.FileUtils;
import remoteconfig.RemoteConfig;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.model.FileIconType;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Fragment that lets the user pick a target conversion format.
 */
public final class ConvertFormatFragment extends ToolFragment {

    /**
     * Static entry point that creates the fragment with its file path argument.
     */
    public static final ConvertFormatFragmentFactory factory = new ConvertFormatFragmentFactory(null);

    /**
     * Set in initData and holds the adapter last attached to the recycler view, or null before
     * initData runs.
     */
    public ConvertFormatAdapter adapter;
    /**
     * Each of these is resolved once and then reused, a null result included; the view-based
     * ones are renewed when the view is destroyed. The view-based ones must first be read after
     * the view exists.
     */
    public Lazy recyclerViewLazy = LazyKt.lazy(new RecyclerViewProvider());
    public Lazy toolbarLazy = LazyKt.lazy(new ToolbarProvider());
    /**
     * Not renewed in onDestroyView, because the arguments stay the same when the view is
     * recreated.
     */
    public final Lazy filePathLazy = LazyKt.lazy(new FilePathProvider());
    /**
     * Built from getViewLifecycleOwner, which throws IllegalStateException when no view exists.
     * Reading this outside the view's lifetime therefore fails instead of returning null.
     */
    public Lazy adPresenterLazy = LazyKt.lazy(new AdPresenterProvider());

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_select_convert_format, container, false);
    }

    @Override
    public void initView(@NotNull View view) {
        // A null toolbar, when the view or the id is absent, just leaves the back arrow without a
        // handler.
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            ConvertFormatFragment fragment = this;
            // Routes the back arrow through onBackClicked to the activity's onBackPressed.
            toolbar.setNavigationOnClickListener(
                    (View.OnClickListener) clickedView -> onBackClicked(fragment, clickedView));
        }
        showBanner();
    }

    @Override
    public void initData() {
        // A missing path becomes File(""), whose extension is empty. The targets then depend only
        // on what detectFileType reports for that file.
        String path = getFilePath();
        File file = new File(path != null ? path : "");
        // The extension is lowercased so the "xlsx" and "pptx" checks in getFormatsFor match
        // any case on this path.
        List<FileType> formats = getFormatsFor(FilesKt.getExtension(file).toLowerCase(Locale.ROOT), FileUtils.detectFileType(file));
        ConvertFormatAdapter newAdapter = new ConvertFormatAdapter(formats);
        // Taps reach FormatSelectHandler, which starts convertTo with the tapped format.
        newAdapter.setOnItemClick(new FormatSelectHandler());
        adapter = newAdapter;
        // If the recycler view is not found, the adapter is still built and stored but never
        // shown.
        RecyclerView view = getRecyclerView();
        if (view != null) {
            view.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView while the view lifecycle owner still exists. If the Lazy
        // was never read, this creates the manager just to destroy it.
        getAdPresenter().onDestroy();
        super.onDestroyView();
        // New Lazy instances drop references into the destroyed view, so the next view's widgets
        // are looked up again instead of reusing stale ones.
        recyclerViewLazy = LazyKt.lazy(new RecyclerViewProvider());
        toolbarLazy = LazyKt.lazy(new ToolbarProvider());
        adPresenterLazy = LazyKt.lazy(new AdPresenterProvider());
    }

    @NotNull
    @Override
    public String getScreenName() {
        return "SelectConvertFormatFragment";
    }

    /**
     * Shows a banner ad in ln_banner, and returns without one if the view, container, context or
     * activity is missing. The remote flag use_collapsible_choose_format chooses a collapsible
     * bottom banner over a plain banner.
     */
    public final void showBanner() {
        View view = getView();
        View banner = view != null ? view.findViewById(R.id.ln_banner) : null;
        if (banner == null) {
            return;
        }

        // The banner type is set before the loader and activity, and all three are on the config
        // before it is handed to the ad manager.
        BannerAdConfig config = new BannerAdConfig();
        config.bannerType =
                RemoteConfig.getBoolean("use_collapsible_choose_format")
                        ? BannerType.COLLAPSIBLE_BOTTOM
                        : BannerType.BANNER;

        Context context = getContext();
        if (context == null) {
            return;
        }
        BannerOptions viewOptions = AdViewOptions.adViewOptions(context).build();
        config.setAdLoader(viewOptions);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            config.setActivity(activity);
            getAdPresenter().showBanner(banner, config);
        }
    }

    /**
     * Maps a lowercase extension and a detected icon type to target formats, with the same table
     * as the dialog. For example, DOC gives eight targets starting with PDF, and (pptx, PPT) gives
     * PDF, TXT and PPT. A null type gives an empty list.
     */
    public final List<FileType> getFormatsFor(String fileName, FileIconType iconType) {
        // Checked before the switch, because switching on a null enum throws NullPointerException.
        if (iconType == null) {
            return CollectionsKt.emptyList();
        }
        switch (iconType) {
            case PDF:
                return CollectionsKt.listOf(
                        FileType.DOC, FileType.DOCX, FileType.TXT, FileType.RTF, FileType.JPG,
                        FileType.PPT, FileType.PPTX, FileType.XLS, FileType.XLSX);
            case EXCEL:
                return Intrinsics.areEqual(fileName, "xlsx")
                        ? CollectionsKt.listOf(FileType.PDF, FileType.XLS)
                        : CollectionsKt.listOf(FileType.PDF, FileType.XLSX);
            case TEXT:
                return CollectionsKt.listOf(
                        FileType.PDF, FileType.DOC, FileType.DOCX, FileType.ODT, FileType.RTF,
                        FileType.PPT, FileType.PPTX, FileType.XLS, FileType.XLSX);
            case DOC:
                return CollectionsKt.listOf(
                        FileType.PDF, FileType.TXT, FileType.ODT, FileType.RTF, FileType.PPT,
                        FileType.PPTX, FileType.XLS, FileType.XLSX);
            case PPT:
                return Intrinsics.areEqual(fileName, "pptx")
                        ? CollectionsKt.listOf(FileType.PDF, FileType.TXT, FileType.PPT)
                        : CollectionsKt.listOf(FileType.PDF, FileType.TXT, FileType.PPTX);
            case IMAGE:
                return CollectionsKt.listOf(FileType.PDF);
            default:
                return CollectionsKt.emptyList();
        }
    }

    /**
     * Builds the output file under the converts directory from the source file and the "Convert"
     * label, then opens ExportDialog. Its title and name hint carry the target's uppercase
     * extension, so docx shows as DOCX. The boolean flag is true only for a PDF target.
     */
    public final void convertTo(FileType fileType) {
        // requireContext throws if the fragment is detached, so this must run while it is
        // attached, as it is during a list tap.
        File outputDir = FileUtils.getConvertsDir(requireContext());
        Intrinsics.checkNotNullExpressionValue(outputDir, "getConvertsDir(requireContext())");
        String path = getFilePath();
        File file = new File(path != null ? path : "");
        File outputFile = fileType.buildOutputFile(outputDir, file, "Convert");
        ExportDialog.Companion companion = ExportDialog.Companion;
        Context context = requireContext();
        boolean showInside = fileType == FileType.PDF;
        String upperExtension = fileType.getExtension()
                .toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperExtension, "this as java.lang.String).toUpperCase(Locale.ROOT)");

        String title = getString(R.string.format_convert_to, upperExtension);
        String actionText = getString(R.string.text_convert);
        String nameExtension = fileType.getExtension()
                .toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(nameExtension, "this as java.lang.String).toUpperCase(Locale.ROOT)");
        String fileNameHint = getString(
                R.string.format_file_name,
                nameExtension);

        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        companion.show(
                context,
                title,
                actionText,
                fileNameHint,
                showInside,
                outputFile,
                new FileResultCallback(fileType));
    }

    /**
     * These static helpers take the fragment explicitly so the lambda classes and
     * ConvertResultFragmentProvider can call into it.
     */
    public static final void onBackClicked(ConvertFormatFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.requireActivity().onBackPressed();
    }

    public static final void onFormatChosen(ConvertFormatFragment fragment, FileType fileType) {
        fragment.convertTo(fileType);
    }

    /**
     * Lets ConvertResultFragmentProvider read the source path when it builds the result screen.
     */
    public static final String getFilePathOf(ConvertFormatFragment fragment) {
        return fragment.getFilePath();
    }

    public final String getFilePath() {
        return (String) filePathLazy.getValue();
    }

    public final RecyclerView getRecyclerView() {
        return (RecyclerView) recyclerViewLazy.getValue();
    }

    public final MaterialToolbar getToolbar() {
        return (MaterialToolbar) toolbarLazy.getValue();
    }

    public final AdManager getAdPresenter() {
        return (AdManager) adPresenterLazy.getValue();
    }

    private final class RecyclerViewProvider extends Lambda<RecyclerView>
            implements Function0<RecyclerView> {

        public RecyclerViewProvider() {
            super(0);
        }

        /**
         * The view must exist on first read, because the Lazy keeps whatever this returns until
         * onDestroyView replaces it.
         */
        public final RecyclerView invoke() {
            View view = ConvertFormatFragment.this.getView();
            return view != null
                    ? (RecyclerView) view.findViewById(R.id.recycler_view)
                    : null;
        }
    }

    public static final class ConvertFormatFragmentFactory {
        public ConvertFormatFragmentFactory() {
        }

        public ConvertFormatFragmentFactory(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final ConvertFormatFragment newInstance(@NotNull String filePath) {
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            ConvertFormatFragment fragment = new ConvertFormatFragment();
            // Stored under "data", the same key FilePathProvider reads back.
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("data", filePath)));
            return fragment;
        }
    }

    private final class ToolbarProvider extends Lambda<MaterialToolbar>
            implements Function0<MaterialToolbar> {

        public ToolbarProvider() {
            super(0);
        }

        public final MaterialToolbar invoke() {
            View view = ConvertFormatFragment.this.getView();
            return view != null
                    ? (MaterialToolbar) view.findViewById(R.id.toolbar)
                    : null;
        }
    }

    private final class FilePathProvider extends Lambda<String> implements Function0<String> {

        public FilePathProvider() {
            super(0);
        }

        /**
         * Null when there are no arguments or no "data" entry. Callers turn null into an empty
         * path.
         */
        public final String invoke() {
            Bundle arguments = ConvertFormatFragment.this.getArguments();
            return arguments != null ? arguments.getString("data") : null;
        }
    }

    private final class AdPresenterProvider extends Lambda<AdManager> implements Function0<AdManager> {

        public AdPresenterProvider() {
            super(0);
        }

        /**
         * Passes the ad manager a function reference to LifecycleHooks.canShowAds together with
         * the view's lifecycle.
         */
        public final AdManager invoke() {
            return new AdManager(
                    new CanShowAdsReference(LifecycleHooks.INSTANCE),
                    ConvertFormatFragment.this.getViewLifecycleOwner().getLifecycle());
        }
    }

    private final class FormatSelectHandler extends Lambda implements Function3 {

        public FormatSelectHandler() {
            super(3);
        }

        public final void onFormatSelected(@NotNull BaseListAdapter<FileType, ConvertFormatAdapter.FormatViewHolder> adapterInstance,
                                           int position,
                                           @NotNull FileType formatItem) {
            Intrinsics.checkNotNullParameter(adapterInstance, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(formatItem, "item");
            // The adapter and position are ignored, and the chosen format goes straight to
            // convertTo.
            onFormatChosen(ConvertFormatFragment.this, formatItem);
        }

        @Override
        public Object invoke(Object adapterInstance, Object position, Object formatItem) {
            onFormatSelected((BaseListAdapter) adapterInstance, ((Number) position).intValue(), (FileType) formatItem);
            return Unit.INSTANCE;
        }
    }

    private final class FileResultCallback extends Lambda implements Function2 {

        /**
         * The target chosen in the list, carried through ExportDialog to the result screen.
         */
        private final FileType fileType;

        public FileResultCallback(FileType fileType) {
            super(2);
            this.fileType = fileType;
        }

        /**
         * Receives the output file and an optional name, then opens the result screen through
         * openFragment with a provider that builds the fragment when it is invoked.
         */
        public final void onResult(@NotNull File resultFile, @Nullable String name) {
            Intrinsics.checkNotNullParameter(resultFile, "resultFile");
            ConvertFormatFragment fragment = ConvertFormatFragment.this;
            fragment.openFragment(new ConvertResultFragmentProvider(fragment, resultFile, fileType, name));
        }

        @Override
        public Object invoke(Object resultFile, Object name) {
            onResult((File) resultFile, (String) name);
            return Unit.INSTANCE;
        }
    }
}
