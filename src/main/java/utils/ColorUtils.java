package utils;

import android.graphics.Color;

import java.util.Locale;

public final class ColorUtils {
    public static final ColorUtils INSTANCE = new ColorUtils();

    /** Colour text in the "#RRGGBB" upper-case form; alpha is dropped. */
    public String formatColor(String color) {
        return String.format(Locale.US, "#%06X", Color.parseColor(color) & 0xFFFFFF);
    }
}
