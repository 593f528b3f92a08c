/*
 * Decides, after a short wait, whether to post one of two screen-on notifications: a regular
 * prompt during fixed hours, or a reminder about the recently opened, unfinished document.
 * scheduleWork enqueues a single named one-time run. doWork then compares a shared
 * last-notification time from NotificationTimes against a remote-config interval before choosing.
 * The regular prompt takes precedence and is the only path that updates that shared time, while
 * the reminder keeps its own timing on the recent-document record in StorageRepository. Both paths
 * build a NotificationConfig and log an analytics impression.
 */
package pdfreader.pdfviewer.tool.docreader.task

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.analytics.AnalyticsLogger
import remoteconfig.RemoteConfig
import app.files.FileUtils
import app.files.NotificationTimes
import app.model.NotificationType
import app.model.ReadingNotice
import app.support.NotificationConfig
import app.support.NotificationHelper
import com.artifex.sonui.MainApp
import kotlinx.coroutines.delay
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.model.FileIconType
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository
import pdfreader.pdfviewer.tool.docreader.screens.activities.SplashActivity
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

class LastRecentNotifyWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    /**
     * Always reports success, so WorkManager never retries; a skipped notification simply waits
     * for the next scheduled run.
     */
    override suspend fun doWork(): Result {
        // Pauses 3 seconds before reading any state.
        delay(3000)
        // When MainApp.b is set, the run ends here without touching any timestamps.
        if (MainApp.b) {
            return Result.success()
        }

        val currentTime = System.currentTimeMillis()
        val lastTime = NotificationTimes.getLastTime(applicationContext)
        val regularInterval = getRegularIntervalMillis()

        // Example with the default 60-minute interval: with lastTime at 10:00, a run at 11:00:01
        // gets through, but one at exactly 11:00 does not, because the gap must exceed 3,600,000
        // ms.
        if (currentTime - lastTime > regularInterval) {
            // The regular prompt returns early, so each run posts at most one notification.
            if (isRegularNotifyTime()) {
                showUnlockScreenNotification()
                return Result.success()
            }
            // Reached only outside the regular hours, or when the regular prompt is switched off
            // remotely.
            if (hasRecentUnfinishedFile()) {
                showUnfinishedFileNotification()
            }
        } 

        return Result.success()
    }

    fun showUnlockScreenNotification() {
        // Mask 1570777 leaves every argument at its default except title, class, content, small
        // icon, priority and extras.
        NotificationHelper.showNotification(applicationContext, config = NotificationConfig(
            0, applicationContext.getString(R.string.text_unlock_screen_notify_title),
            SplashActivity::class.java, null, null,
            applicationContext.getString(R.string.text_unlock_screen_notify_desc),
            null, null, null, null, null, R.drawable.ic_small_daily_notification,
            null, null, false, false, null, false, null, 1, null,
            bundleOf(
                "EXTRAS_NOTIFICATION_CLICK_TYPE" to NotificationType.REGULAR_SCREEN_ON.ordinal
            ), 1570777, null
        ))
        // Only this path stamps the shared time, so after a regular prompt a full regular interval
        // must pass before either notification is considered again.
        NotificationTimes.setLastTime(applicationContext, System.currentTimeMillis())
        AnalyticsLogger.logEvent("noti_regular_screen_on_imp")
    }

    fun showUnfinishedFileNotification() {
        // Three guards follow, each ending silently: the record's shown flag, its own per-file
        // interval, and a remote switch.
        val recentDocument = StorageRepository.getRecentDocument()
        if (recentDocument.isShowNotiUnfinishedRecent)
            return
        val currentTime = System.currentTimeMillis()
        val fileInterval = getRecentFileIntervalMillis()
        // Uses <=, so with the default 30 minutes a reminder exactly 1,800,000 ms after the last
        // one is still suppressed.
        if (currentTime - recentDocument.lastShowNotiUnfinishedRecent <= fileInterval) {
            return
        }
        if (!RemoteConfig.getBoolean("show_recent_file_noti_when_screen_on")) {
            return
        }
        val file = File(recentDocument.filePath)
        // The record is written back before the notification is built, with the current time
        // passed into the copy.
        StorageRepository.saveRecentDocument(
            ReadingNotice.`copy$default`(
                recentDocument, null, false, true, System.currentTimeMillis(), false, 19, null
            )
        )
        val thumbnail = StorageRepository.getBitmapThumbnail()
        // On API 30 and above a custom RemoteViews layout is used; below that the config gets a
        // BigTextStyle instead, so exactly one of the two is non-null.
        val remoteViews = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            createNotificationViews(
                applicationContext,
                R.layout.notify_remote_un_finish_document_big,
                file.name,
                thumbnail
            )
        } else {
            null
        }
        // The content text embeds only the file name, not its full path.
        val content = applicationContext.getString(R.string.daily_notification_desc_last_recent, file.name)
        NotificationHelper.showNotification(
            // Mask 513369 keeps the defaults except for the arguments given here.
            applicationContext, config = NotificationConfig(
            0, applicationContext.getString(R.string.text_unread_notify_title),
            SplashActivity::class.java, null, null, content, null, Uri.fromFile(file),
            null, remoteViews, null, R.drawable.ic_small_daily_notification, null, thumbnail,
            false, false, null, false, null, 1,
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) NotificationCompat.BigTextStyle().bigText(
                content
            ) else null,
            bundleOf(
                "EXTRAS_NOTIFICATION_CLICK_TYPE" to NotificationType.UNFINISHED_FILE_SCREEN_ON.ordinal
            ), 513369, null
        )
        )
        AnalyticsLogger.logEvent("noti_unfinished_file_screen_on_imp")
    }

    /**
     * Reads the per-file reminder interval in minutes from remote config, default 30, and converts
     * it; 30 gives 1,800,000 ms.
     */
    fun getRecentFileIntervalMillis(): Long {
        return TimeUnit.MINUTES.toMillis(
            RemoteConfig.getValue("show_recent_file_noti_when_screen_on_freq_minute", 30L, Long::class.java)
        )
    }

    /**
     * Same conversion for the shared interval, default 60 minutes, giving 3,600,000 ms.
     */
    fun getRegularIntervalMillis(): Long {
        return TimeUnit.MINUTES.toMillis(
            RemoteConfig.getValue("show_regular_noti_when_screen_on_freq_minute", 60L, Long::class.java)
        )
    }

    // Regular notifications only go out in the morning, afternoon and evening windows.
    fun isRegularNotifyTime(): Boolean {
        // Uses the device's local hour and inclusive ranges, so 9:59 and 15:59 qualify while 10:00
        // and 16:00 do not.
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        return (hour in 8..9 || hour in 13..15 || hour in 20..21) && RemoteConfig.getBoolean(
            "show_regular_noti_when_screen_on"
        )
    }

    fun hasRecentUnfinishedFile(): Boolean {
        // Looks only at the stored recent-document record; the flag and interval checks come
        // later, in showUnfinishedFileNotification.
        return StorageRepository.getRecentDocument().hasFilePath()
    }

    companion object {
        fun scheduleWork(context: Context) {
            // APPEND_OR_REPLACE queues this run after a pending or running one with the same name,
            // and replaces that chain if the earlier work failed or was cancelled.
            val request = OneTimeWorkRequest.from(LastRecentNotifyWorker::class.java)
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    "LastRecentNotifyWorker",
                    ExistingWorkPolicy.APPEND_OR_REPLACE,
                    request
                )
        }

        /**
         * Its only caller passes the file name rather than a path; that name is both shown in the
         * text and used for type detection.
         */
        private fun createNotificationViews(
            context: Context,
            layoutId: Int,
            pathFile: String,
            thumbnail: Bitmap?
        ): RemoteViews {
            val type = FileUtils.detectFileType(File(pathFile))
            // Types without a dedicated background, including any not listed here, fall back to
            // bg_notify_open.
            val bgRes = when (type) {
                FileIconType.TEXT -> {
                    R.drawable.bg_notify_open_txt
                }

                FileIconType.DOC -> {
                    R.drawable.bg_notify_open_doc
                }

                FileIconType.EXCEL -> {
                    R.drawable.bg_notify_open_excel
                }

                FileIconType.PPT -> {
                    R.drawable.bg_notify_open_ppt
                }

                FileIconType.PDF -> {
                    R.drawable.bg_notify_open_pdf
                }

                FileIconType.IMAGE -> {
                    R.drawable.bg_notify_open_image
                }

                FileIconType.ZIP -> {
                    R.drawable.bg_notify_open_zip
                }

                FileIconType.RAR -> {
                    R.drawable.bg_notify_open_rar
                }

                else -> {
                    R.drawable.bg_notify_open
                }
            }
            return RemoteViews(context.packageName, layoutId).apply {
                setTextViewText(
                    R.id.notification_title, context.getString(R.string.text_unread_notify_title)
                )
                setTextViewText(
                    R.id.notification_content,
                    context.getString(R.string.daily_notification_desc_last_recent, pathFile)
                )
                // A null thumbnail hides the image view, so the layout leaves no empty slot.
                if (thumbnail == null) {
                    setViewVisibility(R.id.image, View.GONE)
                } else {
                    setImageViewBitmap(R.id.image, thumbnail)
                }
                // RemoteViews cannot reach the view directly, so the background is applied by
                // calling setBackgroundResource by name in the notification's host process.
                setInt(
                    R.id.btn_open, "setBackgroundResource", bgRes
                )
            }
        }
    }
}
