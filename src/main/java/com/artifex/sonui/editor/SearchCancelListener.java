/*
 * Cancels the running search on the view's current document when the search progress dialog is
 * cancelled.
 */
package com.artifex.sonui.editor;

import dialog.SearchProgressDialog;

public class SearchCancelListener implements SearchProgressDialog.CancelListener {
    public final NUIDocView nuiDocView;
    
    public SearchCancelListener(NUIDocView nuiDocView){
        this.nuiDocView = nuiDocView;
    }

    @Override
    public void onCancel() {
        nuiDocView.getDoc().cancelSearch();
    }
}
