package app.pdf.process;

import android.os.Bundle;

import androidx.core.os.BundleKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import filetype.FileType;
import kotlin.TuplesKt;
import ralmera.SuccessToolsFileFragment;
import wl.SplitPdfRequest;

/**
 * Copies the pages in "pages" (0-based) of "filePath" into a new PDF at "toFilePath", then shows
 * the success screen.
 */
public final class SplitFileFragment extends ProcessToolsFragment {
    public static final Factory Companion = new Factory();

    @Override
    public String getScreenName() {
        return "ProcessSplitFileFragment";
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

    @Override
    public SplitPdfRequest createTask() {
        return new SplitPdfRequest(getArgument("filePath"), getPages(), Collections.emptyMap(), getArgument("toFilePath"));
    }

    @Override
    public void onTaskFinished() {
        openFragment(() -> SuccessToolsFileFragment.Companion.newInstance(getArgument("toFilePath"), FileType.PDF));
    }

    public static final class Factory {
        public final SplitFileFragment newInstance(String filePath, String toFilePath, List<Integer> pages, String password) {
            SplitFileFragment fragment = new SplitFileFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", filePath),
                    TuplesKt.to("toFilePath", toFilePath), TuplesKt.to("pages", new ArrayList<>(pages))));
            return fragment;
        }
    }
}
