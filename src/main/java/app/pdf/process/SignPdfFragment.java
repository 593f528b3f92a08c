package app.pdf.process;

import android.os.Bundle;

import androidx.core.os.BundleKt;

import filetype.FileType;
import kotlin.TuplesKt;
import ralmera.SuccessToolsFileFragment;
import wl.SignRequest;

/**
 * Draws the signs set on the SignPdfTool kept under "SIGN_PDF_TOOL_KEY" onto "filePath" and saves
 * the result at "toFilePath"; then the result goes back to the caller (direct result) or the
 * success screen shows it.
 */
public final class SignPdfFragment extends ProcessToolsFragment {

    public static SignPdfFragment newInstance(String filePath, String toFilePath) {
        SignPdfFragment fragment = new SignPdfFragment();
        fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", filePath), TuplesKt.to("toFilePath", toFilePath)));
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "ProcessSignPdfFragment";
    }

    /** The sign screen stores the tool, with its signs, under this key. */
    @Override
    public String getToolName() {
        return "SIGN_PDF_TOOL_KEY";
    }

    private String getArgument(String key) {
        Bundle arguments = getArguments();
        String value = arguments != null ? arguments.getString(key) : null;
        return value == null ? "" : value;
    }

    @Override
    public SignRequest createTask() {
        return new SignRequest(getArgument("filePath"), getArgument("toFilePath"));
    }

    @Override
    public void onTaskFinished() {
        if (isDirectResult()) {
            finishWithResult(getArgument("toFilePath"));
        } else {
            openFragment(() -> SuccessToolsFileFragment.Companion.newInstance(getArgument("toFilePath"), FileType.PDF));
        }
    }
}
