/*
 * A Kotlin function that takes no arguments, does nothing and returns Unit. Its shared INSTANCE is
 * passed to AdDisplayGate.shouldSkip by the warm start helper.
 */
package go.app.sdk.helper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Callback that does nothing when invoked
public final class NoOpAction extends Lambda implements Function0 {

    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        doNothing();
        return Unit.INSTANCE;
    }

    public final void doNothing() { }
}
