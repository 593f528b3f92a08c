/*
 * Reads the Serializable watermark settings stored in its arguments, turns them into a processing
 * task, and when the task finishes, opens the success screen for the output file. createTask and
 * onTaskFinished each read the settings again from the arguments instead of keeping a field.
 */
package app.pdf.process;

import android.os.Bundle;

import androidx.core.os.BundleKt;

import app.watermarkmodel.WatermarkSettings;
import filetype.FileType;
import kotlin.TuplesKt;
import kotlin.io.FilesKt;
import ralmera.SuccessToolsFileFragment;

/**
 * Watermarks the input of the screen's settings into their output file (with their picture, for
 * an image watermark), then shows the success screen.
 */
public final class WatermarkProcessingFragment extends ProcessToolsFragment {
    public static final Companion Companion = new Companion();

    @Override
    public String getScreenName() {
        return "WatermarkProcessingFragment";
    }

    private WatermarkSettings getSettings() {
        Bundle arguments = getArguments();
        // The settings come back out of the argument bundle, where Companion.newInstance stored
        // them under "settings".
        return arguments != null ? (WatermarkSettings) arguments.getSerializable("settings") : null;
    }

    @Override
    public wl.WatermarkSettings createTask() {
        WatermarkSettings settings = getSettings();
        // Builds the task from the input, the output, the image path for a picture watermark, and
        // the whole settings object.
        return new wl.WatermarkSettings(settings.getInput(), settings.getOutput(), settings.getImagePath(), settings);
    }

    @Override
    public void onTaskFinished() {
        // The output path is read before the lambda is built, so the lambda passed to openFragment
        // creates the success screen from strings that are already fixed.
        String output = getSettings().getOutput().getAbsolutePath();
        // The file type follows the output's extension, the text after the last dot, for example
        // "pdf" for report.pdf.
        FileType type = FileType.Companion.fromExtension(FilesKt.getExtension(getSettings().getOutput()));
        openFragment(() -> SuccessToolsFileFragment.Companion.newInstance(output, type));
    }

    public static final class Companion {
        public WatermarkProcessingFragment newInstance(WatermarkSettings settings) {
            WatermarkProcessingFragment fragment = new WatermarkProcessingFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("settings", settings)));
            return fragment;
        }
    }
}
