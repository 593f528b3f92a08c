// Stand-in for the ad SDK's screen that shows the splash native interstitial ad: no ad is ever ready, so nothing is shown and the
// close callback is called at once.
package go.app.activity;

import android.app.Activity;

import common.AdCloseListener;
import config.AdConfigBuilder;

public final class SpNaInterProcessingActivity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void start(Activity activity, AdConfigBuilder config, AdCloseListener listener) {
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }
}
