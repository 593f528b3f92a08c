/*
 * Chooses which document library handles a path, creates bitmaps to match, forwards document
 * progress to a listener, and routes clipboard reads and writes either through a settable bridge
 * or the Android system clipboard. Paths of the alternate type go to the document-view library and
 * all others to SOLib, and most type checks delegate to SOLib. Clipboard state is static and
 * shared: initClipboard must run before hasClipboardText or getClipboardText use the system
 * manager, while copyToClipboard initializes the manager itself when it is missing. ConfigOptions
 * gates every clipboard read and write.
 */
package com.artifex.solib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 *  Base for the document libraries, with static helpers for document types,
 *  bitmaps and the clipboard.
 */

public abstract class DocumentHelper
{
    /**
     * Counts clipboard changes that left content behind, as seen by the listener registered in
     * initClipboard; comparing two getCounter results shows whether the clipboard changed in
     * between.
     */
    private static int counter = 0;
    private static ClipboardManager clipboardManager;
    private static ClipboardManager.OnPrimaryClipChangedListener clipListener;

    public interface OnDocChangeListener
    {
        void onChange(int end, int pageCount, int sheetCount, String mode, String password, float changes, float opsMS);
    }

    public abstract SODoc openDocument(String path, DocOpenOptions options, Context appCtx);
    public abstract SOBitmap createBlankBitmap(int width, int height);

    /**
     * Alternate-type paths get the document-view library; every other path gets SOLib.
     */
    public static DocumentHelper forDocument(Activity activity, String path) {
        if (DocTypeUtils.isAltDocType(path))
            return getDocumentView(activity);
        else
            return getSOLib(activity);
    }

    //  when set, used instead of the system clipboard
    public static ClipboardBridge clipboardBridge;

    public static void initClipboard(Context context) {
        // The manager comes from the application context, and each call replaces the stored
        // manager and listener and registers the new listener.
        clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);

        clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            public void onPrimaryClipChanged() {
                // Only changes that leave a clip present (or a bridge reporting text) bump the
                // counter, so clearing the clipboard is not counted.
                if (DocumentHelper.hasClipboardText()) {
                    DocumentHelper.incrementCounter();
                }
            }
        };

        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    public static int getCounter() {
        return counter;
    }

    //  returns the value before the increment
    public static int incrementCounter() {
        // Post-increment: with the counter at 3 this returns 3 and leaves 4.
        return counter++;
    }

    public static boolean hasClipboardText() {
        if(!ConfigOptions.getInstance().isClipboardReadEnabled())
            return false;

        if (clipboardBridge == null)
            return clipboardManager.hasPrimaryClip();
        else
            return clipboardBridge.hasText();
    }

    public static String getClipboardText(Context ctx) {
        if(!ConfigOptions.getInstance().isClipboardReadEnabled())
            return "";

        String text = "";
        if (clipboardBridge == null) {
            if (clipboardManager.hasPrimaryClip())
                text = clipboardManager.getPrimaryClip().getItemAt(0).coerceToText(ctx).toString();
        }
        else
            text = clipboardBridge.getText();

        return text;
    }

    public static void copyToClipboard(Context ctx, String text) {
        if (!ConfigOptions.getInstance().isClipboardWriteEnabled())
            return;

        // Null text is dropped before any clipboard work, so no empty clip is written.
        if (text == null)
            return;

        if (clipboardBridge == null) {
            ClipData clip = ClipData.newPlainText("text", text);
            // Lazy initialization lets copying work even if initClipboard was never called.
            if (clipboardManager == null)
                initClipboard(ctx);

            if (clipboardManager != null)
                clipboardManager.setPrimaryClip(clip);
        }
        else
            clipboardBridge.setText(text);
    }

    public static boolean isWordDoc(Activity activity, String path)
    {
        return getSOLib(activity).isDocTypeDoc(path);
    }

    public static boolean isExcelDoc(Activity activity, String path)
    {
        return getSOLib(activity).isDocTypeExcel(path);
    }

    public static boolean isPowerPointDoc(Activity activity, String path)
    {
        return getSOLib(activity).isDocTypePowerPoint(path);
    }

    public static boolean isDocTypeDefault(Activity activity, String path)
    {
        return DocTypeUtils.matchesType(path, "");
    }

    public static boolean isOtherDoc(Activity activity, String path)
    {
        // Alternate-type paths are never reported as other documents, whatever SOLib would answer.
        if (DocTypeUtils.isAltDocType(path))
            return false;
        else
            return getSOLib(activity).isDocTypeOther(path);
    }

    public static boolean isTrackChangesEnabled2(Activity activity)
    {
        return getSOLib(activity).isTrackChangesEnabled();
    }

    public static String[] getVersionInfo2(Activity activity)
    {
        return getSOLib(activity).getVersionInfo();
    }

    public static ChooseDocListBase getDocumentView(Activity activity)
    {
        return ChooseDocListBase.getLib(activity);
    }

    public static SOLib getSOLib(Activity activity)
    {
        return SOLib.getLib(activity);
    }

    public static SOBitmap createBitmap(String extension, int width, int height){
        // Picks the bitmap class with the same alternate-type test forDocument uses, here applied
        // to an extension.
        if (DocTypeUtils.isAltDocType(extension))
            return new ExtendedBitmap(width, height);
        else
            return new SOBitmap(width, height);
    }

    /**
     * The cast requires doc to be a CallbackDoc, otherwise it throws ClassCastException; progress
     * arguments pass to the listener unchanged.
     */
    public static void addDocListener(SODoc doc, OnDocChangeListener listener) {
        ((CallbackDoc)doc).setProgressCallback(new CallbackDoc.ProgressCallback() {
            @Override
            public void onProgress(int end, int pageCount, int sheetCount, String mode, String password, float changes, float opsMS) {
                listener.onChange(end,pageCount,sheetCount,mode,password,changes,opsMS);
            }
        });
    }

    public static SOSecureFS getSecureFS()
    {
        return SOLib.getSecureFS();
    }

}
