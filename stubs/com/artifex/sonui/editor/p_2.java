package com.artifex.sonui.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for the editor SDK's UI utilities (the SDK is not available).
 */
public final class p_2 {
    private p_2() {
    }

    /** [dp] in pixels on this screen. */
    public static int n(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Whether [name] can name a file: not blank, no path separator or reserved character. */
    public static boolean R(String name) {
        if (name == null || name.trim().isEmpty() || name.equals(".") || name.equals("..")) {
            return false;
        }
        for (char c : name.toCharArray()) {
            if ("/\\:*?\"<>|".indexOf(c) >= 0 || c < ' ') {
                return false;
            }
        }
        return true;
    }

    /** Shows [message] under [title] with an OK button. */
    public static void l0(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
