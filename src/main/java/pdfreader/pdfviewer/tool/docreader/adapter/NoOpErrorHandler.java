/*
 * A shared one-argument Kotlin function that takes a Throwable, discards it and returns Unit; the
 * filter adapter uses it as its error callback.
 */
package pdfreader.pdfviewer.tool.docreader.adapter;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class NoOpErrorHandler extends Lambda implements Function1 {
    public static final NoOpErrorHandler INSTANCE = new NoOpErrorHandler();

    // Errors from filtering are ignored.
    public final void onError(Throwable th) {
    }

    @Override
    public Object invoke(Object obj) {
        // The cast throws ClassCastException if the argument is not a Throwable.
        onError((Throwable) obj);
        return Unit.INSTANCE;
    }

    public NoOpErrorHandler() {
        super(1);
    }
}
