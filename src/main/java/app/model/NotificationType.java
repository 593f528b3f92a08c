/*
 * Kinds of notification, each with an action string, plus a lookup that recovers the kind from an
 * Intent.
 */
package app.model;

import android.content.Intent;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum NotificationType {
    DAILY("daily_notification_click"),
    FILE_OBSERVES("file_update_notification_click"),
    REGULAR_SCREEN_ON("noti_regular_screen_on_click"),
    UNFINISHED_FILE_SCREEN_ON("noti_unfinished_file_screen_on_click");

    public static final Companion Companion = new Companion(null);

    public final String action;

    NotificationType(String action) {
        this.action = action;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaults) {
            this();
        }

        public final NotificationType fromIntent(Intent intent) {
            // The extra holds a constant's ordinal and is read with -1 as the default. getOrNull
            // returns null for -1 or any index outside 0..3, so a null intent or a missing extra
            // yields null. Example: 2 gives REGULAR_SCREEN_ON. Reordering the constants changes
            // what stored ordinals mean.
            int ordinal = intent != null ? intent.getIntExtra("EXTRAS_NOTIFICATION_CLICK_TYPE", -1) : -1;
            return ArraysKt.getOrNull(NotificationType.values(), ordinal);
        }
    }

    public static final NotificationType fromIntent(Intent intent) {
        return Companion.fromIntent(intent);
    }

    public static final NotificationType[] getAll() {
        return new NotificationType[]{DAILY, FILE_OBSERVES, REGULAR_SCREEN_ON, UNFINISHED_FILE_SCREEN_ON};
    }
}
