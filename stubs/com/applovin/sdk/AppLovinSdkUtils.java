// Stand-in for AppLovin's SDK utilities: density-independent pixels to pixels.
package com.applovin.sdk;

import android.content.Context;
import android.util.TypedValue;

public final class AppLovinSdkUtils {
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
