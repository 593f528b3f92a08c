/*
 * Runs as a foreground service that recursively watches the external storage root and mirrors
 * document changes into FileRepository. Every observer event is queued on one shared single-thread
 * executor, so processFile sees events in the order they were submitted. pendingPath carries state
 * between those events: a document MOVED_FROM stores its path, and the next MOVED_TO consumes it
 * as a rename. onCreate sets isRunning, enters the foreground, registers the unlock receiver and
 * starts watching; onDestroy undoes these steps. Removing the app's task schedules a restart of
 * the service through an alarm.
 */
package pdfreader.pdfviewer.tool.docreader.service

import app.analytics.AnalyticsLogger
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.FileObserver
import android.os.IBinder
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import com.artifex.sonui.MainApp
import app.support.NotificationConfig
import app.support.NotificationHelper
import icons.FileIconBitmaps
import app.model.NotificationType
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.model.FileIconType
import pdfreader.pdfviewer.tool.docreader.receiver.UnlockScreenReceiver
import pdfreader.pdfviewer.tool.docreader.repository.FileRepository
import pdfreader.pdfviewer.tool.docreader.screens.activities.SplashActivity
import app.files.FileUtils
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FileJobServiceBelow24 : Service() {
    private var unlockReceiver: UnlockScreenReceiver? = null
    private var pendingPath: String? = null
    /**
     * Because this list is empty, isTrack below is equal to isDocument.
     */
    private val indexedFileTypes: List<FileIconType> = listOf()
    /**
     * The lazy delegate is needed because maxDepth is declared further down. An eager initializer
     * would run before maxDepth is set and would read 0. The observer is built on the executor
     * thread the first time startWatching2's task runs.
     */
    private val fileObserver by lazy {
        RecursiveFileObserver(
            File(Environment.getExternalStorageDirectory().toString()).absolutePath,
            maxDepth
        ) { event, file ->
            executor.submit {
                try {
                    processFile(file, event)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun processFile(file: File?, event: Int) {
        if (file == null || file.isDirectory) return
        // This check runs before the MOVED_FROM branch, so a hidden or ".pending" source path is
        // not recorded for a rename, and its MOVED_TO adds the document as a new file.
        if (file.absolutePath.contains(".pending") || file.name.startsWith(".")) {
            return
        }
        // Remember the source path so that the following MOVED_TO is handled as a rename
        if (event == FileObserver.MOVED_FROM && FileUtils.isDocumentFile(file)) {
            pendingPath = file.absolutePath
            return
        }
        // Files of any type reach this point; only types that FileUtils classifies as documents
        // change the repository.
        val type = FileUtils.detectFileType(file)
        val isDocument = FileUtils.isDocumentType(type)
        val isTrack = isDocument || indexedFileTypes.contains(type)

        when (event) {
            FileObserver.CREATE -> {
                // When MainApp.b is true, a newly created document whose path equals the
                // repository's currentFile is skipped: no notification is shown and it is not
                // added.
                if (MainApp.b && isDocument && isDownloadsFile(file)) {
                    return
                }
                if (isTrack) {
                    showFileNotification(file)
                }
                if (isDocument) {
                    FileRepository.getInstance().addFile(file)
                }
            }

            // A deletion shows no notification. It removes the file from the repository and passes
            // it to FileUtils.updateShortcuts.
            FileObserver.DELETE -> {
                if (isDocument) {
                    FileRepository.getInstance().deleteFile(file)
                    FileUtils.updateShortcuts(this, listOf(file), null)
                }
            }

            FileObserver.MOVED_TO -> {
                if (isTrack) {
                    showFileNotification(file)
                }
                // Only a MOVED_TO right after a document MOVED_FROM counts as a rename. Without
                // one, a document is added to the repository as a new file.
                val path = pendingPath
                if (isDocument) {
                    if (path != null) {
                        FileRepository.getInstance().renameFile(File(path), file)
                    } else {
                        FileRepository.getInstance().addFile(file)
                    }
                }
                // Cleared after every MOVED_TO, used or not, so a stored path can pair with only
                // one later move.
                pendingPath = null
            }
        }
    }

    /**
     * The message shows the detected type's name in upper case, for example "PDF". The click
     * extras carry the ordinal of NotificationType.FILE_OBSERVES. Each notification also logs an
     * impression event.
     */
    private fun showFileNotification(file: File) {
        val fileIconType = FileUtils.detectFileType(file)
        val title = file.name
        val message = getString(
            R.string.format_add_new_file,
            fileIconType.name.uppercase()
        )
        val imagePath = Uri.fromFile(file)
        val largeIcon = FileIconBitmaps.create(fileIconType, this)
        NotificationHelper.showNotification(
            this,
            NotificationConfig(
                0, title, SplashActivity::class.java, null, null, message, null, imagePath,
                null, null, null, R.drawable.ic_small_daily_notification, null, largeIcon,
                false, false, null, false, null, NotificationCompat.PRIORITY_HIGH, null,
                bundleOf(
                    "EXTRAS_NOTIFICATION_CLICK_TYPE" to NotificationType.FILE_OBSERVES.ordinal
                ), 1562457, null
            )
        )

        AnalyticsLogger.logEvent("file_update_notification_impression")
    }

    /**
     * This is false whenever the repository has no currentFile, because a path string never equals
     * null.
     */
    private fun isDownloadsFile(file: File): Boolean {
        return file.absolutePath == FileRepository.getInstance().currentFile?.absolutePath
    }

    /**
     * From API 30 the data-sync foreground type is passed; older versions use the two-argument
     * call. Any exception stops the service.
     */
    private fun startForegroundNotification() {
        try {
            NotificationHelper.createChannels(baseContext)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                startForeground(
                    10001, NotificationHelper.buildNotification(
                        this,
                        NotificationConfig(
                            10001, getString(R.string.app_name), SplashActivity::class.java,
                            null, null, null, null, null, null, null, null,
                            R.drawable.zui_ic_insert_drive_file, null, null, false, true,
                            "low_channel_id", false, null, null, null, null, 4093944, null
                        )
                    ),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            } else {
                startForeground(
                    10001, NotificationHelper.buildNotification(
                        this,
                        NotificationConfig(
                            10001, getString(R.string.app_name), SplashActivity::class.java,
                            null, null, null, null, null, null, null, null,
                            R.drawable.zui_ic_insert_drive_file, null, null, false, true,
                            "low_channel_id", false, null, null, null, null, 4093944, null
                        )
                    )
                )
            }
        } catch (e: Exception) {
            stopServiceSafely(this)
        }
    }

    /**
     * isRunning is set before the steps that can fail. If one of them throws, stopSelf ends the
     * service, and onDestroy resets the flag.
     */
    override fun onCreate() {
        super.onCreate()
        try {
            isRunning = true
            startForegroundNotification()
            registerUnlockReceiver()
            startWatching2()
        } catch (e: Exception) {
            stopSelf()
        }
    }

    private fun registerUnlockReceiver() {
        // Guards against registering a second receiver while one is already held.
        if (unlockReceiver != null) return
        unlockReceiver = UnlockScreenReceiver()
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_USER_PRESENT)
        }
        registerReceiver(unlockReceiver, filter)
    }

    // Restarts the service through an alarm after the task has been removed
    private fun scheduleRestart() {
        val restartServiceIntent = Intent(applicationContext, FileJobServiceBelow24::class.java)
        // A one-shot, immutable PendingIntent with request code 1001. The alarm fires one second
        // later on the elapsed-realtime clock and wakes the device if it is asleep.
        val restartServicePendingIntent = PendingIntent.getService(
            applicationContext,
            1001,
            restartServiceIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
        )
        val alarmService = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmService.set(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + 1000L,
            restartServicePendingIntent
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed. The intent
        // itself is ignored.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        scheduleRestart()
    }

    /**
     * Failures during cleanup are swallowed, so super.onDestroy always runs.
     */
    override fun onDestroy() {
        try {
            isRunning = false
            unregisterUnlockReceiver()
            stopWatching2()
        } catch (_: Exception) {
        }
        super.onDestroy()
    }

    private fun unregisterUnlockReceiver() {
        unlockReceiver?.let {
            unregisterReceiver(it)
            unlockReceiver = null
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private val maxDepth = 960

    /**
     * Starting and stopping are queued on the same executor as event handling, so they run in
     * order with the events already queued.
     */
    private fun startWatching2() {
        executor.submit {
            fileObserver.startWatching()
        }
    }

    private fun stopWatching2() {
        executor.submit {
            fileObserver.stopWatching()
        }
    }

    companion object {
        /**
         * Kept in the companion object, so every service instance in the process shares this one
         * thread.
         */
        private val executor: ExecutorService by lazy {
            Executors.newSingleThreadExecutor()
        }

        @JvmStatic
        var isRunning = false

        fun startService(context: Context) {
            // startForegroundService requires the service to call startForeground soon after it
            // starts, which onCreate does through startForegroundNotification.
            ContextCompat.startForegroundService(context, Intent(context, FileJobServiceBelow24::class.java))
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, FileJobServiceBelow24::class.java))
        }

        /**
         * Used when promotion to the foreground fails. Any exception from stopService is ignored.
         */
        fun stopServiceSafely(context: Context) {
            try {
                stopService(context)
            } catch (_: Exception) {
            }
        }
    }
}
