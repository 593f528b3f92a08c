package com.artifex.sonui.editor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jobserver.DocumentTasks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the editor SDK's print session (the SDK is not available): [t] hands the file to
 * Android's print service as a PDF (another document converted as the document-job stand-in server
 * converts), [u] ends the session.
 */
public class n_2 {
    private final Activity activity;
    private final File file;
    private boolean cancelled;

    private n_2(Activity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    public static n_2 q(Activity activity, File file) {
        return new n_2(activity, file);
    }

    /**
     * Starts printing; [loading] hears true while the file is handed over and false once the print
     * service has it.
     */
    public n_2 t(Function1<? super Boolean, Unit> loading) {
        loading.invoke(true);
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        if (printManager != null && !cancelled) {
            printManager.print(file.getName(), new FileAdapter(), null);
        }
        loading.invoke(false);
        return this;
    }

    public void u() {
        cancelled = true;
    }

    /** Hands the print service the PDF's bytes, or those of the document converted to PDF. */
    private final class FileAdapter extends PrintDocumentAdapter {
        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            if (cancellationSignal.isCanceled() || cancelled) {
                callback.onLayoutCancelled();
                return;
            }
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(file.getName())
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .build();
            callback.onLayoutFinished(info, true);
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                            CancellationSignal cancellationSignal, WriteResultCallback callback) {
            String name = file.getName();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            try (InputStream in = new FileInputStream(extension.equals("pdf") ? file : converted(extension));
                 OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        return;
                    }
                    out.write(buffer, 0, n);
                }
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (Exception e) {
                callback.onWriteFailed(e.getMessage());
            }
        }

        private File converted(String extension) throws IOException {
            File pdf = File.createTempFile("print", ".pdf", activity.getCacheDir());
            DocumentTasks.convert(file, extension, "pdf", pdf);
            return pdf;
        }
    }
}
