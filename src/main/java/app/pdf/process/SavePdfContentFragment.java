package app.pdf.process;

import android.os.Bundle;

import androidx.core.os.BundleKt;

import filetype.FileType;
import java.util.ArrayList;
import java.util.Collections;
import kotlin.TuplesKt;
import model.SaveEditPdfRequest;

/**
 * Puts the pages of the edited PDF at "targetPath" into the PDF at "filePath" in place of its pages
 * "pages" (the first is "page"), then hands the saved PDF's path back to the viewer.
 */
public final class SavePdfContentFragment extends ProcessToolsFragment {
    public static final Factory Companion = new Factory();

    @Override
    public String getScreenName() {
        return "ProcessSavePdfContentFragment";
    }

    private String getArgument(String key) {
        Bundle arguments = getArguments();
        String value = arguments != null ? arguments.getString(key) : null;
        return value == null ? "" : value;
    }

    @Override
    public SaveEditPdfRequest createTask() {
        Bundle arguments = getArguments();
        int page = arguments != null ? arguments.getInt("page") : 0;
        ArrayList<Integer> pages = arguments != null ? arguments.getIntegerArrayList("pages") : null;
        return new SaveEditPdfRequest(getArgument("filePath"), getArgument("targetPath"), page,
                pages != null ? pages : Collections.singletonList(page));
    }

    @Override
    public void onTaskFinished() {
        finishWithResult(getArgument("filePath"));
    }

    @Override
    public void onQuit() {
        // Quitting always closes the activity, back to the viewer.
        requireActivity().finish();
    }

    public static final class Factory {
        public final SavePdfContentFragment newInstance(String filePath, String targetPath, int page, ArrayList<Integer> pages, FileType fileType) {
            SavePdfContentFragment fragment = new SavePdfContentFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", filePath),
                    TuplesKt.to("targetPath", targetPath), TuplesKt.to("page", page), TuplesKt.to("pages", pages)));
            return fragment;
        }
    }
}
