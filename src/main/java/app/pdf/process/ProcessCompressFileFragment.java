/*
 * Screen that compresses one file. It reads a source path and a destination path from its
 * arguments and builds a CompressRequest from them for the base process flow to run. On success it
 * either returns the output path to the caller or opens the success screen. The file type comes
 * from the source file's extension and is used both in the request and on the success screen.
 * Companion.newInstance builds the fragment with the argument keys that the lazy fields read.
 */
package app.pdf.process;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;

import filetype.FileType;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import request.CompressRequest;

import ralmera.SuccessToolsFileFragment;

import java.io.File;

public final class ProcessCompressFileFragment extends ProcessToolsFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Both paths are resolved from the fragment's arguments on first access; if the arguments or
     * the key are missing, the result is a File with an empty path rather than null.
     */
    public final Lazy fromFile = LazyKt.lazy(getFile("filePath"));
    public final Lazy toFile = LazyKt.lazy(getFile("toFilePath"));

    private final Function0<File> getFile(String key) {
        return new Function0<File>() {
            @Override
            public final File invoke() {
                Bundle arguments = ProcessCompressFileFragment.this.getArguments();
                String path = arguments != null ? arguments.getString(key) : null;
                return new File(path == null ? "" : path);
            }
        };
    }

    @Override
    public String getScreenName() {
        return "ProcessCompressFileFragment";
    }

    public final File getFromFile() {
        return (File) fromFile.getValue();
    }

    public final File getToFile() {
        return (File) toFile.getValue();
    }

    /**
     * Maps the source file's extension to a FileType; whenever fromExtension yields null, the type
     * falls back to PDF.
     */
    public FileType getFileType() {
        FileType fileType = FileType.fromExtension(kotlin.io.FilesKt.getExtension(getFromFile()));
        return fileType == null ? FileType.PDF : fileType;
    }

    @Override
    public void onQuit() {
        if (isDirectResult()) {
            requireActivity().finish();
            return;
        }
        super.onQuit();
    }

    @Override
    public void onTaskFinished() {
        // In direct-result mode the output path goes straight back through finishWithResult;
        // otherwise the success screen is opened for the written file.
        if (isDirectResult()) {
            String absolutePath = getToFile().getAbsolutePath();
            finishWithResult(absolutePath);
        } else {
            openFragment(new Function0<Fragment>() {
                @Override
                public final Fragment invoke() {
                    SuccessToolsFileFragment.Companion companion = SuccessToolsFileFragment.Companion;
                    String absolutePath = getToFile().getAbsolutePath();
                    return companion.newInstance(absolutePath, getFileType());
                }
            });
        }
    }

    @Override
    public CompressRequest createTask() {
        return new CompressRequest(getFromFile(), getToFile(), getFileType());
    }

    public static final class Companion {
        /**
         * These keys must match the ones read by the lazy fromFile and toFile fields.
         */
        public final ProcessCompressFileFragment newInstance(String filePath, String toFilePath) {
            ProcessCompressFileFragment processCompressFileFragment = new ProcessCompressFileFragment();
            processCompressFileFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", filePath),
                    TuplesKt.to("toFilePath", toFilePath)));
            return processCompressFileFragment;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
