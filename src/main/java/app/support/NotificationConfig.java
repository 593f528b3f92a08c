/*
 * Holds every setting for one notification in final fields: an id, texts, an activity class, a
 * broadcast class with its action, a Parcelable and Uri payload, custom RemoteViews, sound, icons,
 * colour, channel, flags, priority, style and extras. Nothing here builds or posts a notification;
 * the values are only exposed through getters. The 24-argument constructor replaces the parameters
 * whose bit is set in a mask with defaults and forwards to the 22-argument one. The no-argument
 * constructor passes a mask with all 22 bits set. equals and hashCode both cover all 22 fields, so
 * two configs match only when every field matches.
 */
package app.support;

import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Random;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationConfig {
    /**
     * Action string paired with broadCastClass; its default is null.
     */
    public final String actionForBroadCast;
    /**
     * Kept apart from remoteViews; both default to null.
     */
    public final RemoteViews bigRemoteViews;
    /**
     * Class used with actionForBroadCast; null by default.
     */
    public final Class<?> broadCastClass;
    /**
     * Defaults to "high_channel_id", including when built by the no-argument constructor.
     */
    public final String channelId;
    public final Class<?> cls;
    /**
     * Boxed so that null can mean no colour was given; equals and hashCode treat null as a value
     * of its own.
     */
    public final Integer color;
    public final String content;
    /**
     * Parcelable payload, compared and hashed through its own equals and hashCode.
     */
    public final Parcelable data;
    public final Uri dataUri;
    /**
     * Defaults to true, unlike onGoing and silent, which default to false.
     */
    public final boolean enableVariable;
    public final Bundle extras;
    /**
     * Defaults to Integer 0 rather than null when its mask bit is set.
     */
    public final Integer flag;
    /**
     * Defaults to new Random().nextInt(), so a defaulted id can be any int, negative values
     * included.
     */
    public final int id;
    public final Bitmap largeIcon;
    public final boolean onGoing;
    public final Integer priority;
    public final RemoteViews remoteViews;
    public final boolean silent;
    /**
     * Resource id; defaults to android.R.drawable.stat_notify_chat.
     */
    public final int smallIcon;
    /**
     * Defaults to RingtoneManager.getDefaultUri(2), the default notification sound.
     */
    public final Uri sound;
    public final NotificationCompat.Style style;
    public final String title;

    /**
     * 4194303 is 2^22 - 1, so all 22 bits are set and every argument passed here is replaced by
     * its default, including the null channelId.
     */
    public NotificationConfig() {
        this(0, null, null, null, null, null, null, null, null, null, null, 0, null, null, false, false, null, false, null, null, null, null, 4194303, null);
    }

    public NotificationConfig(int id, String title, Class<?> cls, Class<?> broadCastClas, String actionForBroadCast, String content, Parcelable data, Uri dataUri, RemoteViews remoteViews, RemoteViews bigRemoteViews, Uri sound, int smallIcon, Integer color, Bitmap largeIcon, boolean onGoing, boolean silent, @NotNull String channelId, boolean enableVariable, Integer flag, Integer priority, NotificationCompat.Style style, Bundle extras) {
        this.id = id;
        this.title = title;
        this.cls = cls;
        this.broadCastClass = broadCastClas;
        this.actionForBroadCast = actionForBroadCast;
        this.content = content;
        this.data = data;
        this.dataUri = dataUri;
        this.remoteViews = remoteViews;
        this.bigRemoteViews = bigRemoteViews;
        this.sound = sound;
        this.smallIcon = smallIcon;
        this.color = color;
        this.largeIcon = largeIcon;
        this.onGoing = onGoing;
        this.silent = silent;
        this.channelId = channelId;
        this.enableVariable = enableVariable;
        this.flag = flag;
        this.priority = priority;
        this.style = style;
        this.extras = extras;
    }

    // Each set bit in mask selects the default value for the matching parameter
    public NotificationConfig(int id, String title, Class cls, Class broadCastClass, String actionForBroadCast, String content, Parcelable data, Uri dataUri, RemoteViews remoteViews, RemoteViews bigRemoteViews, Uri sound, int smallIcon, Integer color, Bitmap largeIcon, boolean onGoing, boolean silent, String channelId, boolean enableVariable, Integer flag, Integer priority, NotificationCompat.Style style, Bundle extras, int mask, DefaultConstructorMarker marker) {
        // Bit k (value 2^k) belongs to parameter k, counting from 0. Example: mask 2049 = 1 + 2048
        // sets bits 0 and 11, so id becomes a new random int and smallIcon becomes
        // stat_notify_chat, while the other 20 arguments pass through unchanged.
        this((mask & 1) != 0 ? new Random().nextInt() : id, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : cls, (mask & 8) != 0 ? null : broadCastClass, (mask & 16) != 0 ? null : actionForBroadCast, (mask & 32) != 0 ? null : content, (mask & 64) != 0 ? null : data, (mask & 128) != 0 ? null : dataUri, (mask & 256) != 0 ? null : remoteViews, (mask & 512) != 0 ? null : bigRemoteViews, (mask & 1024) != 0 ? RingtoneManager.getDefaultUri(2) : sound, (mask & 2048) != 0 ? android.R.drawable.stat_notify_chat : smallIcon, (mask & 4096) != 0 ? null : color, (mask & 8192) != 0 ? null : largeIcon, (mask & 16384) != 0 ? false : onGoing, (mask & 32768) != 0 ? false : silent, (mask & 65536) != 0 ? "high_channel_id" : channelId, (mask & 131072) != 0 ? true : enableVariable, (mask & 262144) != 0 ? Integer.valueOf(0) : flag, (mask & 524288) != 0 ? null : priority, (mask & 1048576) != 0 ? null : style, (mask & 2097152) != 0 ? null : extras);
    }

    public final String getActionForBroadCast() {
        return this.actionForBroadCast;
    }

    public final RemoteViews getBigRemoteViews() {
        return this.bigRemoteViews;
    }

    public final Class<?> getBroadCastClass() {
        return this.broadCastClass;
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final Class<?> getCls() {
        return this.cls;
    }

    /**
     * Compares the fields in constructor order and returns false at the first mismatch. int and
     * boolean fields use !=; all others go through Intrinsics.areEqual, which treats two nulls as
     * equal and otherwise calls equals on the first value.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotificationConfig)) {
            return false;
        }
        NotificationConfig notificationConfig = (NotificationConfig) other;
        if (this.id != notificationConfig.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, notificationConfig.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cls, notificationConfig.cls)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.broadCastClass, notificationConfig.broadCastClass)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.actionForBroadCast, notificationConfig.actionForBroadCast)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.content, notificationConfig.content)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.data, notificationConfig.data)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dataUri, notificationConfig.dataUri)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.remoteViews, notificationConfig.remoteViews)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bigRemoteViews, notificationConfig.bigRemoteViews)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sound, notificationConfig.sound)) {
            return false;
        }
        if (this.smallIcon != notificationConfig.smallIcon) {
            return false;
        }
        if (!Intrinsics.areEqual(this.color, notificationConfig.color)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.largeIcon, notificationConfig.largeIcon)) {
            return false;
        }
        if (this.onGoing != notificationConfig.onGoing) {
            return false;
        }
        if (this.silent != notificationConfig.silent) {
            return false;
        }
        if (!Intrinsics.areEqual(this.channelId, notificationConfig.channelId)) {
            return false;
        }
        if (this.enableVariable != notificationConfig.enableVariable) {
            return false;
        }
        if (!Intrinsics.areEqual(this.flag, notificationConfig.flag)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.priority, notificationConfig.priority)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.style, notificationConfig.style)) {
            return false;
        }
        return Intrinsics.areEqual(this.extras, notificationConfig.extras);
    }

    public final Integer getColor() {
        return this.color;
    }

    public final String getContent() {
        return this.content;
    }

    public final Parcelable getData() {
        return this.data;
    }

    /**
     * Uses a 31-multiplier chain over the same 22 fields as equals, so equal configs hash alike;
     * null references add 0 and booleans add 1 or 0. Example start: id 5 gives 155, a null title
     * adds 0, and the next multiply gives 4805.
     */
    public int hashCode() {
        int titleHash;
        int clsHash;
        int broadCastClassHash;
        int actionHash;
        int contentHash;
        int dataHash;
        int dataUriHash;
        int remoteViewsHash;
        int bigRemoteViewsHash;
        int soundHash;
        int colorHash;
        int largeIconHash;
        int onGoingHash;
        int silentHash;
        int enableVariableHash;
        int flagHash;
        int priorityHash;
        int styleHash;
        int result = this.id * 31;
        String title = this.title;
        int extrasHash = 0;
        if (title == null) {
            titleHash = 0;
        } else {
            titleHash = title.hashCode();
        }
        result = (result + titleHash) * 31;
        Class<?> cls = this.cls;
        if (cls == null) {
            clsHash = 0;
        } else {
            clsHash = cls.hashCode();
        }
        result = (result + clsHash) * 31;
        Class<?> broadCastClass = this.broadCastClass;
        if (broadCastClass == null) {
            broadCastClassHash = 0;
        } else {
            broadCastClassHash = broadCastClass.hashCode();
        }
        result = (result + broadCastClassHash) * 31;
        String actionForBroadCast = this.actionForBroadCast;
        if (actionForBroadCast == null) {
            actionHash = 0;
        } else {
            actionHash = actionForBroadCast.hashCode();
        }
        result = (result + actionHash) * 31;
        String content = this.content;
        if (content == null) {
            contentHash = 0;
        } else {
            contentHash = content.hashCode();
        }
        result = (result + contentHash) * 31;
        Parcelable data = this.data;
        if (data == null) {
            dataHash = 0;
        } else {
            dataHash = data.hashCode();
        }
        result = (result + dataHash) * 31;
        Uri dataUri = this.dataUri;
        if (dataUri == null) {
            dataUriHash = 0;
        } else {
            dataUriHash = dataUri.hashCode();
        }
        result = (result + dataUriHash) * 31;
        RemoteViews remoteViews = this.remoteViews;
        if (remoteViews == null) {
            remoteViewsHash = 0;
        } else {
            remoteViewsHash = remoteViews.hashCode();
        }
        result = (result + remoteViewsHash) * 31;
        RemoteViews bigRemoteViews = this.bigRemoteViews;
        if (bigRemoteViews == null) {
            bigRemoteViewsHash = 0;
        } else {
            bigRemoteViewsHash = bigRemoteViews.hashCode();
        }
        result = (result + bigRemoteViewsHash) * 31;
        Uri sound = this.sound;
        if (sound == null) {
            soundHash = 0;
        } else {
            soundHash = sound.hashCode();
        }
        // sound and the primitive smallIcon are folded into one step: add soundHash, multiply, add
        // smallIcon, multiply again.
        result = (((result + soundHash) * 31) + this.smallIcon) * 31;
        Integer color = this.color;
        if (color == null) {
            colorHash = 0;
        } else {
            colorHash = color.hashCode();
        }
        result = (result + colorHash) * 31;
        Bitmap largeIcon = this.largeIcon;
        if (largeIcon == null) {
            largeIconHash = 0;
        } else {
            largeIconHash = largeIcon.hashCode();
        }
        // The multiply by 31 for this step moves to the next line, so the chain keeps the same
        // shape as the other fields.
        result = result + largeIconHash;
        if (this.onGoing) {
            onGoingHash = 1;
        } else {
            onGoingHash = 0;
        }
        result = (result * 31) + onGoingHash;
        if (this.silent) {
            silentHash = 1;
        } else {
            silentHash = 0;
        }
        // channelId is dereferenced without a null check, so a config with a null channel throws a
        // NullPointerException here.
        result = (((result * 31) + silentHash) * 31) + this.channelId.hashCode();
        if (this.enableVariable) {
            enableVariableHash = 1;
        } else {
            enableVariableHash = 0;
        }
        result = ((result * 31) + enableVariableHash) * 31;
        Integer flag = this.flag;
        if (flag == null) {
            flagHash = 0;
        } else {
            flagHash = flag.hashCode();
        }
        result = (result + flagHash) * 31;
        Integer priority = this.priority;
        if (priority == null) {
            priorityHash = 0;
        } else {
            priorityHash = priority.hashCode();
        }
        result = (result + priorityHash) * 31;
        NotificationCompat.Style style = this.style;
        if (style == null) {
            styleHash = 0;
        } else {
            styleHash = style.hashCode();
        }
        result = (result + styleHash) * 31;
        Bundle extras = this.extras;
        if (extras != null) {
            extrasHash = extras.hashCode();
        }
        // extrasHash starts at 0 before the chain, so a null extras adds nothing.
        return result + extrasHash;
    }

    public final Uri getDataUri() {
        return this.dataUri;
    }

    public final Bundle getExtras() {
        return this.extras;
    }

    public final Integer getFlag() {
        return this.flag;
    }

    /**
     * This may be a random value when the id bit was set in the mask.
     */
    public final int getId() {
        return this.id;
    }

    public final Bitmap getLargeIcon() {
        return this.largeIcon;
    }

    /**
     * false unless the caller passed true without setting bit 14.
     */
    public final boolean isOnGoing() {
        return this.onGoing;
    }

    public final Integer getPriority() {
        return this.priority;
    }

    public final RemoteViews getRemoteViews() {
        return this.remoteViews;
    }

    public final boolean isSilent() {
        return this.silent;
    }

    public final int getSmallIcon() {
        return this.smallIcon;
    }

    public final Uri getSound() {
        return this.sound;
    }

    public final NotificationCompat.Style getStyle() {
        return this.style;
    }

    @NotNull
    public String toString() {
        // Lists all 22 fields in constructor order, labelling broadCastClass with the parameter
        // name broadCastClas.
        return "NotificationConfig(id=" + this.id + ", title=" + this.title + ", cls=" + this.cls + ", broadCastClas=" + this.broadCastClass + ", actionForBroadCast=" + this.actionForBroadCast + ", content=" + this.content + ", data=" + this.data + ", dataUri=" + this.dataUri + ", remoteViews=" + this.remoteViews + ", bigRemoteViews=" + this.bigRemoteViews + ", sound=" + this.sound + ", smallIcon=" + this.smallIcon + ", color=" + this.color + ", largeIcon=" + this.largeIcon + ", onGoing=" + this.onGoing + ", silent=" + this.silent + ", channelId=" + this.channelId + ", enableVariable=" + this.enableVariable + ", flag=" + this.flag + ", priority=" + this.priority + ", style=" + this.style + ", extras=" + this.extras + ')';
    }

    public final String getTitle() {
        return this.title;
    }
}
