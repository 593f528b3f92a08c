// Stand-in for the ad library's foreground tracker: records whether the app is in the foreground.
package lifecycle;

import android.content.Context;

public final class AppLifecycleTracker {
    public static final AppLifecycleTracker instance = new AppLifecycleTracker();
    private boolean foreground;

    public void onForeground(Context context) {
        foreground = true;
    }

    public void onBackground(Context context) {
        foreground = false;
    }
}
