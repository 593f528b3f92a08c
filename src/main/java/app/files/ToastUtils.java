/*
 * Shows toasts: plain short and long ones, plus styled error, info, success and warning messages
 * drawn with Toasty.
 */
package app.files;

import android.content.Context;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

public class ToastUtils {
    public static Toast toast;

    public static void showShort(Context context, String message) {
        // Cancelling the previous short toast keeps only the newest one on screen, so rapid calls
        // do not queue up.
        Toast t = toast;
        if (t != null) {
            t.cancel();
        } else {
            toast = new Toast(context);
        }
        // Duration 0 is Toast.LENGTH_SHORT; 1, used in showLong, is LENGTH_LONG.
        Toast makeText = Toast.makeText(context, message, 0);
        toast = makeText;
        makeText.show();
    }

    /**
     * The long toast is not stored in the shared field; callers keep the returned toast to pass to
     * cancel.
     */
    public static Toast showLong(Context context, String message) {
        Toast toast2 = Toast.makeText(context, message, 1);
        toast2.show();
        return toast2;
    }

    public static void cancel(Toast t) {
        if (t != null) {
            t.cancel();
        }
    }

    public static void showCustomToast(Context context, String message) {
        // Duration 0 is short, and false turns off Toasty's icon; the three methods below use the
        // same settings with other styles.
        Toasty.error(context, message, 0, false).show();
    }

    public static void showCustomToastAlt(Context context, String message) {
        Toasty.info(context, message, 0, false).show();
    }

    public static void showCustomToastThird(Context context, String message) {
        Toasty.success(context, message, 0, false).show();
    }

    public static void showCustomToastFourth(Context context, String message) {
        Toasty.warning(context, message, 0, false).show();
    }
}
