package support;

import android.app.Activity;

import androidx.core.util.Supplier;

import com.artifex.sonui.c_2;
import com.artifex.sonui.editor.NUIView;

import pdfreader.pdfviewer.tool.docreader.view.widget.FabView;

/**
 * The viewer's edit button: a tap on the FabView's edit button asks the viewer activity for its
 * edit tool (the editor's z0 hook, "edit PDF content") while a PDF is open. The document view is
 * read at each tap, so a document opened later counts; the FabView is read when the menu is built
 * (initViews binds it first) and on release.
 */
public final class FabMenu {
    private Activity activity;
    private final Supplier<NUIView> nuiView;
    private final Supplier<FabView> fabView;

    public FabMenu(Activity activity, Supplier<NUIView> nuiView, Supplier<FabView> fabView) {
        this.activity = activity;
        this.nuiView = nuiView;
        this.fabView = fabView;
        FabView fab = fabView.get();
        if (fab != null) {
            fab.setEditClick(this::onEditClick);
        }
    }

    private void onEditClick() {
        NUIView view = nuiView.get();
        if (activity instanceof c_2 && view != null && view.getDoc() != null && view.getDoc().getPdf() != null) {
            ((c_2) activity).z0();
        }
    }

    /** Drops the button's action and the activity. */
    public void release() {
        FabView fab = fabView.get();
        if (fab != null) {
            fab.editRunnable = null;
        }
        activity = null;
    }
}
