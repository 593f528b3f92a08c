/*
 * Helps the user clear another app's default-handler setting and then opens a file. It reads a
 * target package name, a file Uri and an extras Bundle from its intent. If the package name is
 * blank it finishes at once; otherwise it shows ResetDefaultAppDialog. One dialog callback
 * finishes the activity. The other opens the system app-details page for that package through
 * settingsLauncher and shows a guide image over it. When settings returns, onSettingsResult asks
 * DefaultAppHelper whether the file's intent can be handled and, if so, launches it with the
 * extras and finishes.
 */
package pdfreader.pdfviewer.tool.docreader.screens.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.os.BundleKt;

import app.dialog2.ResetDefaultAppDialog;
import app.files.KeyboardUtils;
import app.files.NightModeManager;
import app.support.DefaultAppHelper;

import ads.BaseActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import pdfreader.pdfviewer.tool.docreader.R;

public final class ResetDefaultActivity extends BaseActivity {

    public static final Launcher companion = new Launcher(null);
    /**
     * A missing intent or extra gives "", which onCreate treats as blank and finishes on.
     */
    public final Lazy<String> packageName = LazyKt.lazy(() -> {
        String stringExtra;
        Intent intent = this.getIntent();
        return (intent == null || (stringExtra = intent.getStringExtra("packageName")) == null) ? "" : stringExtra;
    });
    /**
     * Falls back to Uri.EMPTY, so the later not-null checks on fileUri always pass.
     */
    public final Lazy<Uri> fileUri = LazyKt.lazy(() -> {
        Intent intent = this.getIntent();
        if (intent == null) {
            return Uri.EMPTY;
        }
        Uri uri = (Uri) intent.getParcelableExtra("fileUri");
        return uri == null ? Uri.EMPTY : uri;
    });
    /**
     * Falls back to an empty Bundle, so launchDefault always receives a non-null extras value.
     */
    public final Lazy<Bundle> extras = LazyKt.lazy(() -> {
        Intent intent = this.getIntent();
        if (intent == null) {
            return BundleKt.bundleOf();
        }
        Bundle bundle = intent.getBundleExtra("extras");
        return bundle == null ? BundleKt.bundleOf() : bundle;
    });
    /**
     * Registered as a field so registration happens before the activity starts; the returned
     * ActivityResult itself is ignored.
     */
    public final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onSettingsResult(this, result));

    // Back from the app settings: open the file once the other app no longer handles it by default
    public static final void onSettingsResult(ResetDefaultActivity this$0, ActivityResult result) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        DefaultAppHelper helper = DefaultAppHelper.INSTANCE;
        Uri fileUri = this$0.getFileUri();
        Intrinsics.checkNotNullExpressionValue(fileUri, "fileUri");
        // If the check fails, the activity stays open without retrying; leaving it is then up to
        // the user.
        if (helper.canHandle(helper.createIntent(this$0, fileUri))) {
            Uri fileUri2 = this$0.getFileUri();
            Intrinsics.checkNotNullExpressionValue(fileUri2, "fileUri");
            Bundle extras = this$0.getExtras();
            Intrinsics.checkNotNullExpressionValue(extras, "extras");
            helper.launchDefault(this$0, fileUri2, extras);
            this$0.finish();
        }
    }

    public final Bundle getExtras() {
        return extras.getValue();
    }

    public final Uri getFileUri() {
        return fileUri.getValue();
    }

    public final String getTargetPackageName() {
        return packageName.getValue();
    }

    public final void openAppDetailsSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        // Builds a "package:" Uri from the target name, which is the form the app-details settings
        // action expects.
        intent.setData(Uri.parse("package:" + getTargetPackageName()));
        settingsLauncher.launch(intent);
        // Started right after settings so the guide image with the clear-default text appears on
        // top of the settings page.
        GuideGrantPermissionActivity.showGuide(this, new GuideGrantPermissionActivity.Guide.Config("file:///android_asset/img_guide_clear_defaults.png", R.string.text_clear_default_reader, 0, 0x80000000));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyboardUtils.setupWindow(this);
        KeyboardUtils.setLightStatusBar(this, !NightModeManager.isNightMode());
        // isBlank also rejects a whitespace-only name, and finish returns before any dialog or
        // listener is set up.
        if (StringsKt.isBlank(getTargetPackageName())) {
            finish();
            return;
        }
        // Tapping the decor view outside the dialog closes the whole screen.
        getWindow().getDecorView().setOnClickListener(view -> finishOnClick(this, view));
        // The first callback finishes the activity; the second opens the app-details settings for
        // the target package.
        ResetDefaultAppDialog.companion.show5(this, getFileUri(), getTargetPackageName(), () -> {
            finish();
            return Unit.INSTANCE;
        }, () -> {
            openSettingsOnDenied(this);
            return Unit.INSTANCE;
        });
    }

    public static final void openSettingsOnDenied(ResetDefaultActivity this_run) {
        this_run.openAppDetailsSettings();
    }

    public static final void finishOnClick(ResetDefaultActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    public static final class Launcher {
        public Launcher() {}

        /**
         * All three values are required and stored under the keys that the lazy fields read back.
         */
        public final void start(Context context, String packageName, Uri fileUri, Bundle extras) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(packageName, "packageName");
            Intrinsics.checkNotNullParameter(fileUri, "fileUri");
            Intrinsics.checkNotNullParameter(extras, "extras");
            context.startActivity(new Intent(context, ResetDefaultActivity.class).putExtra("packageName", packageName).putExtra("fileUri", fileUri).putExtra("extras", extras));
        }

        public Launcher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
