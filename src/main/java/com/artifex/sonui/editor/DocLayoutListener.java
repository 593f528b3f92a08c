/*
 * Starts loading a document into NUIDocView on the first global layout of its document view. It
 * takes one of three paths: reuse the existing session, begin from a supplied start state, or open
 * the document URI. Each path sets up the file state, then gives runStateTask a refresh step and a
 * follow-up. The follow-up points the doc view, the page list when used, the doc holder when
 * present and the doc watcher at the session's document. It also installs a session listener
 * (SwapDocListener, OpenDocListener or NewDocListener) that reports loading back to the view.
 * Content URIs are first resolved to a path in the background.
 */
package com.artifex.sonui.editor;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.artifex.solib.DocTypeUtils;

import editorkit.Integers;
import editorkit.PathFileState;
import editorkit.Strings;

public class DocLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final NUIDocView nuiDocView;
    public final Activity activity;
    
    public DocLayoutListener(NUIDocView nuiDocView, Activity activity){
        this.nuiDocView = nuiDocView;
        this.activity = activity;
    }
    
    /**
     * Attaches the document an existing session already holds, without creating a new session, and
     * switches its callbacks to SwapDocListener. The page list scale comes from an integer
     * resource read as a percentage, so a value of 20 gives 0.2.
     */
    private void bindDocument(NUIDocView view, Activity activity) {
        NUIDocView.getFileState(nuiDocView).setChanged(false);
        NUIDocView.setDisplayPath(view, NUIDocView.getFileState(view).getDisplayPath());
        NUIDocView.getDocView(nuiDocView).setDoc(nuiDocView.session.getDoc());
        if (nuiDocView.usePageList()) {
            NUIDocView.getPageList(nuiDocView).setDoc(nuiDocView.session.getDoc());
        }
        if(NUIDocView.getDocHolder(nuiDocView)!=null) {
            NUIDocView.getDocHolder(nuiDocView).setSoDOc(nuiDocView.session.getDoc());
        }
        nuiDocView.docWatcher.setDoc(nuiDocView.session.getDoc());

        nuiDocView.session.setListener(new SwapDocListener(this, activity));

        if (nuiDocView.usePageList()) {
            float scale = nuiDocView.getResources().getInteger(Integers.pageListScale) / 100f;
            NUIDocView.getPageList(nuiDocView).setScale(scale);
        }

        nuiDocView.afterDocumentSet();
    }

    private void createEditor(NUIDocView view, Activity activity) {
        // The session must be assigned first, because every following line reads it back through
        // nuiDocView.session; onGlobalLayout passes the same view as both arguments.
        view.session = new DocumentSession(activity, NUIDocView.getSessionSource(view));
        nuiDocView.session.setFileState(NUIDocView.getFileState(nuiDocView));
        nuiDocView.session.setListener(new OpenDocListener(this, activity));
        nuiDocView.session.setSourcePath(NUIDocView.getFileState(nuiDocView).getSourcePath());

        NUIDocView.getDocView(nuiDocView).setDoc(nuiDocView.session.getDoc());
        if (nuiDocView.usePageList()) {
            NUIDocView.getPageList(nuiDocView).setDoc(nuiDocView.session.getDoc());
        }
        if(NUIDocView.getDocHolder(nuiDocView)!=null) {
            NUIDocView.getDocHolder(nuiDocView).setSoDOc(nuiDocView.session.getDoc());
        }
        nuiDocView.docWatcher.setDoc(nuiDocView.session.getDoc());

        if (!nuiDocView.usePageList()) {
            nuiDocView.afterDocumentSet();
            return;
        }

        // A fixed thumbnail scale of 0.2 is used here instead of the resource value that
        // bindDocument reads.
        NUIDocView.getPageList(nuiDocView).setScale(0.2f);
        nuiDocView.afterDocumentSet();
    }

    /**
     * Follows the same steps as createEditor but is reached after opening a file by path: it
     * clears the changed mark first and installs NewDocListener, whose cancel and error handlers
     * mark the load as failed.
     */
    private void createEditorWithTemplate(NUIDocView view, Activity activity) {
        NUIDocView.getFileState(nuiDocView).setChanged(false);
        view.session = new DocumentSession(activity, NUIDocView.getSessionSource(view));

        nuiDocView.session.setFileState(NUIDocView.getFileState(nuiDocView));
        nuiDocView.session.setListener(new NewDocListener(this, activity));
        nuiDocView.session.setSourcePath(NUIDocView.getFileState(nuiDocView).getSourcePath());

        NUIDocView.getDocView(nuiDocView).setDoc(nuiDocView.session.getDoc());
        if (nuiDocView.usePageList()) {
            NUIDocView.getPageList(nuiDocView).setDoc(nuiDocView.session.getDoc());
        }
        if(NUIDocView.getDocHolder(nuiDocView)!=null) {
            NUIDocView.getDocHolder(nuiDocView).setSoDOc(nuiDocView.session.getDoc());
        }
        nuiDocView.docWatcher.setDoc(nuiDocView.session.getDoc());

        if (!nuiDocView.usePageList()) {
            nuiDocView.afterDocumentSet();
            return;
        }

        NUIDocView.getPageList(nuiDocView).setScale(0.2f);
        nuiDocView.afterDocumentSet();
    }

    /**
     * refreshFirst, refreshSecond and refreshThird perform the same refresh of the current file
     * state with the open flag, one for each of the three opening paths passed to runStateTask.
     */
    private void refreshFirst() {
        NUIDocView.getFileState(nuiDocView).refresh(NUIDocView.getOpenFlag(nuiDocView));
    }

    private void refreshSecond() {
        NUIDocView.getFileState(nuiDocView).refresh(NUIDocView.getOpenFlag(nuiDocView));
    }

    private void refreshThird() {
        NUIDocView.getFileState(nuiDocView).refresh(NUIDocView.getOpenFlag(nuiDocView));
    }

    /**
     * The resolved file path becomes both the opened path and the display path. When state is
     * enabled, the file state comes from the state factory; otherwise it is a plain PathFileState
     * for that path. The state is refreshed before createEditorWithTemplate builds the session.
     */
    private void openDocument(Activity activity) {
        NUIDocView.setOpenedPath(nuiDocView, NUIDocView.getFilePath(nuiDocView));
        NUIDocView.setDisplayPath(nuiDocView, NUIDocView.getFilePath(nuiDocView));
        NUIDocView.prepareFileState(nuiDocView);
        NUIDocView.setFileState(nuiDocView, nuiDocView.settings.isStateEnabled() ?
                NUIDocView.getStateFactory(nuiDocView).createState(NUIDocView.getFilePath(nuiDocView), NUIDocView.getOpenFlag(nuiDocView))
                : new PathFileState(NUIDocView.getFilePath(nuiDocView)));
        NUIDocView.runStateTask(nuiDocView, this::refreshThird, ()->createEditorWithTemplate(nuiDocView, activity));
    }

    private void resolveUriPath(String[] outPath, Uri uri) {
        // The path is written into the one-element array so that the completion step, which runs
        // after this one, can read it.
        outPath[0] = DocTypeUtils.resolveContentPath(nuiDocView.getContext(), uri);
    }

    /**
     * The exact file-open marker shows only the open-failed message, and any other marker adds the
     * generic error detail. A real path becomes the file path, is remembered when the open flag is
     * set, and is then opened through doOpen.
     */
    private void handleOpenResult(String[] outPath, Activity activity, Runnable doOpen) {
        // results starting with "---" mark a failure
        if (outPath[0].equals("---fileOpen")) {
            DialogUtils.showMessage(activity,
                    nuiDocView.getContext().getString(Strings.errorTitle),
                    nuiDocView.getContext().getString(Strings.openFailed));
            return;
        }

        if (outPath[0].startsWith("---")) {
            String err = nuiDocView.getResources().getString(Strings.errorDetail);
            String src = nuiDocView.getContext().getString(Strings.openFailed);
            DialogUtils.showMessage(activity,
                    nuiDocView.getContext().getString(Strings.errorTitle),
                    src + ": \n\n" + err);
            return;
        }

        NUIDocView.setFilePath(nuiDocView, outPath[0]);
        if (NUIDocView.getOpenFlag(nuiDocView)) {
            nuiDocView.rememberPath(outPath[0]);
        }
        doOpen.run();
    }

    /**
     * Global layout callbacks fire on every layout pass. Removing the listener before any load
     * starts keeps the document from being opened again on later passes.
     */
    @Override
    public void onGlobalLayout() {
        // nothing to set up without the document view
        if (NUIDocView.getDocView(nuiDocView) == null) return;

        try {
            if (NUIDocView.getDocView(nuiDocView) != null && NUIDocView.getDocView(nuiDocView).getViewTreeObserver() != null) {
                NUIDocView.getDocView(nuiDocView).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        } catch (Exception e) {
            // failures while removing the listener are ignored
        }

        // Reusing a session requires the state factory, so it refuses to run when state is
        // disabled. The new state is restored from the saved state and given to the existing
        // session before bindDocument attaches the document.
        if (nuiDocView.reuseSession) {
            NUIDocView.setFilePath(nuiDocView, nuiDocView.session.getFilePath());
            NUIDocView.setOpenedPath(nuiDocView, NUIDocView.getFilePath(nuiDocView));
            if (!nuiDocView.settings.isStateEnabled()) {
                throw new UnsupportedOperationException();
            }
            NUIDocView.prepareFileState(nuiDocView);
            NUIDocView.setFileState(nuiDocView, NUIDocView.getStateFactory(nuiDocView).createState(NUIDocView.getFilePath(nuiDocView), NUIDocView.getOpenFlag(nuiDocView)));
            NUIDocView.getFileState(nuiDocView).restoreFrom(NUIDocView.getSavedState(nuiDocView));
            nuiDocView.session.setFileState(NUIDocView.getFileState(nuiDocView));
            NUIDocView.runStateTask(nuiDocView, this::refreshFirst, () ->bindDocument(nuiDocView, activity));
        } else if (nuiDocView.startState != null) {
            if (!nuiDocView.settings.isStateEnabled()) {
                throw new UnsupportedOperationException();
            }
            NUIDocView.setFilePath(nuiDocView, nuiDocView.startState.getWorkingPath());
            NUIDocView.setOpenedPath(nuiDocView, NUIDocView.getFilePath(nuiDocView));
            NUIDocView.setDisplayPath(nuiDocView, nuiDocView.startState.getDisplayPath());
            NUIDocView.prepareFileState(nuiDocView);
            NUIDocView.setFileState(nuiDocView, nuiDocView.startState);
            NUIDocView.runStateTask(nuiDocView, this::refreshSecond, () ->createEditor(nuiDocView, activity));
        } else {
            Runnable doOpen = () -> openDocument(activity);
            Uri uri = nuiDocView.docUri;
            String scheme = uri.getScheme();
            // The scheme match ignores case, so CONTENT also takes the background resolution path.
            if (scheme != null && scheme.equalsIgnoreCase("content")) {
                // content URIs are resolved to a path first, then opened
                String[] outPath = new String[1];
                NUIDocView.runInBackground(nuiDocView, ()->resolveUriPath(outPath, uri), ()->handleOpenResult(outPath, activity, doOpen));
            } else {
                // Other URIs use their path part directly. A URI without one shows an error and is
                // logged instead of being opened.
                NUIDocView.setFilePath(nuiDocView, uri.getPath());
                if (NUIDocView.getFilePath(nuiDocView) == null) {
                    DialogUtils.showMessage(activity,
                            nuiDocView.getContext().getString(Strings.noPathTitle),
                            nuiDocView.getContext().getString(Strings.openFailed));
                    Log.e("NUIDocView", " Uri has no path: " + uri.toString());
                    return;
                }
                doOpen.run();
            }
        }
    }
}
