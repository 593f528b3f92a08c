/*
 * Handles two broadcasts: a scheduled daily-notification alarm, which posts one of the
 * DailyNotificationType notifications, and device boot, which reschedules those alarms and starts
 * FileJobServiceBelow24. The notification path needs a network connection and reads the "type" int
 * extra to pick the kind; two of the three kinds also depend on the show_aggressive_daily_noti
 * remote flag. Each shown notification opens SplashActivity, carries the DAILY click type in its
 * extras, and logs one impression event.
 */
package pdfreader.pdfviewer.tool.docreader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.analytics.AnalyticsLogger;
import app.model.NotificationType;
import app.model.ReadingNotice;
import app.network.NetworkUtils;
import app.notification.DailyNotificationUtils;
import remoteconfig.RemoteConfig;
import app.support.NotificationConfig;
import app.support.NotificationHelper;

import androidx.core.os.BundleKt;

import kotlin.TuplesKt;

import java.io.File;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository;
import pdfreader.pdfviewer.tool.docreader.screens.activities.SplashActivity;
import pdfreader.pdfviewer.tool.docreader.service.FileJobServiceBelow24;

public final class DailyNotificationReceiver extends BroadcastReceiver {

    public static final Companion Companion = new Companion();
    private static final String TAG = "Notification: ";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) return;

        // A null intent, or an action other than the two cases below, falls through the switch and
        // does nothing.
        String action = intent != null ? intent.getAction() : null;

        if (action != null) {
            switch (action) {
                case "ACTION_DAILY_NOTIFICATION":
                    pushNotification(context, intent);

                    break;
                case "android.intent.action.BOOT_COMPLETED":
                    // Schedule the daily notifications again once boot has completed
                    DailyNotificationUtils.scheduleDailyNotifications(context);
                    FileJobServiceBelow24.Companion.startService(context);
                    break;
            }
        }
    }

    private static void pushNotification(Context context, Intent intent) {
        // An offline device gets no notification and no impression event, and the alarm is simply
        // consumed.
        if (!NetworkUtils.isOnline(context)) return;

        // A missing "type" extra defaults to 0, which fromType maps to MORNING; an index outside
        // 0..2 maps to EVENING_BEFORE_SLEEPING.
        DailyNotificationType type =
                DailyNotificationType.Companion.fromType(intent.getIntExtra("type", 0));
        NotificationConfig config = null;
        switch (type) {
            case EVENING_LAST_RECENT_FILE:
                StorageRepository repo = StorageRepository.INSTANCE;
                ReadingNotice recentDocument = repo.getRecentDocument();
                // Needs a stored file path and a document not already flagged by
                // isShowNotiDaily(); otherwise config stays null and nothing is shown.
                if (recentDocument.hasFilePath() && !recentDocument.isShowNotiDaily()) {
                    if (RemoteConfig.getBoolean("show_aggressive_daily_noti")) {
                        // Stored before the notification is built. Mask 15 keeps the first four
                        // properties of recentDocument, and only the fifth argument, true,
                        // replaces its value.
                        repo.saveRecentDocument(ReadingNotice.copy$default(recentDocument, null, false, false, 0L, true, 15, null));
                        File file = new File(recentDocument.getFilePath());
                        String title = context.getString(type.getTitleRes());
                        Class<SplashActivity> clazz = SplashActivity.class;
                        // The description format gets only the file's name, e.g.
                        // "/sdcard/Download/report.pdf" gives "report.pdf"; the full path goes in
                        // as a file Uri.
                        String desc = context.getString(type.getDescRes(), file.getName());
                        Uri uri = Uri.fromFile(file);
                        Bundle extras = BundleKt.bundleOf(TuplesKt.to("EXTRAS_NOTIFICATION_CLICK_TYPE", NotificationType.DAILY.ordinal()));
                        config = new NotificationConfig(0, title, clazz, null, null, desc,
                                null, uri, null,
                                null, null, R.drawable.ic_small_daily_notification,
                                null, null, false, false,
                                null, false, null,
                                Integer.valueOf(1), null, extras,
                                1570649, null);

                    }
                }
                break;
            default:
                // MORNING always goes on to the notification when online; EVENING_BEFORE_SLEEPING,
                // the only other kind reaching this branch, needs the remote flag.
                if (type != DailyNotificationType.MORNING) {
                    if (!RemoteConfig.getBoolean("show_aggressive_daily_noti"))
                        break;
                }
                String title = context.getString(type.getTitleRes());
                Class<SplashActivity> clazz = SplashActivity.class;
                String desc = context.getString(type.getDescRes());

                Bitmap bitmap = DailyNotificationUtils.loadBitmap(context, R.drawable.ic_feature_daily_notifications);
                NotificationCompat.BigPictureStyle pictureStyle = null;
                // When the image cannot be loaded the notification is still shown, just without
                // the big-picture style.
                if (bitmap != null) {
                    NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
                    pictureStyle = style.setBigContentTitle(context.getString(R.string.daily_notification_title));
                }

                Bundle extras = BundleKt.bundleOf(TuplesKt.to("EXTRAS_NOTIFICATION_CLICK_TYPE", NotificationType.DAILY.ordinal()));
                config = new NotificationConfig(0, title, clazz, null, null, desc,
                        null, null, null, null, null,
                        R.drawable.ic_small_daily_notification, null, null, false,
                        false, null, false, null,
                        Integer.valueOf(1), pictureStyle, extras, 522201, null);
                break;
        }
        // Only a built config is shown and counted, e.g. EVENING_BEFORE_SLEEPING with the flag off
        // shows and logs nothing.
        if (config != null) {
            Log.d(TAG, "Push daily: " + type.name());
            NotificationHelper.INSTANCE.showNotification(context, config);
            AnalyticsLogger.logEvent("daily_notification_impression");
        }
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
