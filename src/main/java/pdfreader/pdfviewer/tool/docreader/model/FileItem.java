/*
 * Holds what the app records about one document: its path, reading position, timestamps, lowercase
 * type name, and bookmark and lock flags. Factory.create builds a fresh item from a path, and
 * getFileIconType maps the stored type string back to a FileIconType. All fields are final, so
 * updates are made by copying: copy takes every value explicitly, while copy$default and the
 * masked constructor use bit masks to choose, field by field, between a given argument and a kept
 * or default value. equals, hashCode and toString cover all nine fields.
 */
package pdfreader.pdfviewer.tool.docreader.model;

import android.content.Context;

import app.files.FileUtils;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FileItem {

    /**
     * @return the filePath
     */
    public final String getFilePath() {
        return this.filePath;
    }

    public final long getCreatedTime() {
        return this.createdTime;
    }

    public final String getFileType() {
        return this.fileType;
    }

    public final long getLastModify() {
        return this.lastModify;
    }

    public static final FileItem.Factory factory = new FileItem.Factory();
    public final String filePath;
    /**
     * Stored reading position; Factory.create always starts it at 0.
     */
    public final int page;
    public final int pageCount;
    /**
     * Factory.create leaves this at 0.
     */
    public final long lastOpenTime;
    public final long createdTime;
    /**
     * Lowercase FileIconType name such as "pdf", or "" when bit 32 of the masked constructor
     * applies its default.
     */
    public final String fileType;
    public final boolean isBookmark;
    public final boolean isLocked;
    /**
     * File modification time in milliseconds.
     */
    public final long lastModify;

    public static final class Factory {
        public final FileItem create(Context context, String filePath) {
            File file = new File(filePath);
            // This is the moment the item is built, not the file's creation time on disk.
            long createdTime = System.currentTimeMillis();
            FileIconType iconType = FileUtils.getFileIconTypeFromPath(context, filePath);
            String typeName = iconType.name();
            // Locale.ROOT keeps the lowercase result the same whatever the device locale, e.g. PDF
            // becomes "pdf"; getFileIconType later matches it back case-insensitively.
            String fileType = typeName.toLowerCase(Locale.ROOT);
            // File.lastModified returns 0 when the file does not exist or cannot be read.
            long lastModify = file.lastModified();
            // Mask 206 = 2 + 4 + 8 + 64 + 128, so page, pageCount, lastOpenTime, isBookmark and
            // isLocked are forced to 0 or false, while createdTime, fileType and lastModify (bits
            // 16, 32 and 256) are passed through.
            return new FileItem(filePath, 0, 0, 0L, createdTime, fileType, false, false, lastModify, 206, (DefaultConstructorMarker) null);
        }
    }

    /**
     * Stores values as given without checks; filePath and fileType must be non-null, because
     * hashCode calls hashCode on both.
     */
    public FileItem(String filePath, int page, int pageCount, long lastOpenTime, long createdTime, String fileType, boolean isBookmark, boolean isLocked, long lastModify) {
        this.filePath = filePath;
        this.page = page;
        this.pageCount = pageCount;
        this.lastOpenTime = lastOpenTime;
        this.createdTime = createdTime;
        this.fileType = fileType;
        this.isBookmark = isBookmark;
        this.isLocked = isLocked;
        this.lastModify = lastModify;
    }

    // Each bit set in the mask replaces the matching argument with its default value
    public FileItem(String filePath, int page, int pageCount, long lastOpenTime, long createdTime, String fileType, boolean isBookmark, boolean isLocked, long lastModify, int defaults, DefaultConstructorMarker marker) {
        // Bit 2 is page, 4 pageCount, 8 lastOpenTime, 16 createdTime, 32 fileType, 64 isBookmark,
        // 128 isLocked and 256 lastModify; there is no default for filePath, so it always passes
        // through, and the marker is ignored.
        this(filePath, (defaults & 2) != 0 ? 0 : page, (defaults & 4) != 0 ? 0 : pageCount,
                (defaults & 8) != 0 ? 0L : lastOpenTime, (defaults & 16) != 0 ? 0L : createdTime,
                (defaults & 32) != 0 ? "" : fileType, (defaults & 64) != 0 ? false : isBookmark,
                (defaults & 128) == 0 ? isLocked : false, (defaults & 256) == 0 ? lastModify : 0L);
    }

    // Each bit set in the mask keeps the current value of the matching field
    public static FileItem copy$default(FileItem item, String filePath, int page, int pageCount, long lastOpenTime, long createdTime, String fileType, boolean isBookmark, boolean isLocked, long lastModify, int keep, Object unused) {
        // Bit values match the masked constructor, with bit 1 for filePath; e.g. keep = 509 (all
        // bits 1 to 256 except 2) returns a copy that differs only in page. The last parameter is
        // ignored.
        if ((keep & 1) != 0) {
            filePath = item.filePath;
        }

        if ((keep & 2) != 0) {
            page = item.page;
        }

        if ((keep & 4) != 0) {
            pageCount = item.pageCount;
        }

        if ((keep & 8) != 0) {
            lastOpenTime = item.lastOpenTime;
        }

        if ((keep & 16) != 0) {
            createdTime = item.createdTime;
        }

        if ((keep & 32) != 0) {
            fileType = item.fileType;
        }

        if ((keep & 64) != 0) {
            isBookmark = item.isBookmark;
        }

        if ((keep & 128) != 0) {
            isLocked = item.isLocked;
        }

        if ((keep & 256) != 0) {
            lastModify = item.lastModify;
        }

        // Builds a new instance through copy; the source item is left as it is.
        return item.copy(filePath, page, pageCount, lastOpenTime, createdTime, fileType, isBookmark, isLocked, lastModify);
    }

    public final FileItem copy(String filePath, int page, int pageCount, long lastOpenTime, long createdTime, String fileType, boolean isBookmark, boolean isLocked, long lastModify) {
        return new FileItem(filePath, page, pageCount, lastOpenTime, createdTime, fileType, isBookmark, isLocked, lastModify);
    }


    /**
     * Creates a new File object on each call.
     */
    public final File getFile() {
        return new File(this.filePath);
    }

    /**
     * An empty or unrecognised fileType yields OTHER.
     */
    public final FileIconType getFileIconType() {
        return FileIconType.Companion.find(this.fileType);
    }

    @Override
    public int hashCode() {
        // Combines all nine fields in declaration order with the usual 31 multiplier, counting
        // booleans as 1 or 0, so items that equals treats as equal get the same hash.
        int result = this.filePath.hashCode();
        result = (result * 31 + this.page) * 31 + this.pageCount;
        result = (result * 31 + Long.hashCode(this.lastOpenTime)) * 31 + Long.hashCode(this.createdTime);
        result = (result * 31 + this.fileType.hashCode()) * 31;
        int bookmark = this.isBookmark ? 1 : 0;

        result = (result + bookmark) * 31;
        int locked = this.isLocked ? 1 : 0;

        return (result + locked) * 31 + Long.hashCode(this.lastModify);
    }

    @Override
    public boolean equals(Object obj) {
        // Same reference returns true at once; otherwise a FileItem is equal only if all nine
        // fields match, and Objects.equals lets null paths or types compare without throwing.
        if (this != obj) {
            if (obj instanceof FileItem) {
                FileItem other = (FileItem) obj;
                if (Objects.equals(this.filePath, other.filePath)) {
                    if (this.page != other.page) {
                        return false;
                    }

                    if (this.pageCount != other.pageCount) {
                        return false;
                    }

                    if (this.lastOpenTime != other.lastOpenTime) {
                        return false;
                    }

                    if (this.createdTime != other.createdTime) {
                        return false;
                    }

                    if (!Objects.equals(this.fileType, other.fileType)) {
                        return false;
                    }

                    if (this.isBookmark != other.isBookmark) {
                        return false;
                    }

                    if (this.isLocked != other.isLocked) {
                        return false;
                    }

                    if (this.lastModify != other.lastModify) {
                        return false;
                    }

                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final long getLastOpenTime() {
        return this.lastOpenTime;
    }

    public final int getPage() {
        return this.page;
    }

    public final int getPageCount() {
        return this.pageCount;
    }

    public final boolean isBookmark() {
        return this.isBookmark;
    }

    public final boolean isLocked() {
        return this.isLocked;
    }

    @Override
    public String toString() {
        return "FileItem(filePath=" + this.filePath + ", page=" + this.page + ", pageCount=" + this.pageCount + ", lastOpenTime=" + this.lastOpenTime + ", createdTime=" + this.createdTime + ", fileType=" + this.fileType + ", isBookmark=" + this.isBookmark + ", isLocked=" + this.isLocked + ", lastModify=" + this.lastModify + ')';
    }
}
