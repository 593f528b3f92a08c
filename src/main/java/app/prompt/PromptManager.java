package app.prompt;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.rating.RateAppHelper;

/** The "rate us" prompt at the end of the after-permission prompts: offered once, from the third time they run. */
public final class PromptManager {
    private static final int VISITS_BEFORE_RATE = 3;

    private PromptManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("prompt_manager", Context.MODE_PRIVATE);
    }

    /** Counts one more run of the prompts. */
    public static void prepare(FragmentActivity activity) {
        SharedPreferences prefs = prefs(activity);
        prefs.edit().putInt("visits", prefs.getInt("visits", 0) + 1).apply();
    }

    /** True when the rate prompt was shown now. */
    public static boolean showIfNeeded(FragmentActivity activity) {
        SharedPreferences prefs = prefs(activity);
        if (prefs.getBoolean("rate_shown", false) || prefs.getInt("visits", 0) < VISITS_BEFORE_RATE) {
            return false;
        }
        prefs.edit().putBoolean("rate_shown", true).apply();
        RateAppHelper.show(activity);
        return true;
    }
}
