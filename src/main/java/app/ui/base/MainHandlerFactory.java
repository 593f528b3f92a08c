/*
 * Builds a new Handler bound to the main thread's Looper each time it is invoked. The shared
 * INSTANCE is what ThemedActivity passes to LazyKt.lazy to create its handler.
 */
package app.ui.base;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainHandlerFactory extends Lambda<Handler> implements Function0<Handler> {
    public static final MainHandlerFactory INSTANCE = new MainHandlerFactory();

    public MainHandlerFactory() {
        super(0);
    }

    @Override
    public final Handler invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
