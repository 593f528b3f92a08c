/*
 * Handles a save result: on 0 the new path becomes the display path of the view and its file
 * state, afterSave runs when flag is set, and the changed mark is cleared before status and
 * toolbar refresh; any other result clears the state's display path. The template flag is then
 * copied from the file state and the optional callback runs.
 */
package com.artifex.sonui.editor;

import editorkit.SaveResultListener;

public class DocConvertCallback implements SaveResultListener {
    public final NUIDocView nuiDocView;
    public final boolean flag;
    public final Runnable callback;
    
    public DocConvertCallback(NUIDocView nuiDocView, boolean flag, Runnable callback){
        this.nuiDocView = nuiDocView;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public void onResult(int result, String path) {
        if (result == 0) {
            NUIDocView.setDisplayPath(nuiDocView, path);
            NUIDocView.getFileState(nuiDocView).setDisplayPath(path);
            if (flag){
                nuiDocView.afterSave();
            }

            // A finished view returns here, so the template flag update and the callback are both
            // skipped.
            if (nuiDocView.finished) return;

            NUIDocView.getFileState(nuiDocView).setChanged(false);
            nuiDocView.refreshStatus();
            nuiDocView.refreshToolbar();
        } else {
            NUIDocView.getFileState(nuiDocView).setDisplayPath(null);
        }

        nuiDocView.setIsTemplate(NUIDocView.getFileState(nuiDocView).isTemplate());
        if(callback != null){
            callback.run();
        }
    }
}
