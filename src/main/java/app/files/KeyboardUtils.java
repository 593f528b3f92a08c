/*
 * Groups stateless static helpers that act directly on an Activity's Window, a View or a Context:
 * the soft keyboard, system bars and fullscreen, keeping the screen on, night mode, toolbar icon
 * tint, Rx and coroutine cleanup, date checks, app info, and mail or share intents. The only
 * shared state is the static flag that setAdsActive writes. The caller passes in the screen to act
 * on. hideKeyboard(Activity, boolean) resolves a view and hands it to hideKeyboard(View), and
 * tintToolbar sends each icon through tint.
 */
package app.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.artifex.sonui.MainApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.rxjava3.disposables.Disposable;
import kotlinx.coroutines.Job;

/** Keyboard, window and system-bar helpers for the screens, plus a few small shared ones. */
public final class KeyboardUtils {

    /**
     * SHOW_IMPLICIT is only a request to the input method; a null view or a missing service makes
     * this a no-op.
     */
    public static void showKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding works through the window token, so any view attached to that window will do;
        // flags 0 hides the keyboard however it was shown.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides the keyboard of the focused view; with clearFocus the focus goes too. */
    public static void hideKeyboard(Activity activity, boolean clearFocus) {
        View focused = activity.getCurrentFocus();
        // With nothing focused, the decor view stands in, so a window token still reaches
        // hideKeyboard(View).
        hideKeyboard(focused != null ? focused : activity.getWindow().getDecorView());
        // Focus is cleared after hiding, and only when a focused view existed.
        if (clearFocus && focused != null) focused.clearFocus();
    }

    /** The window resizes for the keyboard. */
    public static void setupWindow(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** Records whether one of the app's screens is in the foreground (MainApp.b). */
    public static void setAdsActive(Activity activity, boolean active) {
        MainApp.b = active;
    }

    /** Dark status-bar icons on a light bar when light is true. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        Window window = activity.getWindow();
        // A fresh controller is built on each call; true asks for dark icons and false for light
        // ones.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // colorRes is a color resource id resolved against the activity, not a packed ARGB value.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static void setSystemBarsVisible(Activity activity, boolean statusBar, boolean navigationBar) {
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        // Each bar is set on its own; for example, (true, false) keeps the status bar and hides
        // the navigation bar.
        if (statusBar) controller.show(WindowInsetsCompat.Type.statusBars());
        else controller.hide(WindowInsetsCompat.Type.statusBars());
        if (navigationBar) controller.show(WindowInsetsCompat.Type.navigationBars());
        else controller.hide(WindowInsetsCompat.Type.navigationBars());
    }

    public static void enterFullscreen(Activity activity) {
        Window window = activity.getWindow();
        // Content is laid out edge to edge, behind where the bars sit, before the bars are hidden.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        // A swipe from the edge shows the bars for a moment, and then they hide again.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    public static void exitFullscreen(Activity activity) {
        Window window = activity.getWindow();
        // Reverses both steps of enterFullscreen: content is laid out inside the bars again, then
        // the bars are shown.
        WindowCompat.setDecorFitsSystemWindows(window, true);
        new WindowInsetsControllerCompat(window, window.getDecorView()).show(WindowInsetsCompat.Type.systemBars());
    }

    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        // The flag belongs to this window, so it holds only while the window is visible; a call
        // with false ends it.
        if (keepOn) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Night or day colours for this screen only. */
    public static void setNightMode(Activity activity, boolean night) {
        // Activities of other types are left unchanged.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).getDelegate().setLocalNightMode(
                    night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /** Tints the toolbar's navigation, overflow and menu icons. */
    public static void tintToolbar(Toolbar toolbar, int color) {
        // Only the icons present now are tinted; icons set or menu items added later keep their
        // own colour.
        if (toolbar == null) return;
        tint(toolbar.getNavigationIcon(), color);
        tint(toolbar.getOverflowIcon(), color);
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            tint(menu.getItem(i).getIcon(), color);
        }
    }

    private static void tint(Drawable drawable, int color) {
        // mutate() gives the drawable its own state, so the filter does not reach other drawables
        // loaded from the same resource; SRC_IN keeps the icon's shape and alpha and replaces its
        // colour.
        if (drawable != null) drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static void dispose(Disposable disposable) {
        // Skips null and anything already disposed, so repeated calls do nothing more.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    public static void disposeAll(Disposable... disposables) {
        // Each entry goes through dispose, so null entries are skipped.
        for (Disposable disposable : disposables) dispose(disposable);
    }

    public static void cancelJob(Job job) {
        // A null cause makes the job cancel with a default CancellationException.
        if (job != null) job.cancel(null);
    }

    public static String formatDate(long time, String pattern) {
        // A new formatter is created on each call because a SimpleDateFormat must not be shared
        // across threads. It uses the default locale and time zone, and an invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static boolean isCurrentYear(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Compares calendar years in the default time zone, so a time late on the last day of the
        // previous year gives false even when it is only hours old.
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Any failure of the package lookup yields an empty string instead of an exception.
            return "";
        }
    }

    public static String getLocale(Context context) {
        // Only the first, most preferred locale of the configuration counts; toString gives forms
        // such as en_US.
        return context.getResources().getConfiguration().getLocales().get(0).toString();
    }

    /** A mail to the address with the text and the pictures attached, through the user's mail app. */
    public static void sendEmail(Context context, String to, String body, List<Uri> attachments) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (attachments != null && !attachments.isEmpty()) {
            // ACTION_SEND_MULTIPLE takes EXTRA_STREAM as an ArrayList, and the read grant lets the
            // chosen app open these content URIs; with no attachments, neither is set.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(attachments));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // NEW_TASK lets a context that is not an activity start the chooser, and a null title
        // leaves the system's default.
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Shares the app's store page. */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
