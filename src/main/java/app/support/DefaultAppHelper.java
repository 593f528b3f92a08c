package app.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.artifex.sonui.MainApp;

import kotlin.io.FilesKt;

import java.io.File;

/**
 * Who opens a document by default. After another app's "open by default" was cleared, the VIEW intent for the file
 * resolves to this app or to the system chooser, where the user can pick this app and "Always".
 */
public final class DefaultAppHelper {
    public static final DefaultAppHelper INSTANCE = new DefaultAppHelper();

    private DefaultAppHelper() {
    }

    /** The VIEW intent another app would receive for the file, typed by the file's extension. */
    public Intent createIntent(Context context, Uri uri) {
        String path = uri.getPath();
        String ext = FilesKt.getExtension(new File(path == null ? "" : path)).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** The package that opens the intent without asking, or null when the system would ask (or nothing opens it). */
    public String getDefaultPackage(Context context, Intent intent) {
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info.activityInfo.packageName;
    }

    /** True when no other app holds the intent by default any more: it opens in this app or in the chooser. */
    public boolean canHandle(Intent intent) {
        Context context = MainApp.g();
        String pkg = getDefaultPackage(context, intent);
        return pkg == null || pkg.equals(context.getPackageName());
    }

    /** Opens the file through the system's default handling, carrying the caller's extras (file name, page). */
    public void launchDefault(Context context, Uri uri, Bundle extras) {
        Intent intent = createIntent(context, uri);
        intent.putExtras(extras);
        context.startActivity(intent);
    }
}
