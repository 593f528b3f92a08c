/*
 * Frame by frame, moves a bar and a label from one value to another, with the animation's
 * interpolator shaping the progress.
 */
package animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Moves a progress bar from one value to another and writes the value as "N%" into a label. */
public class ProgressAnimation extends Animation {
    private final ProgressBar progressBar;
    private final TextView progressText;
    private final float from;
    private final int to;

    public ProgressAnimation(ProgressBar progressBar, TextView progressText, float from, int to) {
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // From 20f to 80, interpolatedTime 0.5 gives 20 + 60 × 0.5 = 50 and "50%". The int cast
        // truncates, so 49.9 shows 49.
        int value = (int) (from + (to - from) * interpolatedTime);
        // Either view may be null, and the other one is still updated.
        if (progressBar != null) {
            progressBar.setProgress(value);
        }
        if (progressText != null) {
            progressText.setText(value + "%");
        }
    }
}
