/*
 * Checks with Robolectric that a splash ad helper calls its done callback once the main looper's
 * clock has moved 1.5 seconds with no ad loaded. The shared ads manager and its warm-start helper
 * are set up first. The callback only flips a flag, which the test reads before and after
 * advancing the clock.
 */
package go.app.sdk.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.AdsManager;
import app.ads2.AdUnitIds;
import config.SplashAdConfig;
import config.WarmStartConfig;
import hooks.LifecycleHooks;
import kotlin.Unit;

/** The splash goes on as soon as its shortest show time is over when no ad is ready. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdHelperTest {

    @Test
    public void splashGoesOnWhenNoAdIsReady() {
        Application app = RuntimeEnvironment.getApplication();
        AdsManager.instance.initialize(app, false, Collections.emptyList(), null);
        AdsManager.instance.registerForegroundHooks(app);
        AdsManager.instance.initWarmStartHelper(app, new WarmStartConfig(AdUnitIds.appOpenIds, AdUnitIds.interstitialIds,
                AdUnitIds.exitIds, Arrays.asList(WarmStartConfig.AdFormat.values()), 5000L, 0L), LifecycleHooks::canShowAds);
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // A one-element array, since a Java lambda may only capture effectively final locals but
        // can still change an array slot.
        boolean[] done = {false};
        SplashAdConfig config = new SplashAdConfig(AdUnitIds.appOpenIds, AdUnitIds.interstitialIds, AdUnitIds.exitIds,
                1000L, 10000L, 10000L, false, true, true, false, Arrays.asList(SplashAdConfig.AdTypeOption.values()));

        new SplashAdHelper(activity, LifecycleHooks::canShowAds, activity.getLifecycle(), config, null, () -> true,
                () -> {
                    done[0] = true;
                    // The callback is a Kotlin function returning Unit, so from Java it has to
                    // return Unit.INSTANCE.
                    return Unit.INSTANCE;
                });
        // Robolectric's paused main looper holds posted work until the test advances it, so
        // nothing may have run during construction.
        assertFalse(done[0]);
        // 1500 ms is past the config's 1000 ms value but well short of its 10000 ms values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertTrue(done[0]);
    }
}
