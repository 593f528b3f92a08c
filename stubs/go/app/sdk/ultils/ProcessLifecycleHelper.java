// Stand-in for the ad SDK's process lifecycle helper: runs onForeground when the app comes to the foreground
// (skipping the first time when asked) and onBackground when it leaves, through ProcessLifecycleOwner.
package go.app.sdk.ultils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProcessLifecycleHelper {
    public static final ProcessLifecycleHelper INSTANCE = new ProcessLifecycleHelper();

    public void observe(Function0<Unit> onForeground, Function0<Unit> onBackground) {
        observe(false, onForeground, onBackground);
    }

    public void observe(boolean skipFirstStart, Function0<Unit> onForeground, Function0<Unit> onBackground) {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            private boolean started;

            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                boolean first = !started;
                started = true;
                if (!(first && skipFirstStart) && onForeground != null) {
                    onForeground.invoke();
                }
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                if (onBackground != null) {
                    onBackground.invoke();
                }
            }
        });
    }
}
