/*
 * Screen that repairs a single file in place. The path comes from the filePath argument, and a
 * FixRequest is built from it for the base process flow to run. On success the same path is
 * returned to the caller through finishWithResult. Quitting always finishes the host activity, and
 * error messages are specific to repair failures.
 */
package app.pdf.process;

import android.os.Bundle;

import androidx.core.os.BundleKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import pdfreader.pdfviewer.tool.docreader.R;

import request.FixRequest;

import java.io.File;
import java.io.IOException;

public final class ProcessFixFileFragment extends ProcessToolsFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Resolved once, on first access; if the arguments or the key are missing, the result is a
     * File with an empty path.
     */
    public final Lazy file = LazyKt.lazy(getFile("filePath"));

    private final Function0<File> getFile(String key) {
        return new Function0<File>() {
            @Override
            public final File invoke() {
                Bundle arguments = getArguments();
                String path = arguments != null ? arguments.getString(key) : null;
                return new File(path == null ? "" : path);
            }
        };
    }

    @Override
    public String getScreenName() {
        return "ProcessFixFileFragment";
    }

    /**
     * An IOException gets the repair-specific network message and any other failure gets the
     * general repair message; unlike the base version, nothing is logged and the tool title is not
     * inserted.
     */
    @Override
    public String getErrorMessage(Exception exc) {
        String string;
        if (exc instanceof IOException) {
            string = getString(R.string.format_text_error_tools_fix_network);
        } else {
            string = getString(R.string.format_text_error_tools_fix);
        }
        return string;
    }

    public final File getFile() {
        return (File) file.getValue();
    }

    @Override
    public void onQuit() {
        requireActivity().finish();
    }

    @Override
    public FixRequest createTask() {
        return new FixRequest(getFile());
    }

    @Override
    public void onTaskFinished() {
        // The request is built from this single path, so the result reported back is the input
        // path itself.
        String absolutePath = getFile().getAbsolutePath();
        finishWithResult(absolutePath);
    }

    public static final class Companion {
        public final ProcessFixFileFragment newInstance(String filePath) {
            ProcessFixFileFragment processFixFileFragment = new ProcessFixFileFragment();
            processFixFileFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", filePath)));
            return processFixFileFragment;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
