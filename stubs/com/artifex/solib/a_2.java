package com.artifex.solib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

/**
 * Stand-in for the editor SDK's file-type helper (the SDK is not available): a URI's extension.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * The extension of the document a URI names, lower case, without the dot; for a content URI it
     * comes from the shown name or the MIME type. "" when none is known.
     */
    public static String a(Context context, Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (Exception ignored) {
            }
            if (name == null || !name.contains(".")) {
                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
                return ext == null ? "" : ext.toLowerCase();
            }
        } else {
            name = uri.getPath();
        }
        if (name == null) {
            return "";
        }
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        return dot > slash ? name.substring(dot + 1).toLowerCase() : "";
    }
}
