/*
 * Sends named analytics events, with or without a parameter bundle, to Firebase Analytics. The
 * singleton holds no state, and logEvent only forwards to logEventWithBundle with null parameters.
 */
package app.analytics;

import android.os.Bundle;

import com.artifex.sonui.MainApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sends analytics events to Firebase.
 */
public final class AnalyticsLogger {

    public static final AnalyticsLogger INSTANCE = new AnalyticsLogger();

    public static void logEvent(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        logEventWithBundle(name, null);
    }

    public static void logEventWithBundle(@NotNull String name, @Nullable Bundle params) {
        Intrinsics.checkNotNullParameter(name, "name");
        // Any Throwable from getting the Firebase instance or from logging is swallowed, so a
        // failed event is lost silently and never reaches the caller.
        try {
            FirebaseAnalytics.getInstance(MainApp.g()).logEvent(name, params);
        } catch (Throwable ignored) {
            // Analytics must never crash the app
        }
    }
}
