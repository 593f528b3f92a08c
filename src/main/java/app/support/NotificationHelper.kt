/*
 * Creates notification channels, then builds and posts notifications from a NotificationConfig.
 * createChannels should run before showing anything on API 26 and later, because the builder is
 * given config.channelId and the channel must already exist. showNotification calls
 * buildNotification, which calls createPendingIntent for the tap target. config.id is both the
 * notification id and the PendingIntent request code, so reusing an id replaces both the shown
 * notification and its pending intent.
 */
package app.support

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.text.HtmlCompat

object NotificationHelper {
    fun createChannel(
        notificationManager: NotificationManager,
        channelId: String,
        importance: Int,
        enableLights: Boolean
    ) {
        // Only a missing channel is created, so an existing channel keeps its settings even if
        // importance differs here. The id also serves as the visible channel name.
        val foreground_channel = findChannel(notificationManager, channelId)

        if (foreground_channel == null) {
            val channel = NotificationChannel(channelId, channelId, importance)
            channel.enableVibration(enableLights)

            notificationManager.createNotificationChannel(channel)
        }
    }

    fun createChannels(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as
                NotificationManager

        // Notification channels exist only from API 26, so on older devices this does nothing and
        // priority in buildNotification decides importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(
                manager,
                "high_channel_id",
                NotificationManager.IMPORTANCE_HIGH,
                true
            )

            createChannel(
                manager,
                "default_channel_id",
                NotificationManager.IMPORTANCE_DEFAULT,
                true
            )

            createChannel(
                manager,
                "low_channel_id",
                NotificationManager.IMPORTANCE_LOW,
                false
            )

        }
    }

    fun buildNotification(context: Context, config: NotificationConfig): Notification {
        val pendingIntent = createPendingIntent(config, context)

        val notificationBuilder = NotificationCompat.Builder(context, config.channelId)
            .setShowWhen(false)
            .setOnlyAlertOnce(config.isSilent)
            .setSound(config.sound)
            .setSmallIcon(config.smallIcon)
            .setContentIntent(pendingIntent)
            .setOngoing(config.isOnGoing)
            .setAutoCancel(!config.isOnGoing)

        config.color?.let{ notificationBuilder.setColor(it) }
        config.largeIcon?.let{ notificationBuilder.setLargeIcon(it) }
        // With a custom view, the big view falls back to the same view, and title and text are not
        // set. Without one, the title defaults to empty and content is parsed as HTML in compact
        // mode.
        if (config.remoteViews != null) {
            notificationBuilder.setCustomContentView(config.remoteViews)
            notificationBuilder.setCustomBigContentView(config.bigRemoteViews ?: config.remoteViews)
        } else {
            config.bigRemoteViews?.let {notificationBuilder.setCustomBigContentView(it)  }
            notificationBuilder.setContentTitle(config.title ?: "")
            if (!config.content.isNullOrBlank()){
                notificationBuilder.setContentText(
                    HtmlCompat.fromHtml(config.content ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT))
            }
        }

        notificationBuilder.setStyle(config.style)

        // Priority matters only where channels are absent, so it is set just when the config
        // provides one.
        config.priority?.let { notificationBuilder.priority = it.toInt() }

        return notificationBuilder.build()
    }

    fun createPendingIntent(config: NotificationConfig, context: Context): PendingIntent {
        // FLAG_UPDATE_CURRENT lets a new call with the same request code and matching intent
        // replace the extras of the existing PendingIntent. FLAG_IMMUTABLE, available from API 23,
        // is added on top there.
        var pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingFlag = pendingFlag or PendingIntent.FLAG_IMMUTABLE
        }
        val cls = config.broadCastClass
        val action = config.actionForBroadCast
        // An explicit broadcast class takes precedence, so a config with both a class and an
        // action sends an explicit broadcast carrying that action. An action alone gives an
        // implicit broadcast, and an activity is opened only when neither is set.
        return when {
            cls != null -> {
                //For Broadcast receiver
                val broadCastIntent = Intent(context, cls)
                if (action != null)
                    broadCastIntent.action = action
                PendingIntent.getBroadcast(context, config.id, broadCastIntent, pendingFlag)
            }
            action != null -> {
                //For Implicit intent
                val pushIntent = Intent(action)
                PendingIntent.getBroadcast(context, config.id, pushIntent, pendingFlag)
            }
            else -> {
                //In any other case, open an activity
                val openIntent = if (config.cls != null)
                    Intent(context, config.cls)
                else
                    Intent()
                if (config.flag != null)
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                openIntent.action = Intent.ACTION_MAIN
                openIntent.addCategory(Intent.CATEGORY_LAUNCHER)

                if (config.dataUri != null)
                    openIntent.data = config.dataUri
                if (config.data != null)
                    openIntent.putExtra("data", config.data)
                if (config.extras != null)
                    openIntent.putExtras(config.extras!!)

                // This extra is set on every activity intent, so the opened activity can tell it
                // was launched from a notification.
                openIntent.putExtra("notificationFlag", true)
                PendingIntent.getActivity(context, config.id, openIntent, pendingFlag)
            }
        }
    }

    fun showNotification(context: Context, config: NotificationConfig) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as
                NotificationManager
        val notification = buildNotification(context, config)

        notificationManager.notify(config.id, notification)
        Log.e("Reminder: ", "Push notification")
    }

    fun findChannel(
        notificationManager: NotificationManager,
        channelId: String
    ): NotificationChannel? {
        // Any exception from the lookup becomes null, which createChannel treats as an absent
        // channel.
        try {
            return notificationManager.getNotificationChannel(channelId)
        } catch (e: Exception) {
            return null
        }
    }
}
