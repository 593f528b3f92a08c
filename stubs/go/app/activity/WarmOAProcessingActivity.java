// Stand-in for the ad SDK's screen that shows the warm-start app-open ad: no ad is ever ready, so nothing is shown and the
// close callback is called at once.
package go.app.activity;

import android.app.Activity;

import common.AppOpenCloseListener;
import config.AppOpenConfigBuilder;

public final class WarmOAProcessingActivity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void start(Activity activity, AppOpenConfigBuilder config, AppOpenCloseListener listener) {
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }
}
