/*
 * Runs a camera scan for a QR code or a barcode and shows the decoded content. onCreate sets the
 * layout and wires the views, then asks PermissionHelper for permission with request code 1,
 * passing startScan as the callback. startScan launches the quickie scanner through scanLauncher,
 * and its result comes back to handleScanResult. That method shows the content, the
 * grant-permission layout or an error, or finishes the activity. The "scanType" extra (1 QR, 2
 * barcode, default 1) picks the toolbar title, the scan icon and the scan frame width. The bitmap
 * in ScanBitmapHolder is shown with the content and cleared in onDestroy.
 */
package pdfreader.pdfviewer.tool.docreader.screens.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import ads.AdLifecycleActivity;

import app.files.PermissionHelper;
import app.support.ScanBitmapHolder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.github.g00fy2.quickie.QRResult;
import io.github.g00fy2.quickie.ScanCustomCode;
import io.github.g00fy2.quickie.config.BarcodeFormat;
import io.github.g00fy2.quickie.config.ScannerConfig;
import io.github.g00fy2.quickie.content.QRContent;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.view.StateView;
import pdfreader.pdfviewer.tool.docreader.view.widget.QRContentView;

public final class QRCodeActivity extends AdLifecycleActivity {

    /**
     * Entry point for other screens; its start method puts the scan type into the intent that
     * scanType reads.
     */
    public static final Launcher companion = new Launcher(null);
    public final Lazy<MaterialToolbar> toolbar = LazyKt.lazy(() -> (MaterialToolbar) this.findViewById(R.id.toolbar));
    public final Lazy<StateView> stateView = LazyKt.lazy(() -> (StateView) this.findViewById(R.id.state_view));
    public final Lazy<View> grantPermissionLayout = LazyKt.lazy(() -> this.findViewById(R.id.ll_grant_permission));
    public final Lazy<View> grantPermissionButton = LazyKt.lazy(() -> this.findViewById(R.id.btn_grant_permission));
    public final Lazy<MaterialButton> scanButton = LazyKt.lazy(() -> (MaterialButton) this.findViewById(R.id.btn_scan));
    public final Lazy<QRContentView> qrContentView = LazyKt.lazy(() -> (QRContentView) this.findViewById(R.id.qr_content_view));
    /**
     * Read lazily from the intent, so a missing extra falls back to 1 and the screen behaves as a
     * QR scan.
     */
    public final Lazy<Integer> scanType = LazyKt.lazy(() -> this.getIntent().getIntExtra("scanType", 1));
    /**
     * Registered as a field so registration happens before the activity starts, which activity
     * result launchers require.
     */
    public final ActivityResultLauncher<ScannerConfig> scanLauncher = registerForActivityResult(new ScanCustomCode(), result -> onScanResult(this, result));

    public final StateView getStateView() {
        return stateView.getValue();
    }

    public static final void onScanResult(QRCodeActivity this$0, QRResult result) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(result, "result");
        this$0.handleScanResult(result);
    }

    public final void handleScanResult(QRResult result) {
        // Hiding the grant layout first means only the missing-permission branch leaves it
        // visible.
        setPermissionViewVisible(false);
        if (result instanceof QRResult.QRSuccess) {
            // The lazy findViewById can yield null, so each branch checks the StateView before
            // changing it.
            StateView stateView = getStateView();
            if (stateView != null) {
                stateView.showLoadingHidden();
            }
            showContent(((QRResult.QRSuccess) result).getContent());
        } else if (Intrinsics.areEqual(result, QRResult.QRMissingPermission.INSTANCE)) {
            setPermissionViewVisible(true);
            StateView stateView2 = getStateView();
            if (stateView2 != null) {
                stateView2.showLoadingHidden();
            }
        } else if (result instanceof QRResult.QRError) {
            StateView stateView3 = getStateView();
            if (stateView3 != null) {
                // Any scanner error is shown with one generic error string, without the error's
                // details.
                stateView3.hideAll(getString(R.string.text_error_content));
            }
        } else {
            // Any other result, e.g. the user cancelled the scan
            finish();
        }
    }

    // Scan type 1 is a QR code, 2 is a barcode
    public final int getScanTitle() {
        // For example, type 2 gives text_scan_bar_code, and any value other than 1 or 2 (such as
        // 0) gives text_empty.
        int type = getScanType();
        if (type == 1) {
            return R.string.text_scan_qr;
        }
        if (type != 2) {
            return R.string.text_empty;
        }
        return R.string.text_scan_bar_code;
    }

    public final int getScanType() {
        return scanType.getValue();
    }

    public final void showContent(QRContent content) {
        // The content is bound together with whatever bitmap ScanBitmapHolder holds now; onDestroy
        // clears that holder.
        getQrContentView().bindContent(content, ScanBitmapHolder.get());
    }

    public final QRContentView getQrContentView() {
        return qrContentView.getValue();
    }

    /**
     * Must run after setContentView, because every lazy view field resolves through findViewById
     * on the inflated layout.
     */
    public final void setupViews() {
        getToolbar().setTitle(getScanTitle());
        getToolbar().setNavigationOnClickListener(view -> finishOnClick(this, view));
        // The grant and scan buttons both go through requestPermissionAndScan, so each new scan
        // re-checks permission rather than launching the scanner directly.
        getGrantButton().setOnClickListener(view -> onGrantClick(this, view));
        getScanButton().setIconResource(getScanIcon());
        getScanButton().setOnClickListener(view -> onScanClick(this, view));
    }

    public static final void finishOnClick(QRCodeActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    public static final void onGrantClick(QRCodeActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.requestPermissionAndScan();
    }

    public static final void onScanClick(QRCodeActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.requestPermissionAndScan();
    }

    public final MaterialToolbar getToolbar() {
        return toolbar.getValue();
    }

    public final void requestPermissionAndScan() {
        // Uses the same request code 1 as onCreate; onRequestPermissionsResult does not look at
        // requestCode.
        PermissionHelper.INSTANCE.requestPermission(this, 1, () -> {
            startScan();
            return Unit.INSTANCE;
        });
    }

    public final View getGrantButton() {
        return grantPermissionButton.getValue();
    }

    public final MaterialButton getScanButton() {
        return scanButton.getValue();
    }

    public final int getScanIcon() {
        // Only type 2 gets the barcode icon; any other type falls back to the QR icon, while the
        // title falls back to empty text.
        return getScanType() == 2 ? R.drawable.ic_scan_bar_code : R.drawable.ic_scan_qr;
    }

    public final void setPermissionViewVisible(boolean visible) {
        View llGrantPermission = getGrantPermissionLayout();
        Intrinsics.checkNotNullExpressionValue(llGrantPermission, "llGrantPermission");
        // GONE rather than INVISIBLE, so the hidden layout takes no space.
        llGrantPermission.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final View getGrantPermissionLayout() {
        return grantPermissionLayout.getValue();
    }

    // Barcodes get a wider scanning frame
    public final float getScaleFactor() {
        // Passed to the scanner as the horizontal frame ratio, for example 2.2 for type 2 and 1
        // for a QR scan.
        return getScanType() == 2 ? 2.2f : 1f;
    }

    public final void startScan() {
        scanLauncher.launch(ScannerConfig.Companion.build(builder -> {
            // All barcode formats are accepted whatever the scan type; the type only changes the
            // overlay text, the icon and the frame ratio.
            builder.setBarcodeFormats(CollectionsKt.listOf(BarcodeFormat.FORMAT_ALL_FORMATS));
            builder.setOverlayStringRes(titleOf(this));
            builder.setOverlayDrawableRes(iconOf(this));
            builder.setHapticSuccessFeedback(false);
            builder.setShowTorchToggle(true);
            builder.setShowCloseButton(true);
            builder.setHorizontalFrameRatio(scaleOf(this));
            builder.setUseFrontCamera(false);
            builder.setKeepScreenOn(true);
            return Unit.INSTANCE;
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        setupViews();
        // The first scan starts here through the same permission path the buttons use.
        PermissionHelper.INSTANCE.requestPermission(this, 1, () -> {
            startScan();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onDestroy() {
        // The shared bitmap holder is cleared before super.onDestroy, so a scan bitmap does not
        // outlive this screen.
        ScanBitmapHolder.clear();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first callback shows the grant layout and stops the loading state. The second hides
        // the grant layout, shows loading and starts the scan.
        PermissionHelper.INSTANCE.handleResult(grantResults, () -> {
            setPermissionViewVisible(true);
            stateViewOf(this).showLoadingHidden();
            return Unit.INSTANCE;
        }, () -> {
            setPermissionViewVisible(false);
            stateViewOf(this).showLoading();
            startScanOf(this);
            return Unit.INSTANCE;
        });
    }

    /**
     * These static helpers let the lambdas reach instance methods.
     */
    public static final float scaleOf(QRCodeActivity this_run) {
        return this_run.getScaleFactor();
    }

    public static final int iconOf(QRCodeActivity this_run) {
        return this_run.getScanIcon();
    }

    public static final int titleOf(QRCodeActivity this_run) {
        return this_run.getScanTitle();
    }

    public static final StateView stateViewOf(QRCodeActivity this_run) {
        return this_run.getStateView();
    }

    public static final void showPermissionView(QRCodeActivity this$0, boolean b) {
        this$0.setPermissionViewVisible(b);
    }

    public static final void startScanOf(QRCodeActivity this_run) {
        this_run.startScan();
    }

    public static final class Launcher {
        public Launcher() {}

        /**
         * The int passed here becomes the "scanType" extra, so callers choose 1 for QR or 2 for
         * barcode.
         */
        public final void start(Context context, int scanType) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, QRCodeActivity.class);
            intent.putExtra("scanType", scanType);
            context.startActivity(intent);
        }

        public Launcher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
