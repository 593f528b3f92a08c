/*
 * Handles the two buttons of the auto-start ConfirmDialog. Negative continues the prompt chain by
 * running runnable, while positive opens the auto-start settings without running it. Both clear
 * the helper's stored dialog.
 */
package app.support;

import android.content.Context;

import app.autostart.AutoStartPermission;
import app.dialog2.ConfirmDialog;

public final class AutoStartDialogListener implements ConfirmDialog.ConfirmListener {
    public final Context context;
    public final Runnable runnable;

    public AutoStartDialogListener(final Context context, final Runnable runnable) {
        this.context = context;
        this.runnable = runnable;
    }

    @Override
    public void onNegativeClick() {
        this.runnable.run();
        AutoStartDialogHelper.setCurrentDialog(null);
    }

    @Override
    public void onPositiveClick() {
        AutoStartPermission.INSTANCE.openSettings(this.context);
        AutoStartDialogHelper.setCurrentDialog(null);
    }

}
