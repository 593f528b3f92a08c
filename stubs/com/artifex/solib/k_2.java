package com.artifex.solib;

import android.app.Activity;

/**
 * Stand-in for the editor SDK's document library (SOLib; the SDK is not available): the
 * spreadsheet formula categories it offers.
 */
public class k_2 {
    private static k_2 lib;

    public static k_2 b(Activity activity) {
        if (lib == null) {
            lib = new k_2();
        }
        return lib;
    }

    public String[] getFormulaeCategories() {
        return new String[]{"Date and time", "Engineering", "Financial", "Information", "Logical",
                "Lookup", "Mathematical", "Statistical", "Text"};
    }
}
