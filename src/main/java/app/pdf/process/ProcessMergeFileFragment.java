/*
 * Screen that merges several files into one. It reads an ordered list of source paths, an output
 * path and an optional password from its arguments, and builds a MergeRequest for the base process
 * flow to run. When the run finishes, it always opens the success screen for the output. The
 * output type is fixed to PDF through DefaultPdfFormatProvider and is used only for the success
 * screen, not for the request. Companion.newInstance writes the arguments under the keys that the
 * lazy fields read.
 */
package app.pdf.process;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;

import filetype.FileType;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import request.MergeRequest;

import ralmera.SuccessToolsFileFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ProcessMergeFileFragment extends ProcessToolsFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Converts the filePaths list to File objects in the same order; with no arguments or no list,
     * the result is an empty list, never null.
     */
    public final Lazy files = LazyKt.lazy(new Function0<List<File>>() {
        @Override
        public final List<File> invoke() {
            Bundle arguments = getArguments();
            if (arguments != null) {
                ArrayList<String> stringArrayList = arguments.getStringArrayList("filePaths");
                if (stringArrayList != null) {
                    // collectionSizeOrDefault returns the list's own size here because it is a
                    // collection, so the list is sized exactly; for example, 3 paths give a
                    // capacity of 3.
                    List<File> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(stringArrayList, 10));
                    for (String path : stringArrayList) {
                        arrayList.add(new File(path));
                    }
                    return arrayList;
                }
            }
            return CollectionsKt.emptyList();
        }
    });
    public final Lazy toFile = LazyKt.lazy(getFile("toFilePath"));
    /**
     * Stays null when no password was passed, and that null goes into the MergeRequest unchanged.
     */
    public final Lazy password = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            Bundle arguments = getArguments();
            return arguments != null ? arguments.getString("password") : null;
        }
    });
    public final Lazy fileType = LazyKt.lazy(DefaultPdfFormatProvider.INSTANCE);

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
        return "ProcessMergeFileFragment";
    }

    public final List<File> getFiles() {
        return (List) files.getValue();
    }

    public final File getToFile() {
        return (File) toFile.getValue();
    }

    public final String getPassword() {
        return (String) password.getValue();
    }

    public final FileType getFileType() {
        return (FileType) fileType.getValue();
    }

    /**
     * Unlike the compress screen, this has no direct-result branch: the success screen always
     * opens.
     */
    @Override
    public void onTaskFinished() {
        openFragment(new Function0<Fragment>() {
            @Override
            public final Fragment invoke() {
                SuccessToolsFileFragment.Companion companion = SuccessToolsFileFragment.Companion;
                String absolutePath = getToFile().getAbsolutePath();
                return companion.newInstance(absolutePath, getFileType());
            }
        });
    }

    @Override
    public MergeRequest createTask() {
        return new MergeRequest(getFiles(), getToFile(), getPassword());
    }

    public static final class Companion {
        public final ProcessMergeFileFragment newInstance(List<String> filePaths, String toFilePath, String password) {
            ProcessMergeFileFragment processMergeFileFragment = new ProcessMergeFileFragment();
            // The paths are copied into a new ArrayList, the list type that getStringArrayList
            // reads back; the password may be null.
            processMergeFileFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePaths", new ArrayList<>(filePaths)),
                    TuplesKt.to("toFilePath", toFilePath), TuplesKt.to("password", password)));
            return processMergeFileFragment;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
