package app.pdf.process;

import android.os.Bundle;

import androidx.core.os.BundleKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.files.FileUtils;
import filetype.FileType;
import kotlin.TuplesKt;
import ralmera.SuccessToolsFileFragment;
import wl.SplitPdfRequest;

/**
 * Copies the pages in "pages" (0-based) of "filePath" into a new PDF at "toFilePath", then shows
 * the success screen. With a "password", the pages go to a cache file first, and the protect
 * screen writes them to "toFilePath" with that password.
 */
public final class SplitFileFragment extends ProcessToolsFragment {
    public static final Factory Companion = new Factory();

    @Override
    public String getScreenName() {
        return "ProcessSplitFileFragment";
    }

    /** Its own job key, so the protect screen that may follow runs under the tool's key. */
    @Override
    public String getToolName() {
        return "split_pdf";
    }

    private String getArgument(String key) {
        Bundle arguments = getArguments();
        String value = arguments != null ? arguments.getString(key) : null;
        return value == null ? "" : value;
    }

    private List<Integer> getPages() {
        Bundle arguments = getArguments();
        ArrayList<Integer> pages = arguments != null ? arguments.getIntegerArrayList("pages") : null;
        if (pages == null) {
            return Collections.emptyList();
        }
        ArrayList<Integer> sorted = new ArrayList<>(pages);
        Collections.sort(sorted);
        return sorted;
    }

    private String getSplitPath() {
        if (getArgument("password").isEmpty()) {
            return getArgument("toFilePath");
        }
        return FileUtils.getCacheFile(requireContext(), "split_" + new File(getArgument("toFilePath")).getName(), false)
                .getAbsolutePath();
    }

    @Override
    public SplitPdfRequest createTask() {
        return new SplitPdfRequest(getArgument("filePath"), getPages(), Collections.emptyMap(), getSplitPath());
    }

    @Override
    public void onTaskFinished() {
        if (getArgument("password").isEmpty()) {
            openFragment(() -> SuccessToolsFileFragment.Companion.newInstance(getArgument("toFilePath"), FileType.PDF));
        } else {
            openFragment(() -> ProtectFileFragment.Factory.newInstance(getSplitPath(), getArgument("toFilePath"),
                    FileType.PDF, getArgument("password")));
        }
    }

    public static final class Factory {
        public final SplitFileFragment newInstance(String filePath, String toFilePath, List<Integer> pages, String password) {
            SplitFileFragment fragment = new SplitFileFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", filePath),
                    TuplesKt.to("toFilePath", toFilePath), TuplesKt.to("pages", new ArrayList<>(pages)),
                    TuplesKt.to("password", password)));
            return fragment;
        }
    }
}
