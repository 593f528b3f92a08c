/*
 * Bottom-anchored prompt set up entirely in its constructor. The constructor inflates the layout,
 * styles the window, shows the icon and label of the package named by packageName, builds the
 * title from the file's extension and logs an impression. btn_latter dismisses the dialog, and
 * every dismiss fires onDismissCallback. btn_continue logs a click and runs actionCallback. The
 * static companion Launcher builds and shows the dialog in one call.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.AnalyticsLogger;

import kotlin.Unit;

import java.io.File;
import java.util.Locale;

import pdfreader.pdfviewer.tool.docreader.R;

import kotlin.io.FilesKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog hỏi người dùng có muốn app này trở thành app mở mặc định cho file ở bên ngoài hay không
 */
public final class ResetDefaultAppDialog extends Dialog implements View.OnClickListener {
    public final Uri fileUri;
    public final String packageName;
    public final Function0<Unit> onDismissCallback;
    public final Function0<Unit> actionCallback;

    public ResetDefaultAppDialog(
            Context context,
            Uri uri,
            String packageName,
            Function0<Unit> onDismissCallback,
            Function0<Unit> actionCallBack
    ) {
        // The super call must come first in Java, so the null checks follow it; each check throws
        // when its argument is null.
        super(context, R.style.dialog_bottom_style);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "fileUri");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(onDismissCallback, "onDismiss");
        Intrinsics.checkNotNullParameter(actionCallBack, "action");
        this.fileUri = uri;
        this.packageName = packageName;
        this.onDismissCallback = onDismissCallback;
        this.actionCallback = actionCallBack;

        setContentView(R.layout.dialog_bottom_reset_default_app);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.anim_open_dialog);
            // 80 is Gravity.BOTTOM and -2 is WRAP_CONTENT, so the dialog spans the full screen
            // width at the bottom with the height of its content.
            window.setGravity(80);
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels, -2);
        }

        this.findViewById(R.id.btn_latter).setOnClickListener(this);
        this.findViewById(R.id.btn_continue).setOnClickListener(this);

        ((ImageView) this.findViewById(R.id.imageAppIcon)).setImageDrawable(this.getAppIcon());
        ((TextView) this.findViewById(R.id.tvAppName)).setText(this.getAppLabel());
        TextView tvTitle = this.findViewById(R.id.tvTitle);
        String path = this.fileUri.getPath();
        // Example: a Uri path ending in "/Doc.pdf" gives "PDF" for the title. A Uri without a path
        // falls back to File(""). Locale.ROOT keeps the upper-casing independent of the device
        // language.
        String fileExt = FilesKt.getExtension(new File(path == null ? "" : path)).toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(fileExt, "this as java.lang.String).toUpperCase(Locale.ROOT)");
        tvTitle.setText(context.getString(R.string.text_set_as_default_app, fileExt));

        AnalyticsLogger.logEvent("reset_default_dialog_impression");
    }

    /**
     * Returns null when the package cannot be found or the lookup fails, which leaves the image
     * view empty.
     */
    public final Drawable getAppIcon() {
        try {
            return this.getContext().getPackageManager().getApplicationIcon(this.packageName);
        } catch (Exception e) {
            return null;
        }
    }

    public final String getAppLabel() {
        String label = "Unknown";
        try {
            PackageManager pm = this.getContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(this.packageName, 0);
            Intrinsics.checkNotNullExpressionValue(appInfo, "pm.getApplicationInfo(packageName, 0)");
            String name = appInfo.loadLabel(pm).toString();
            // An empty label also falls back to "Unknown", as does any exception during lookup.
            label = name.length() == 0 ? label : name;
        } catch (Exception e) {

        }
        return label;
    }

    @Override
    public void dismiss() {
        // The callback fires on every dismiss, whether it comes from btn_latter or any other path
        // that calls dismiss.
        super.dismiss();
        this.onDismissCallback.invoke();
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        int id = v.getId();


        if (id == R.id.btn_latter) {
            AnalyticsLogger.logEvent("reset_default_dialog_click_dismiss");
            this.dismiss();
        } else if (id == R.id.btn_continue) {
            AnalyticsLogger.logEvent("reset_default_dialog_click_ok");
            this.actionCallback.invoke();
        }
    }


    /**
     * Static holder for a one-call show, reached through the companion field.
     */
    public static final class Launcher {
        public Launcher() {
        }

        public final void show5(
                Context context,
                Uri uri,
                String packageName,
                Function0<Unit> onDismissCallback,
                Function0<Unit> actionCallBack
        ) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(uri, "fileUri");
            Intrinsics.checkNotNullParameter(packageName, "packageName");
            Intrinsics.checkNotNullParameter(onDismissCallback, "onDismiss");
            Intrinsics.checkNotNullParameter(actionCallBack, "action");
            new ResetDefaultAppDialog(context, uri, packageName, onDismissCallback, actionCallBack).show();

        }

        /**
         * Ignores its argument and delegates to the no-argument constructor.
         */
        public Launcher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final Launcher companion = new Launcher(null);
}
