/*
 * Adapts a callback to the confirm dialog's listener: the positive button runs the callback, and
 * the negative button does nothing.
 */
package app.dialog2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PermissionDialogListener implements ConfirmDialog.ConfirmListener {
    public final Function0<Unit> callback;

    public PermissionDialogListener(Function0<Unit> function0) {
        this.callback = function0;
    }

    @Override
    public void onPositiveClick() {
        this.callback.invoke();
    }

    @Override
    public void onNegativeClick() {
    }
}
