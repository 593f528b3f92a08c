package ads;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdHostActivityTest {

    public static class HostActivity extends AdHostActivity {
        @Override
        public View getBottomBannerView() {
            return null;
        }

        @Override
        public View getTopBannerView() {
            return null;
        }
    }

    @Test
    public void interstitialRunsTheActionWhenNoAdIsReady() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        boolean[] ran = {false};
        activity.showInterstitial(false, () -> ran[0] = true);
        assertTrue(ran[0]);
    }
}
