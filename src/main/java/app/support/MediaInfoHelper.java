/*
 * Reads a grouping column, the name, size, modified time and, for some types, the duration of one
 * content Uri through its ContentResolver, and wraps them in a MediaInfo. The MIME type from
 * ContentResolver.getType chooses both the MediaType and the projection. The first cursor row is
 * then read by column position, so the reading code depends on each projection keeping the order
 * grouping column, name, size, modified time, optional duration. The extension comes from the same
 * MIME type through MimeTypeMap. A null Uri, a null or empty cursor, or an Exception while reading
 * all give null.
 */
package app.support;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;

public final class MediaInfoHelper {

    @NotNull
    public static final MediaInfoHelper INSTANCE = new MediaInfoHelper();

    /**
     * The resolver is asked for the type twice per lookup: once through getMimeType and again
     * inside getExtension.
     */
    public final MediaInfo getMediaInfo(@NotNull Context context, @Nullable Uri uri) {

        Intrinsics.checkNotNullParameter(context, "context");
        String mimeType;
        MediaInfo extractMediaInfo = null;
        Pair pair;
        if (uri == null) return null;

        String mime = getMimeType(context, uri);

        // A null type becomes an empty string, so every startsWith test below fails and the Uri
        // takes the FILE projection.
        if (mime == null) {
            mimeType = "";
        } else {
            mimeType = mime;
        }

        // Slot 0 here is the bucket display name; it is stored in MediaInfo.album like the slot-0
        // value of every other projection.
        if (mimeType.startsWith("image")) {
            pair = TuplesKt.to(MediaInfo.MediaType.IMAGE, new String[]{
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATE_MODIFIED
            });

        } else if (mimeType.startsWith("video")) {
            // Video and audio add DURATION as a fifth column at index 4.
            pair = TuplesKt.to(MediaInfo.MediaType.VIDEO, new String[]{
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DATE_MODIFIED,
                    MediaStore.Video.Media.DURATION
            });

        } else if (mimeType.startsWith("audio")) {
            pair = TuplesKt.to(MediaInfo.MediaType.AUDIO, new String[]{
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DATE_MODIFIED,
                    MediaStore.Audio.Media.DURATION
            });
        } else {
            // Any other type, including an unknown one, uses the Files columns; slot 0 is PARENT,
            // which is read below with getString.
            pair = TuplesKt.to(MediaInfo.MediaType.FILE, new String[]{
                    MediaStore.Files.FileColumns.PARENT,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED
            });
        }

        MediaInfo.MediaType mediaType = (MediaInfo.MediaType) pair.getFirst();
        String[] projection = (String[]) pair.getSecond();

        // query may return null, in which case the result stays null.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                // Only the first row is read; an empty cursor makes moveToFirst return false and
                // leaves the result null.
                if (cursor.moveToFirst()) {
                    try {
                        String album = cursor.getString(0);
                        String displayName = cursor.getString(1);
                        long size = cursor.getLong(2);
                        // DATE_MODIFIED holds seconds, so it is scaled to milliseconds: 1500
                        // becomes 1500000.
                        long modifyTime = cursor.getLong(3) * 1000;
                        // Only video and audio projections carry a duration column
                        long duration = (projection.length - 1 >= 4) ? cursor.getLong(4) : 0L;
                        // With an image or file projection the length is 4, so 4 - 1 >= 4 fails
                        // and duration is 0; with length 5, 4 >= 4 holds and index 4 is read.
                        extractMediaInfo = new MediaInfo(
                                album,
                                displayName,
                                size,
                                modifyTime,
                                duration,
                                mediaType,
                                getExtension(context,uri)
                        );
                    } catch (Exception e) {
                        // A failure reading any column is only logged; extractMediaInfo stays null
                        // and the cursor is still closed below.
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                // Any throwable from the block is handed to CloseableKt.closeFinally together with the cursor, then
                // rethrown.
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(cursor, e);
                }
            }
        }
        // This also runs when the cursor is null, so CloseableKt.closeFinally can receive a null cursor here.
        CloseableKt.closeFinally(cursor, null);
        return extractMediaInfo;
    }

    /**
     * Returns whatever ContentResolver.getType reports, which is null for an unknown type.
     */
    @Nullable
    public final String getMimeType(@NotNull Context context, @NotNull Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        return contentResolver.getType(uri);
    }

    /**
     * Maps the resolver's MIME type to an extension without a dot, for example "pdf" for
     * application/pdf; an unmapped type gives null.
     */
    public final String getExtension(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(contentResolver.getType(uri));
    }

    /**
     * Value holder for one lookup. The numeric fields are boxed Long, so they can be null when
     * built elsewhere, though getMediaInfo always passes numbers. equals, hashCode and toString
     * all cover the same seven fields.
     */
    public static final class MediaInfo {
        public final String album;
        public final String ext;
        /**
         * In milliseconds when built by getMediaInfo.
         */
        public final Long lastModify;
        public final Long duration;
        public final String name;
        public final Long size;
        public final MediaType type;

        public MediaInfo(String album, String name, Long size, Long lastModify, Long duration, @NotNull MediaType mediaType, String ext) {
            Intrinsics.checkNotNullParameter(mediaType, "type");
            this.album = album;
            this.name = name;
            this.size = size;
            this.lastModify = lastModify;
            this.duration = duration;
            this.type = mediaType;
            this.ext = ext;
        }

        public final String getExt() {
            return this.ext;
        }

        public final String getName() {
            return this.name;
        }

        /**
         * Compares the fields one by one with Intrinsics.areEqual, which lets two nulls match;
         * type uses != because enum constants are single instances.
         */
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof MediaInfo)) {
                return false;
            }
            MediaInfo mediaInfo = (MediaInfo) obj;
            if (!Intrinsics.areEqual(this.album, mediaInfo.album)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.name, mediaInfo.name)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.size, mediaInfo.size)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.lastModify, mediaInfo.lastModify)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.duration, mediaInfo.duration)) {
                return false;
            }
            if (this.type != mediaInfo.type) {
                return false;
            }
            return Intrinsics.areEqual(this.ext, mediaInfo.ext);
        }

        /**
         * A 31-multiplier chain in field order in which null fields add 0; type is never null, so
         * its hashCode is called directly.
         */
        public int hashCode() {
            int albumHash;
            int nameHash;
            int sizeHash;
            String album = this.album;
            int durationHash = 0;
            if (album == null) {
                albumHash = 0;
            } else {
                albumHash = album.hashCode();
            }
            int result = albumHash * 31;
            String name = this.name;
            if (name == null) {
                nameHash = 0;
            } else {
                nameHash = name.hashCode();
            }
            result = (result + nameHash) * 31;
            Long size = this.size;
            if (size == null) {
                sizeHash = 0;
            } else {
                sizeHash = size.hashCode();
            }
            result = (result + sizeHash) * 31;
            Long lastModify = this.lastModify;
            result = (result + (lastModify == null ? 0 : lastModify.hashCode())) * 31;
            Long duration = this.duration;
            if (duration != null) {
                durationHash = duration.hashCode();
            }
            result = (((result + durationHash) * 31) + this.type.hashCode()) * 31;
            String ext = this.ext;
            return result + (ext != null ? ext.hashCode() : 0);
        }

        @NotNull
        public String toString() {
            return "MediaInfo(album=" + this.album + ", name=" + this.name + ", size=" + this.size + ", lastModify=" + this.lastModify + ", duration=" + this.duration + ", type=" + this.type + ", ext=" + this.ext + ')';
        }

        /**
         * FILE is the fallback for any MIME type that does not start with image, video or audio,
         * including an unknown one.
         */
        public enum MediaType {
            IMAGE,
            VIDEO,
            AUDIO,
            FILE
        }
    }
}
