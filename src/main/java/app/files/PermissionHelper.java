package app.files;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Runtime permissions and the camera and gallery pickers that need them.
 */
public final class PermissionHelper {
    public static final PermissionHelper INSTANCE = new PermissionHelper();

    private PermissionHelper() {
    }

    /**
     * Writing a camera picture or reading shared images needs the storage permissions only before
     * Android 10's scoped storage.
     */
    public boolean needsStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /**
     * Makes an empty picture file in the cache, hands its content URI to onUri, then asks the
     * camera app to write the photo there.
     */
    public void openCamera(Context context, ActivityResultLauncher<Intent> launcher, Function1<? super Uri, Unit> onUri) {
        File dir = new File(context.getCacheDir(), "camera");
        dir.mkdirs();
        File file;
        try {
            file = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        onUri.invoke(uri);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        launcher.launch(intent);
    }

    public void openGallery(ActivityResultLauncher<String> launcher) {
        launcher.launch("image/*");
    }

    /**
     * Runs onGranted at once when the camera permission is held; otherwise asks for it, and the
     * activity's onRequestPermissionsResult goes on through handleResult.
     */
    public void requestPermission(Activity activity, int requestCode, Function0<Unit> onGranted) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onGranted.invoke();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
        }
    }

    /**
     * onDenied when the result is empty or any permission was refused, else onGranted.
     */
    public void handleResult(int[] grantResults, Function0<Unit> onDenied, Function0<Unit> onGranted) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            onGranted.invoke();
        } else {
            onDenied.invoke();
        }
    }
}
