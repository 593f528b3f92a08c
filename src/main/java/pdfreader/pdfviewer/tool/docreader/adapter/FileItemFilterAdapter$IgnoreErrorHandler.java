/*
 * One shared function object of one argument that casts the argument to Throwable and drops it,
 * returning Unit. FileItemFilterAdapter uses it as the error branch of its filter subscription.
 */
package pdfreader.pdfviewer.tool.docreader.adapter;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class FileItemFilterAdapter$IgnoreErrorHandler extends Lambda implements Function1 {
    public static final FileItemFilterAdapter$IgnoreErrorHandler INSTANCE = new FileItemFilterAdapter$IgnoreErrorHandler();

    public FileItemFilterAdapter$IgnoreErrorHandler() {
        super(1);
    }

    // Errors from the filter task are ignored
    public final void onError(Throwable exception) {
    }

    @Override
    public Object invoke(Object object) {
        onError((Throwable) object);
        return Unit.INSTANCE;
    }
}
