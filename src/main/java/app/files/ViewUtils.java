/*
 * Static helpers that fade, show, hide, underline and wire click listeners on views, measure their
 * height, and read view properties with fallbacks for null views. Most skip null views or null
 * containers, while fadeTo and measureView expect real views.
 */
package app.files;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.util.Size;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public class ViewUtils {
    /**
     * Views must be non-null; a view already at the target alpha is skipped, so no animation
     * starts for it.
     */
    public static void fadeTo(float alpha, View... views) {
        for (View view : views) {
            if (view.getAlpha() != alpha) {
                view.animate().alpha(alpha).start();
            }
        }
    }

    /**
     * One linear animator drives every view to the same alpha on each frame through
     * updateAlphaFromAnimator; the caller gets it back to cancel or listen to it.
     */
    public static Animator animateAlpha(long duration, float from, float to, View... views) {
        ValueAnimator valueAnimator =
                ValueAnimator.ofFloat(from, to);
        valueAnimator.addUpdateListener((ValueAnimator animation) ->
                updateAlphaFromAnimator(views, animation));
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
        return valueAnimator;
    }

    /**
     * This stops only view.animate() animations, such as those from fadeTo, and not the animator
     * returned by animateAlpha.
     */
    public static void cancelAnimations(View... views) {
        for (View view : views) {
            if (view != null) {
                view.animate().cancel();
            }
        }
    }

    /**
     * An Integer tag acts as a cached height: a tag of 120 returns 120 without measuring. A
     * missing tag, a non-Integer tag or a tag of 0 falls back to measureView.
     */
    public static int getViewHeight(View view) {
        if (view == null) {
            return 0;
        }
        int height = 0;
        if (view.getTag() != null && view.getTag() instanceof Integer) {
            height = (Integer) view.getTag();
        }
        if (height != 0) {
            return height;
        } else {
            Size size = measureView(view);
            return size.getHeight();
        }
    }

    public static void updateAlphaFromAnimator(View[] views,
        ValueAnimator animator) {
        // The cast holds because animateAlpha builds the animator with ofFloat.
        float alpha = (Float) animator.getAnimatedValue();
        for (View view : views) {
            if (view != null) {
                view.setAlpha(alpha);
            }
        }
    }

    public static Size measureView(View view) {
        // UNSPECIFIED is used as the whole spec, so the parent sets no bound and the result is the
        // size the view asks for.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Size size = new Size(view.getMeasuredWidth(), view.getMeasuredHeight());
        return size;
    }

    /**
     * IDs not found in the activity are skipped silently; the two methods below follow the same
     * rule for a dialog and a parent view.
     */
    public static void setClickListeners(Activity activity, View.OnClickListener listener, int... ids) {
        if (activity == null) return;

        for (int id : ids) {
            View view = activity.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void setDialogClickListeners(Dialog dialog, View.OnClickListener listener, int... ids) {
        if (dialog == null) return;

        for (int id : ids) {
            View view = dialog.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void setViewClickListeners(View parent, View.OnClickListener listener, int... ids) {
        if (parent == null) return;

        for (int id : ids) {
            View view = parent.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void setVisible(boolean visible, View... views) {
        // Hidden views use GONE, not INVISIBLE, so they give up their layout space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static float getAlphaOr(View view, float defaultAlpha) {
        return view != null ? view.getAlpha() : defaultAlpha;
    }

    public static float getMeasuredHeightOrZero(View view) {
        return view != null ? view.getMeasuredHeight() : 0f;
    }

    public static float getScaleXOrOne(View view) {
        return view != null ? view.getScaleX() : 1f;
    }

    public static float getTranslationYOrZero(View view) {
        return view != null ? view.getTranslationY() : 0f;
    }

    /**
     * Returns the translationY of [view], or [defaultValue] if it's 0.
     */
    public static float getTranslationYOr(View view, float defaultValue) {
        // A null view counts as translation 0, so it also yields defaultValue.
        float ty = (view != null) ? view.getTranslationY() : 0f;
        return ty != 0f ? ty : defaultValue;
    }

    public static void applyUnderline(TextView textView) {
        if (textView == null) return;
        // OR keeps the existing paint flags, such as antialiasing, and only adds the underline.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
