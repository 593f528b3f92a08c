/*
 * A read-only NUIDocView for documents shown without editing: it is never editable, allows no
 * selection, reports no pages and has no tabs. Most hooks are empty or pass straight to the base
 * class. The file extension decides the few differences. It is read from the URI, or else from the
 * session's file path or the start state's source path. It settles whether the content counts as
 * plain text (txt) and whether the text tools button stays visible (txt or csv).
 */
package com.artifex.sonui.editor;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.artifex.solib.DocTypeUtils;

import compat.ColorCompat;
import editorkit.Colors;
import editorkit.Ids;
import editorkit.OptionsMenu;

public class OtherDocumentView extends NUIDocView {

    public TabData[] tabData = null;

    public OtherDocumentView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
    }

    /**
     * The URI takes priority. Without one, the session's path is preferred over the start state's
     * source path, and with neither an empty path is passed on. The result may be null, which both
     * callers check.
     */
    private String getFileExtension() {
        String ext = "";
        if (docUri != null)
            ext = DocTypeUtils.getUriExtension(getContext(), docUri);
        else {
            String path;
            if (session != null)
                path = session.getFilePath();
            else if (startState != null) {
                path = startState.getSourcePath();
            } else
                path = "";
            ext = DocTypeUtils.getPathExtension(path);
        }
        return ext;
    }


    @Override
    public boolean isPlainText() {
        String ext = getFileExtension();
        // The comparison ignores case, so TXT also counts as plain text; a null extension gives
        // false.
        return (ext != null && ext.compareToIgnoreCase("txt") == 0);
    }

    @Override
    public void configureButtons() {
        super.configureButtons();
        String ext = getFileExtension();
        // Every extension except txt and csv hides the button, ignoring case, so a file ending in
        // CSV keeps it. A null extension also hides it.
        if (ext == null || (ext.compareToIgnoreCase("txt") != 0 && ext.compareToIgnoreCase("csv") != 0) ) {
            setButtonVisibility(Ids.textToolsButton, GONE);
        }
    }

    @Override
    public TabData[] getTabData() {

        // The empty array is created on first use, so callers get zero tabs rather than null.
        if (tabData == null) {
            tabData = new TabData[0];
        }
        return tabData;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void updateEditUi() {
        return;
    }


    @Override
    public void performPrimaryAction() {
        doPrimaryAction();
    }

    @Override
    public void performSecondaryAction() {
        doSecondaryAction();
    }

    @Override
    public int getLayoutId() {
        return pdfreader.pdfviewer.tool.docreader.R.layout.sodk_editor_other_document;
    }


    @Override
    public int getBorderColor() {
        return ColorCompat.getColor(getContext(), Colors.docBorder);
    }

    @Override
    public int getTabUnselectedColor() {
        return ColorCompat.getColor(getContext(), Colors.tabUnselected);
    }


    @Override
    public void prepareMenus() {
    }

    @Override
    public void handleMenuClick(View v) {
        super.handleMenuClick(v);
    }

    @Override
    public void prepareToolbar() {

    }

    @Override
    public void prepareTabs() {

    }

    @Override
    public boolean canSelect() {
        return false;
    }

    @Override
    public ActivityHandler createActivityHandler(Activity activity) {
        return new ActivityHandler(activity);
    }

    @Override
    public boolean hasPages() {
        return false;
    }


    @Override
    public void prepareButtons() {
    }

    @Override
    public void handleToolClick(View v) {
        super.handleToolClick(v);
    }

    /**
     * Empty on purpose for this view: nothing follows DocLayoutListener attaching the document,
     * not even the page-list work other views may do.
     */
    @Override
    public void afterDocumentSet() {
    }

    @Override
    public void updateToolbar() {
        super.updateToolbar();
    }

    @Override
    public void updateSelectionUi() {
    }

    @Override
    public OptionsMenu createOptionsMenu() {
        return new OptionsMenu(getMenuHost(), this, 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * The base class runs first; the edit button is then shown, or set to GONE so it takes no
     * layout space, to match visible.
     */
    @Override
    public void setEditVisible(boolean visible) {
        super.setEditVisible(visible);
        if (visible) {
            setButtonVisibility(Ids.editButton, VISIBLE);
        } else {
            setButtonVisibility(Ids.editButton, GONE);
        }
    }
}
