/*
 * Shows a row of five tappable stars and keeps a rating from 0 to 5. The constructor inflates the
 * stars and gives each a click handler that knows its index; a tap goes through onStarClick to
 * setStar. setStar starts StarAnimator steps for stars newly inside the rating, at once
 * deactivates those beyond it, and then reports the new value to the registered listener. The
 * entrance animation plays whenever the view is attached to a window, and the animator is
 * cancelled on detach.
 */
package pdfreader.pdfviewer.tool.docreader.rate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.support.StarAnimator;

import androidx.core.view.ViewGroupKt;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import pdfreader.pdfviewer.tool.docreader.R;

import kotlin.jvm.functions.Function1;

public final class RateStarView extends LinearLayout {
    public final StarAnimator animator;
    /**
     * Receives the new star count after each change; null means nobody is notified.
     */
    public Function1<? super Integer, Unit> starChangedListener;
    /**
     * Number of active stars, 0 to 5, not a 0-based index.
     */
    public int star;

    public RateStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animator = new StarAnimator();

        for (int count = 0; count < 5; ++count) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and weight 1 makes the five stars share
            // the width equally; inflating with a null parent skips the XML root's layout params,
            // so they are set here.
            this.addView(LayoutInflater.from(context).inflate(R.layout.item_rate_star, null), new LinearLayout.LayoutParams(-1, -2, 1.0F));
        }

        Iterator children = ViewGroupKt.getChildren(this).iterator();

        int index = 0;

        while (children.hasNext()) {
            Object next = children.next();

            View starView = (View) next;
            // Each listener captures its own 0-based position.
            int position = index++;
            starView.setOnClickListener((v) -> {
                onStarClick(starView, this, position, v);
            });
        }

    }

    public final int getStar() {
        return this.star;
    }

    public final void setStar(int value) {
        // Setting the current value again returns early, with no animation and no listener call.
        if (this.star != value) {
            this.star = value;
            // Only stars below the new count that are not yet activated get an animation step,
            // whose callback activates that star.
            this.animateStarsUpTo(0, value);
            if (this.star - 1 != this.getChildCount()) {
                // Deactivation is immediate, from index star to the end; e.g. going from 4 to 2
                // deactivates indexes 2, 3 and 4.
                int index = this.star;

                for (int childCount = this.getChildCount(); index < childCount; ++index) {
                    View child = this.getChildAt(index);
                    child.setActivated(false);
                }
            }

            // Runs after the views are updated, with the new count.
            Function1<? super Integer, Unit> listener = this.starChangedListener;
            if (listener != null) {
                listener.invoke(this.star);
            }
        }

    }

    public final void setOnStarChanged(Function1<? super Integer, Unit> action) {
        this.starChangedListener = action;
    }

    public static final void selectView(View view) {
        view.setSelected(true);
    }

    public static final void activateView(View view) {
        view.setActivated(true);
    }

    // Tapping the currently highest active star clears it; any other tap selects up to that star
    public static final void onStarClick(View starView, RateStarView rateView, int position, View clicked) {
        // With star 3, tapping the third star (position 2) while it is activated lowers the rating
        // to 2; tapping the fourth sets 4, and tapping the first sets 1.
        if (starView.isActivated() && rateView.star == position + 1) {
            rateView.setStar(position);
        } else {
            rateView.setStar(position + 1);
        }

    }

    /**
     * start is inclusive and end exclusive; when every star in that range is already activated,
     * playTogether receives an empty array.
     */
    public final void animateStarsUpTo(int start, int end) {
        ArrayList steps = new ArrayList();

        for (int index = start; index < end; ++index) {
            View child = this.getChildAt(index);
            final View image = child.findViewById(R.id.image);
            if (!child.isActivated()) {
                steps.add(StarAnimator.Step.builder.build(StarAnimator.Step.DEFAULT_DURATION, 2, 1, () -> activateView(child), null, 0L, null, new StarAnimator.Keyframe[]{StarAnimator.Keyframe.factory.create(1.0F, 1.2F, 3, image)}));
            }
        }

        StarAnimator animator = this.animator;
        StarAnimator.Step[] stepArray = (StarAnimator.Step[]) steps.toArray(new StarAnimator.Step[0]);
        animator.playTogether(100L, (StarAnimator.Step[]) Arrays.copyOf(stepArray, stepArray.length));
    }

    /**
     * Builds one step for every star's image in the first sequence; only the last star also gets a
     * later step in the second sequence, whose callback marks its image selected.
     */
    public final void playEntranceAnimation() {
        ArrayList steps = new ArrayList();
        ArrayList delayedSteps = new ArrayList();

        int childCount = this.getChildCount();
        for (int index = 0; index < childCount; ++index) {
            View child = this.getChildAt(index);
            final View image = child.findViewById(R.id.image);
            StarAnimator.Step.StepBuilder builder = StarAnimator.Step.builder;
            StarAnimator.Keyframe[] keyframes = new StarAnimator.Keyframe[1];
            keyframes[0] = StarAnimator.Keyframe.factory.create(0.0F, 1.0F, 3, image);
            steps.add(builder.build(StarAnimator.Step.DEFAULT_DURATION, 0, 0, null, null, 0L, null, keyframes));
            if (index == this.getChildCount() - 1) {
                keyframes = new StarAnimator.Keyframe[1];
                keyframes[0] = StarAnimator.Keyframe.factory.create(0.0F, 0.0F, 8, image);
                // For the last of five stars index is 4, so the delay argument is 4 * 150 + 3 *
                // 300 = 1500.
                delayedSteps.add(builder.build(1000L, 2, 5, () -> selectView(image), null, (long) index * 150L + (long) (index - 1) * 300L, new float[]{0.0F, -20.0F, 0.0F, 20.0F}, keyframes));
            }
        }

        StarAnimator animator = this.animator;
        StarAnimator.Sequence[] sequences = new StarAnimator.Sequence[2];
        sequences[0] = new StarAnimator.Sequence((StarAnimator.Step[]) steps.toArray(new StarAnimator.Step[0]), 0L, 150L);
        Object[] delayed = delayedSteps.toArray(new StarAnimator.Step[0]);
        sequences[1] = new StarAnimator.Sequence((StarAnimator.Step[]) delayed, 450L, 150L);
        animator.playSequence(sequences);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so the entrance animation replays each time the view returns to a
        // window.
        this.playEntranceAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any StarAnimator playback still running when the view leaves the window.
        this.animator.cancel();
    }
}
