package ui;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/** Lifecycle queries on an activity. */
public final class ActivityState {
    /** True while the activity is visible and not finishing (its lifecycle is at least STARTED while onResume runs). */
    public static boolean isResumed(Activity activity) {
        if (activity.isFinishing()) {
            return false;
        }
        return !(activity instanceof LifecycleOwner)
                || ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}
