/*
 * Chains the startup prompts shown on a FragmentActivity. showAutoStartIfNeeded requires a live,
 * attached activity, at least 10 minutes since the stored time, and suppressed being false. It
 * then calls showAutoStartDialog, which either shows a ConfirmDialog or runs its Runnable, and
 * that Runnable calls checkAndShow. Each checkAndShow call shows at most one of a permission
 * prompt, the add-widget dialog or a PromptManager prompt. The static flags are shared by every
 * caller and keep each step from repeating, while dialog tracks the open ConfirmDialog.
 */
package app.support;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.TimeUnit;

import app.autostart.AutoStartPermission;
import app.dialog2.AddWidgetDialog;
import app.dialog2.ConfirmDialog;
import app.files.AppPrefs;
import app.prompt.PromptManager;
import kotlin.jvm.internal.Intrinsics;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.service.FileJobServiceBelow24;

public final class AutoStartDialogHelper {
    public static final AutoStartDialogHelper INSTANCE;

    /**
     * Set once PermissionPrompt or AddWidgetDialog reports that it showed; nothing in this class
     * clears it, so later calls go straight to the PromptManager step.
     */
    public static boolean autoStartShown;
    public static boolean adShown;
    public static boolean suppressed;

    /**
     * The ConfirmDialog currently open; it is dismissed before another one is shown, and
     * AutoStartDialogListener sets it to null after either button.
     */
    public static Dialog dialog;

    static {
        AutoStartDialogHelper it = new AutoStartDialogHelper();
        INSTANCE = it;
    }

    public static final void showAutoStartIfNeeded(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "context");

        if (INSTANCE.isActivityAlive(activity) && activity.getWindow().getDecorView().isAttachedToWindow()) {
            // Example: if the stored time is 300000 ms old, 300000 < 600000 (10 minutes), so
            // nothing is shown and checkAndShow is not reached either.
            if (INSTANCE.isTimeToShow(activity) && !suppressed) {

                INSTANCE.showAutoStartDialog(activity, () -> {
                    checkAndShow(activity);
                });
            }
        }
    }

    public static final void checkAndShow(FragmentActivity context) {
        if (context.isFinishing()) return;
        if (!autoStartShown) {
            boolean permission = PermissionPrompt.showIfNeeded(context);
            if (permission) {
                autoStartShown = true;
                INSTANCE.showPendingDialog(context);
                return;
            }
            AddWidgetDialog.Companion addWidgetDialog = AddWidgetDialog.Companion;
            boolean isSupport = addWidgetDialog.showIfNeeded(context);
            if (isSupport) {
                autoStartShown = true;
                INSTANCE.showPendingDialog(context);
                return;
            }
        }

        // prepare runs on every call that reaches this point, even once adShown is true.
        PromptManager.prepare(context);

        if (!adShown) {
            boolean shown = PromptManager.showIfNeeded(context);
            if (shown) {
                adShown = true;
                INSTANCE.showPendingDialog(context);
            }
        }
    }

    public final boolean isTimeToShow(Context context) {
        long timeShowAutoStart = AppPrefs.getAutoStartShowTime(context);
        return System.currentTimeMillis() - timeShowAutoStart >= TimeUnit.MINUTES.toMillis(10);
    }

    public final void showAutoStartDialog(Context context, Runnable runnable) {
        boolean enable = AppPrefs.isAutoStartEnabled(context);
        if (!enable) {
            runnable.run();
            return;
        }

        AutoStartPermission autoStartPermission = AutoStartPermission.INSTANCE;
        // When auto-start cannot be offered or is already granted, no dialog appears. A set
        // service flag is cleared instead of starting FileJobServiceBelow24, and the chain then
        // continues at once.
        if (!autoStartPermission.isAvailable(context) || autoStartPermission.isGranted(context)) {
            boolean serviceFlag = AppPrefs.getServiceFlag(context);
            if (serviceFlag) {
                AppPrefs.setServiceFlag(context.getApplicationContext(), false);
            } else {
                FileJobServiceBelow24.Companion.startService(context);
            }
            runnable.run();
            return;
        }

        if (dialog != null) {
            Dialog currentDialog = dialog;
            if (currentDialog != null) currentDialog.dismiss();
        }

        ConfirmDialog view = new ConfirmDialog(context);
        view.setTitle(R.string.permission_auto_start_title);
        view.setMessageRes(R.string.permission_auto_start_desc);
        view.setPositiveText(R.string.allow);
        // The chain continues only through the negative button; the positive button opens settings
        // without running runnable.
        view.setListener(new AutoStartDialogListener(context, runnable));
        view.show();

        dialog = view;
    }

    public static final void setCurrentDialog(Dialog dialog) {
        AutoStartDialogHelper.dialog = dialog;
    }

    public final boolean isActivityAlive(FragmentActivity activity) {
        return !activity.isFinishing() && activity.getWindow() != null && activity.getWindow().getDecorView().isAttachedToWindow();
    }

    /**
     * Only records in AppPrefs that a prompt was shown; it displays nothing.
     */
    public final void showPendingDialog(Context context) {
        AppPrefs.markPromptShown(context);
    }

    /**
     * Writes the static field, so the setting affects every caller, not just this instance.
     */
    public final void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }
}
