package ui;

import android.os.SystemClock;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Click listeners that ignore a repeated tap within a given time. */
public final class ViewClickUtils {
    private ViewClickUtils() {
    }

    /**
     * Sets view's click listener to action; a tap less than intervalMs after the last one that ran
     * is ignored (0 lets every tap through).
     */
    public static void setDelayedClick(View view, int intervalMs, Function1<? super View, Unit> action) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (intervalMs > 0 && lastClick != 0 && now - lastClick < intervalMs) {
                    return;
                }
                lastClick = now;
                action.invoke(v);
            }
        });
    }
}
