/*
 * Base activity that inflates the layout given to its constructor and hides the system bars when
 * it is created and whenever it regains window focus. It owns a main-thread Handler that is
 * created lazily on first use. runWithDelay schedules work on that Handler, using the ad manager's
 * last-show value as the delay. onDestroy removes every pending message on the Handler, so
 * runnables still waiting at destruction are dropped, and it lowers the shared AdSessionState
 * count by one.
 */
package app.ui.base;

import app.ads.AdsManager;

import adcore.AdSessionState;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ThemedActivity extends AppCompatActivity {
    public final int layoutRes;
    public final Lazy mainHandler;

    public ThemedActivity(int layoutRes) {
        this.layoutRes = layoutRes;
        this.mainHandler = LazyKt.lazy(MainHandlerFactory.INSTANCE);
    }

    public final void runWithDelay(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        // A zero or negative value runs the runnable at once on the calling thread; a positive
        // one, say 1500, posts it to the main thread to run about 1500 ms later.
        if (AdsManager.instance.getLastShowTime() <= 0) {
            runnable.run();
        } else {
            getMainHandler().postDelayed(runnable, AdsManager.instance.getLastShowTime());
        }
    }

    public final void hideSystemBars() {
        View decorView;
        WindowInsetsControllerCompat controller;
        try {
            Window window = getWindow();
            if (window == null || (decorView = window.getDecorView()) == null) {
                decorView = null;
            }
            // Both the window and its decor view must exist before the insets controller can be
            // built.
            if (window != null && decorView != null) {
                // Turning off decor fitting lets content be laid out edge to edge, under where the
                // bars were.
                WindowCompat.setDecorFitsSystemWindows(window, false);
                controller = new WindowInsetsControllerCompat(window, window.getDecorView());
                controller.hide(WindowInsetsCompat.Type.systemBars());
                controller.setSystemBarsBehavior(2);
            }
        } catch (Throwable ignored) {
            // Failing to hide the system bars is not fatal.
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(this.layoutRes);
        hideSystemBars();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdSessionState state = AdSessionState.INSTANCE;
        state.setCount(state.getCount() - 1);
        getMainHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored.
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Only regaining focus re-applies the hidden bars; losing focus leaves them as they are.
        if (z) {
            hideSystemBars();
        }
    }

    public final Handler getMainHandler() {
        return (Handler) this.mainHandler.getValue();
    }
}
