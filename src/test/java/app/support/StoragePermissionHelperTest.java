/*
 * Drives StoragePermissionHelper through Robolectric shadows. All-files access is controlled
 * through the app-op mode, and the rationale through the package manager's flag for
 * WRITE_EXTERNAL_STORAGE.
 */
package app.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class StoragePermissionHelperTest {

    @Test
    public void sendsTheUserToAllFilesAccessUntilItIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the external storage directory with Robolectric's environment before the
        // checks read it.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        int uid = app.getApplicationInfo().uid;
        // MODE_IGNORED denies the all-files app op for this app's uid and package.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(StoragePermissionHelper.hasStoragePermission(app));
        // A true result means a request was started.
        assertTrue(StoragePermissionHelper.requestStoragePermission(274, activity));
        boolean toAllFilesAccess = false;
        // Drains every activity started so far, and passes if any of them opens the all-files
        // access settings screen.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            toAllFilesAccess |= Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION.equals(started.getAction());
        }
        assertTrue(toAllFilesAccess);

        // Once the op is allowed, the check passes and the request returns false because there is
        // nothing to ask.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(StoragePermissionHelper.hasStoragePermission(app));
        assertFalse(StoragePermissionHelper.requestStoragePermission(274, activity));
    }

    @Test
    public void showsTheRationaleWhenTheSystemSaysTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // The shadow flag decides what shouldShowRequestPermissionRationale returns for this
        // permission.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertTrue(StoragePermissionHelper.shouldShowRationale(activity));
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        assertFalse(StoragePermissionHelper.shouldShowRationale(activity));
    }
}
