/*
 * Shows the pages of one PDF, whose path arrives in the fragment arguments, as selectable bitmaps,
 * and hands the chosen page positions to an export screen. startTool asks the tool service to
 * split the file. Rendered bitmaps come back through PagesConsumer into updatePages, and status
 * changes drive the state view through StatusListener. The Next button stays disabled until the
 * adapter reports a non-empty selection. Pressing it shows an interstitial ad when one is
 * available and, after it closes, opens the export fragment that ResultFragmentProvider builds
 * from the file, the selected positions and the tool config.
 */
package app.solrimex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SplitPageAdapter;
import app.base.ToolFragment;

import ads.BaseListAdapter;
import ads.SelectableAdapter;

import common.AdCloseListener;

import admanager.AdManager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import androidx.core.os.BundleKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;
import java.util.Set;

import ji.developmenttools.DevelopmentToolsService;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.view.StateView;

import wl.SplitRequest;

public final class PdfContentSplitFragment extends ToolFragment {

    /**
     * Shared factory; newInstance is the way to create this fragment with its file path set.
     */
    public static final Factory factory = new Factory(null);

    public MaterialToolbar toolbar;
    public RecyclerView recycler;
    /**
     * Created on the first delivery of pages and reused for later deliveries.
     */
    public SplitPageAdapter adapter;

    public final Lazy fileLazy;

    public PdfContentSplitFragment() {
        // Resolved on first access only. A missing bundle or "data" entry gives a File with an
        // empty path instead of an exception.
        fileLazy = LazyKt.lazy(new Function0<File>() {
            @Override
            public File invoke() {
                Bundle arguments = getArguments();
                String value = arguments == null ? null : arguments.getString("data");
                String path = value != null ? value : "";
                return new File(path);
            }
        });
    }

    @Override
    public String getScreenName() {
        return "PdfContentSplitFragment";
    }

    @Override
    public void startTool() {
        // Skips the split when there is no view to show results in or the fragment is detached.
        if (getView() != null && !isDetached()) {
            withService(new Function1<DevelopmentToolsService, Unit>() {
                @Override
                public Unit invoke(DevelopmentToolsService service) {
                    String absolutePath = fileOf(PdfContentSplitFragment.this).getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
                    SplitRequest request = new SplitRequest(absolutePath, 0,
                            new PagesConsumer(PdfContentSplitFragment.this));
                    // StatusListener maps each split status to a state view change while the pages
                    // load.
                    service.runTool("SPLIT_PDF_KEY_TOOL", request,
                            new StatusListener(PdfContentSplitFragment.this));
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_pdf_edit_content_file, container, false);
    }

    @Override
    public void initView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Next starts disabled and is only enabled by the adapter's selection callback.
        setNextEnabled(false);
        this.recycler = view.findViewById(R.id.rcv_fragment_file_list);
        this.toolbar = view.findViewById( R.id.toolbar_fragments);
        if (this.toolbar != null) {
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View it) {
                    requireActivity().onBackPressed();
                }
            });
        }

        MaterialButton button = this.getNextButton();
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View it) {
                    startSplitAfterAd();
                }
            });
        }
    }

    public final void updatePages(final List<Bitmap> items) {
        // A later delivery replaces the existing adapter's items instead of building a new
        // adapter, so the selection callback stays the same.
        if (this.adapter != null) {
            final BaseListAdapter listAdapter = (BaseListAdapter)this.adapter;
            if (listAdapter != null) {
                listAdapter.replaceItems(items);
            }
        } else {
            // The callback runs on selection changes: selecting one page gives size 1, which
            // enables Next, and clearing all pages disables it again.
            this.adapter = new  SplitPageAdapter(items, true, (selected)->
                    setNextEnabled(selected.size() > 0));
        }

        if (this.recycler != null) {
            // The adapter is set again on every delivery, including when it is reused.
            this.recycler.setAdapter((RecyclerView.Adapter<?>) this.adapter);
        }

    }

    public final void setNextEnabled(final boolean enabled) {
        View nextView = this.getNextButton();
        MaterialButton button = nextView instanceof MaterialButton ? (MaterialButton)nextView : null;
        if (button != null) {
            View target = (View)button;
            // A disabled button is dimmed to half opacity as well as made unclickable.
            target.setAlpha(enabled ? 1.0F : 0.5F);
            target.setEnabled(enabled);
        }

    }

    public final void startSplitAfterAd() {
        // Nothing happens before any pages have arrived, because the adapter is still null.
        SelectableAdapter selectableAdapter = this.adapter;
        if (selectableAdapter != null) {
            Set<Integer> selected = selectableAdapter.getSelectedPositions();
            if (selected != null) {
                // An empty selection neither shows an ad nor navigates.
                if (selected.isEmpty()) {
                    return;
                } else {

                    // With an ad manager, navigation waits until the ad closes. Without one, the
                    // export screen opens at once.
                    AdManager adManager = getInterstitialAd();
                    if (adManager != null) {
                        FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        adManager.showAdWithCallback(activity, false, new AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                // Continue only while the host activity is still alive
                                Activity current = getActivity();
                                if (current == null || current.isFinishing()) {
                                    return;
                                }
                                // The same selected set read before the ad is passed on, so later
                                // selection changes made during the ad are seen through it.
                                openFragment(new ResultFragmentProvider(PdfContentSplitFragment.this, selected));
                            }
                        });
                    } else {
                        openFragment(new ResultFragmentProvider(this, selected));
                    }

                }

            }
        }
    }

    /**
     * Static bridges let PagesConsumer, StatusListener and the service callback reach the
     * fragment's members.
     */
    public static final void forwardPages(PdfContentSplitFragment fragment, List<Bitmap> pages) {
        fragment.updatePages(pages);
    }

    public static final File fileOf(PdfContentSplitFragment fragment) {
        return fragment.getFile();
    }

    public static final StateView stateViewOf(PdfContentSplitFragment fragment) {
        return fragment.getStateView();
    }

    public final MaterialButton getNextButton() {
        final View view = getView();
        // Looked up on each call, so it returns null before the view exists or after it is
        // destroyed.
        return view == null ? null : (MaterialButton)view.findViewById(R.id.btn_next);
    }

    public final File getFile() {
        // The first call runs the lazy initializer; later calls return the cached File.
        Object value = this.fileLazy.getValue();
        return (File)value;
    }

    public final StateView getStateView() {
        final View view = getView();
        return view == null ? null : (StateView)view.findViewById(R.id.state_view);
    }

    public static final class Factory {
        public final PdfContentSplitFragment newInstance(String filePath) {
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            PdfContentSplitFragment fragment = new PdfContentSplitFragment();
            // Stores the path under "data", the key that fileLazy reads back.
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("data", filePath)));
            return fragment;
        }

        public Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

    }
}
