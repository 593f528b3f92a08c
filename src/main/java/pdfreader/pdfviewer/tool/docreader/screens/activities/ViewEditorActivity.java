/*
 * Runs a document viewer and editor on top of a library base class, adding ads, analytics, screen
 * settings and follow-up tool screens around it. onCreate reads the opened file from the launching
 * intent, derives a file type and colors from it, and shows a bottom banner plus an optional
 * native ad; onResume reapplies screen preferences and refreshes the native ad once its interval
 * has passed. The sign, edit-content and save flows first offer to save pending changes, then
 * launch DevelopmentToolsActivity for a result. onActivityResult uses the request code to decide
 * which returned file to open. filePath, targetFilePath and fileType are set by initFromIntent and
 * read by most later steps, so it must run first.
 */
package pdfreader.pdfviewer.tool.docreader.screens.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import adconfig.AdConfig;

import adtypes.BannerSize;
import adtypes.BannerType;

import admanager.AdManager;

import config.BannerAdConfig;
import config.RewardAdConfig;

import app.ads2.AdUnitIds;
import app.ads2.AdViewOptions;

import app.analytics.AnalyticsLogger;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import com.artifex.sonui.MainApp;
import com.artifex.sonui.editor.HorizontalDocListPageView;
import com.artifex.sonui.editor.NUIView;

import app.dialog2.ConfirmDialog;
import app.dialog2.ProgressDialog;
import app.dialog2.StoragePermissionDialog;

import app.files.ScreenPrefs;
import app.files.FileUtils;
import app.files.KeyboardUtils;

import filetype.FileType;

import hooks.LifecycleHooks;

import app.billing.PremiumManager;

import prompts.SaveChangesCallback;

import remoteconfig.RemoteConfig;

import support.FabMenu;
import support.SessionCleaner;
import app.support.StoragePermissionHelper;

import app.tools.ToolConfig;
import app.tools.ToolType;

import java.io.File;

import pdfreader.pdfviewer.tool.docreader.R;
import pdfreader.pdfviewer.tool.docreader.model.FileIconType;
import pdfreader.pdfviewer.tool.docreader.repository.FileRepository;
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository;
import pdfreader.pdfviewer.tool.docreader.screens.tools.DevelopmentToolsActivity;
import pdfreader.pdfviewer.tool.docreader.view.widget.FabView;

public class ViewEditorActivity extends com.artifex.sonui.c_2 implements View.OnClickListener {

    public static final String TAG = ViewEditorActivity.class.getName();

    public View viewClick, premiumButton;
    public FabView fabView;
    public FabMenu fabMenu;

    public ProgressDialog loadingDialog;
    /**
     * Two separate managers keep the bottom banner and the native ad apart, each with its own ids
     * and click callback; onDestroy releases both.
     */
    public final AdManager bannerAdManager = new AdManager(LifecycleHooks::isEnabled, getLifecycle());
    public final AdManager extraAdController = new AdManager(LifecycleHooks::isEnabled, getLifecycle());
    /**
     * filePath is the opened document's path or URI string. targetFilePath is the optional
     * "TARGET_FILE" extra; when it is non-empty, the save prompt, close handling and a1 all change
     * behavior.
     */
    public String filePath, targetFilePath;
    public FileIconType fileType;
    public CompositeDisposable subscriptions = new CompositeDisposable();
    public View headerView;
    /**
     * Holds the intent handed to T0 while storage permission is being requested, so S0 can receive
     * it once permission is granted.
     */
    public Intent pendingIntent = null;
    /**
     * Set by A0; while true, showExtraAdIfDue returns without refreshing.
     */
    public boolean adsHidden = false;

    /**
     * Milliseconds of the last native ad show or refresh. A value of 0 makes the next interval
     * check pass at once, because now minus 0 is larger than any configured interval.
     */
    public long lastAdShownTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyboardUtils.exitFullscreen(this);

        KeyboardUtils.setSystemBarsVisible(this, false, true);
        // Views are looked up before initFromIntent, because initFromIntent tints fabView and
        // headerView; if they were still null, those colors would silently be skipped.
        initViews();
        initFromIntent(getIntent());
        setupBannerAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the keep-screen-on preference that f0 cleared in onPause.
        g0();
        applyScreenSettings();
        showExtraAdIfDue();
        updateFabVisibility();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 69909 is the code that T0 passes when requesting storage permission. On grant the saved
        // pendingIntent goes to S0; otherwise G0 runs.
        if (requestCode == 69909) {
            if (StoragePermissionHelper.hasStoragePermission(this)) {
                S0(pendingIntent);
            } else {
                G0();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        f0();
        NUIView nuiView = getNUIViewOrNull();
        // getNUIViewOrNull returns H, so when it is null saveThumbnail also does nothing;
        // otherwise the thumbnail is skipped only when g() reports true.
        if (nuiView == null || !nuiView.g()) {
            saveThumbnail();
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_premium) {
            PremiumActivity.Companion.start(this);
        }
    }

    /**
     * Looks up a view and registers this activity as its click listener, so the click lands in
     * onClick; returns null when the id is absent from the layout.
     */
    public final <T extends View> T findClickableView(int resId) {
        T view = findViewById(resId);
        if (view != null) {
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showLoadingDialog(false);
        subscriptions.clear();
        bannerAdManager.onDestroy();
        extraAdController.onDestroy();
        SessionCleaner.clear();
        // Session-level cleanup runs after super.onDestroy, once ads, subscriptions and the dialog
        // are released.
        FileRepository.getInstance().clearCacheDir();
        if (fabMenu != null) {
            fabMenu.release();
        }
    }

    /**
     * Always logs the generic event with the path, then a per-type event. Types with no mapping
     * reach the default branch and log only the generic event.
     */
    public static void logDocumentView(String filePath, FileIconType type) {
        Bundle bundle = new Bundle();
        bundle.putString("file_path", filePath);
        AnalyticsLogger.logEventWithBundle("view_document", bundle);

        String event = switch (type) {
            case PDF -> "view_document_pdf";
            case DOC -> "view_document_word";
            case EXCEL -> "view_document_excel";
            case PPT -> "view_document_ppt";
            case RTF -> "view_document_rtf";
            case TEXT -> "view_document_text";
            case IMAGE -> "view_document_image";
            default -> null;
        };
        if (event != null) {
            AnalyticsLogger.logEvent(event);
        }
    }

    /**
     * Stores the current page, the page count and the bitmap returned by d_2.e(0) against filePath
     * as the last-read record.
     */
    public final void saveThumbnail() {
        if (H != null) {
            Bitmap bitmap;
            bitmap = HorizontalDocListPageView.d_2.e(0);
            StorageRepository.saveLastRead(filePath, H.getCurrentPage(), H.getPageCount(), bitmap);
        }
    }

    /**
     * Creates the dialog lazily and reuses it. Asking to show an already visible dialog does
     * nothing, and hiding a null or hidden dialog does nothing.
     */
    public void showLoadingDialog(boolean show) {
        if (show) {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(this);
                }
                loadingDialog.show();
            }
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * lastAdShownTime is reset before the config check, so even when hide-on-click is disabled the
     * next showExtraAdIfDue refreshes the ad without waiting.
     */
    private void hideExtraAd(View container) {
        lastAdShownTime = 0;
        if (!RemoteConfig.getAdConfig().isHideOnClickEnabled()) {
            return;
        }
        container.setVisibility(View.GONE);
        NUIView nuiView = H;
        if (nuiView != null) {
            nuiView.x();
        }
    }

    /**
     * A path that is not an existing file, such as a content URI string, is replaced by a
     * placeholder name followed by a dot and the result of a_2.a for the URI. The type is then
     * detected from that synthesized name.
     */
    public final FileIconType getFileIconType(String path) {
        File file = new File(path);
        if (!file.exists()) {
            path = "SomeFileName." + com.artifex.solib.a_2.a(this, Uri.parse(path));
            file = new File(path);
        }
        return FileUtils.detectFileType(file);
    }

    public final void applyScreenSettings() {
        KeyboardUtils.setNightMode(this, ScreenPrefs.isNightMode(this));
    }

    /**
     * The type check prefers targetFilePath when it is set. For example, data /x/a.docx with
     * TARGET_FILE /x/b.pdf gives fileType PDF, currentFile b.pdf and PDF colors.
     */
    public final void initFromIntent(Intent intent) {
        filePath = resolveFilePath(intent);
        // With no intent the target is "", so filePath alone decides the type.
        targetFilePath = intent != null ? intent.getStringExtra("TARGET_FILE") : "";
        String checkFileType = TextUtils.isEmpty(targetFilePath) ? filePath : targetFilePath;
        fileType = getFileIconType(checkFileType);
        FileRepository.getInstance().currentFile = new File(checkFileType);
        KeyboardUtils.setLightStatusBar(this, false);
        if (fabView != null)
            fabView.setTintColor(ContextCompat.getColor(this, getFixedColorRes()));
        if (headerView != null) {
            int headerColorRes = getHeaderColorRes();
            headerView.setBackgroundColor(ContextCompat.getColor(this, headerColorRes));
            KeyboardUtils.setStatusBarColor(this, headerColorRes);
        }
        logDocumentView(checkFileType, fileType);

    }

    /**
     * An existing file path from the URI is returned as is. Otherwise the full URI string (for
     * example a content URI) is returned for getFileIconType to resolve. With no data the result
     * is "".
     */
    public final String resolveFilePath(Intent intent) {
        Uri uri = null;
        if (intent != null && intent.getData() != null) {
            uri = intent.getData();
        }
        String path = uri != null ? uri.getPath() : "";
        File file = new File(path);
        if (file.exists()) return path;

        if (uri != null) {
            return uri.toString();
        }

        return "";
    }

    @Override
    public void C0(@NonNull SaveChangesCallback callback) {
        if (!TextUtils.isEmpty(targetFilePath)) {
            runOnUiThread(() -> showSaveConfirmDialog(callback));
        } else
            super.C0(callback);
    }


    public void runAfterSave(@NonNull final Runnable action) {
        // Offers to save pending edits before the action runs
        NUIView nuiView = getNUIViewOrNull();
        // f() returning true is the case that prompts. On Save, the action is handed to v, so it
        // runs after v rather than immediately.
        if (nuiView != null && nuiView.f()) {
            C0(new SaveChangesCallback() {
                @Override
                public void onDiscard() {
                    action.run();
                }

                @Override
                public void onSave() {
                    getNUIViewOrNull().v(action);
                }
            });
        } else {
            action.run();
        }
    }

    @Override
    public void U0() {
        // The analytics event is logged right away, whatever the user later chooses in the save
        // prompt.
        runAfterSave(this::startSign);
        AnalyticsLogger.logEvent("click_editor_sign");
    }

    private void startSign() {
        // filePath is the sign tool's input; on result 69906 the signed file it returns is
        // reopened.
        DevelopmentToolsActivity.launchForResult(this,
                new ToolConfig(ToolType.SIGN, filePath, filePath, FileType.PDF, true, 0), 69906);
    }

    /**
     * The banner is set up whenever ln_banner exists, using a collapsible or a standard type
     * depending on a remote flag. The native ad is shown only when the ad config is enabled;
     * otherwise its root container is hidden.
     */
    public final void setupBannerAd() {
        ViewGroup adFrame = findViewById(R.id.ln_banner);
        if (adFrame == null) return;

        boolean adaptive = RemoteConfig.getBoolean("use_collapsible_doc_viewer");
        BannerAdConfig adMob = new BannerAdConfig();
        adMob.adStyle = AdUnitIds.rewardedInterstitialIds;
        adMob.bannerType = adaptive ? BannerType.COLLAPSIBLE_BOTTOM : BannerType.BANNER;
        adMob.setBackgroundColor(getResources().getColor(R.color.blue_50));
        adMob.setAdLoader(AdViewOptions.adViewOptions(this).build());
        adMob.setActivity(this);

        int bannerId = bannerAdManager.showBanner(adFrame, adMob);
        bannerAdManager.setOnBannerClicked(bannerId, () -> hideBannerChild(adFrame));

        // Early returns leave the native ad unset when it is disabled or its views are absent, so
        // lastAdShownTime stays 0.
        if (!RemoteConfig.getAdConfig().isEnabled()) {
            View container = findViewById(R.id.view_editor_extra_ad_container_root);
            if (container == null) return;
            container.setVisibility(View.GONE);
            return;
        }

        View adframe = findViewById(R.id.ln_view_editor_extra_ad_container);
        if (adframe == null) return;
        View container = findViewById(R.id.view_editor_extra_ad_container_root);
        if (container == null) return;

        RewardAdConfig nativeConfig = new RewardAdConfig();
        nativeConfig.adId = AdUnitIds.splashIds;
        nativeConfig.bannerSize = RemoteConfig.getAdConfig().getBannerSize();
        nativeConfig.setOptions(AdViewOptions.nativeBannerOptions(this).build());

        int nativeId = extraAdController.showNativeBanner(adframe, nativeConfig);
        extraAdController.setOnNativeClicked(nativeId, () -> hideExtraAd(container));
        // Starts the refresh interval that showExtraAdIfDue measures against.
        lastAdShownTime = System.currentTimeMillis();
    }

    /**
     * Hides only the first child of the frame, and only when the remote flag is on; an empty frame
     * is left alone.
     */
    public static void hideBannerChild(ViewGroup adFrame) {
        if (RemoteConfig.getBoolean("hide_banner_ad_when_click")) {
            View view = adFrame.getChildAt(0);
            if (view == null) {
                return;
            }
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every resume, so a purchase made on another screen hides the button when the user
     * returns.
     */
    public final void updateFabVisibility() {
        if (premiumButton != null) {
            premiumButton.setVisibility(PremiumManager.isPremium() ? View.GONE : View.VISIBLE);
        }
    }

    public final void initViews() {
        viewClick = findViewById(R.id.viewClick);
        premiumButton = findClickableView(R.id.btn_premium);
        fabView = findViewById(R.id.fabView);
        // Suppliers are passed instead of values, so the menu reads H and fabView when it needs
        // them, including after Q0 looks the views up again.
        fabMenu = new FabMenu(this, () -> getNUIViewOrNull(), () -> getFabViewOrNull());
        headerView = findViewById(R.id.header);
    }

    @Override
    public void P0() {
        NUIView nuiView = getNUIViewOrNull();
        if (nuiView != null) {
            V0(nuiView.h());
        }
    }

    @Override
    public void V0(boolean editorVisible) {
    }

    @Override
    public void h0() {
    }

    @Override
    public void i0() {
    }

    /**
     * A new intent re-runs the same setup as onCreate, except for the ads.
     */
    @Override
    public void Q0(Intent intent) {
        initViews();
        initFromIntent(intent);
    }

    /**
     * Refreshes the native ad only when ads are not hidden, the config is enabled, the interval
     * has elapsed and the container is still visible. For example, with a 30 s interval, a show at
     * 100000 ms and a resume at 120000 ms, 20000 < 30000, so nothing happens. Multiplying by 1000L
     * keeps the math in long.
     */
    public final void showExtraAdIfDue() {
        if (adsHidden) return;
        AdConfig config = RemoteConfig.getAdConfig();
        if (!config.isEnabled()) return;
        long intervalMs = config.getIntervalSeconds() * 1000L;
        long now = System.currentTimeMillis();
        if ((now - lastAdShownTime) < intervalMs) return;
        View container = findViewById(R.id.view_editor_extra_ad_container_root);
        // The container is GONE after hide-on-click or when ads are disabled, so no refresh
        // happens then.
        if (container == null || container.getVisibility() != View.VISIBLE) return;
        extraAdController.refresh(0);
        lastAdShownTime = System.currentTimeMillis();
    }

    /**
     * After confirmation, exports filePath to a DOCX cache file under request 69907;
     * onActivityResult then opens that document in the editor for saving.
     */
    @Override
    public void z0() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.text_edit_pdf_content);
        dialog.setMessageRes(R.string.text_edit_pdf_content_message);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                DevelopmentToolsActivity.launchForResult(ViewEditorActivity.this,
                        new ToolConfig(
                                ToolType.EXPORT_EDIT_PDF_CONTENT,
                                filePath,
                                FileUtils.getCacheFile(ViewEditorActivity.this, "edit_pdf_content.docx", true).getAbsolutePath(),
                                FileType.DOCX, true, -1),
                        69907);
            }

            @Override
            public void onNegativeClick() {

            }
        });
        dialog.show();
    }

    /**
     * Continue only closes the dialog and leaves the edits in place. Discard closes it and calls
     * onDiscard. Save writes the edits to a temporary PDF and continues through saveEditedPdf
     * rather than calling the callback.
     */
    private void showSaveConfirmDialog(SaveChangesCallback callback) {
        AlertDialog alertDialog;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.custom_sodk_editor_alert_dialog_style);

        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.dialog_confirm_save, null);

        TextView title = dialogView.findViewById(R.id.tvTitle);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        Button btnContinue = dialogView.findViewById(R.id.btn_continue);
        Button btnDiscard = dialogView.findViewById(R.id.btn_discard);
        Button btnSave = dialogView.findViewById(R.id.btn_save);
        // A native ad is placed in the dialog's ln_native frame each time the dialog is built.
        K = new AdManager(LifecycleHooks::isEnabled, getLifecycle());
        RewardAdConfig config = new RewardAdConfig();
        config.adId = AdUnitIds.splashIds;
        config.bannerSize = BannerSize.BANNER_MEDIUM_NO_MEDIA_NEW;
        config.setOptions(AdViewOptions.INSTANCE.exitPopupNativeOptions(this).build());
        K.showNativeBanner(dialogView.findViewById(R.id.ln_native), config);
        title.setText(R.string.sodk_editor_document_has_been_modified);
        tvMessage.setText(R.string.sodk_editor_would_you_like_to_save_your_changes_2);

        btnContinue.setOnClickListener(view -> onContinueClick(view));
        btnDiscard.setOnClickListener(view -> dismissSaveDialogAndContinue(callback, view));
        btnSave.setOnClickListener(view -> onSaveClick(view));
        builder.setView(dialogView);
        alertDialog = builder.create();
        L = alertDialog;
        alertDialog.show();
    }

    private void onContinueClick(View view) {
        if (L != null) {
            L.dismiss();
        }
    }

    /**
     * Nothing is written unless H exists and f() reports true. The temporary path is captured so
     * the continuation passed to w can hand it on.
     */
    private void onSaveClick(View view) {
        if (L != null) {
            L.dismiss();
        }

        // Save the edits to a cache file..
        if (H != null && H.f()) {
            String pdfTmpPath = FileUtils.getCacheFile(this, "tmp_pdf.pdf", false).getAbsolutePath();
            H.w(pdfTmpPath, () -> saveEditedPdf(pdfTmpPath));
        }
    }

    private void dismissSaveDialogAndContinue(SaveChangesCallback callback, View view) {
        if (L != null) {
            L.dismiss();
        }
        callback.onDiscard();
    }

    /**
     * filePath is deleted before the save tool starts. The tool receives targetFilePath as input,
     * the temporary PDF, the "TARGET_SAVE_PAGE" extra (0 when missing) and the "TARGET_SAVE_PAGES"
     * list.
     */
    private void saveEditedPdf(String targetPickSavePath) {
        FileUtils.deleteFileAtPath(filePath);
        int targetPageSave = getIntent() != null ?
                getIntent().getIntExtra("TARGET_SAVE_PAGE", 0) : 0;
        DevelopmentToolsActivity.launchForResult(this, new ToolConfig(
                ToolType.SAVE_EDIT_PDF_CONTENT,
                targetFilePath, targetPickSavePath, null, true, targetPageSave,
                getIntent() != null ? getIntent().getIntegerArrayListExtra("TARGET_SAVE_PAGES") : null
        ), 69908);
    }

    /**
     * Returns true only when storage permission is already held. Otherwise the intent is kept only
     * when keepIntent is true, a permission dialog is shown, and false is returned.
     */
    @Override
    public boolean T0(Intent intent, boolean keepIntent) {
        if (!StoragePermissionHelper.hasStoragePermission(this)) {
            pendingIntent = !keepIntent ? null : intent;
            new StoragePermissionDialog(this, false, new StoragePermissionDialog.PermissionListener() {
                @Override
                public void onContinue() {
                    StoragePermissionHelper.requestStoragePermission(69909, ViewEditorActivity.this);
                }
            }).show();
            return false;
        }
        return true;
    }

    @Override
    public boolean a1() {
        // True only in normal mode, when no target file was supplied.
        return TextUtils.isEmpty(targetFilePath);
    }

    private NUIView getNUIViewOrNull() {
        return H;
    }

    private FabView getFabViewOrNull() {
        return fabView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 69909:
                // Same handling as onRequestPermissionsResult, for when permission is granted
                // through a settings screen.
                if (!StoragePermissionHelper.hasStoragePermission(this)) {
                    G0();
                } else {
                    S0(pendingIntent);
                }
                break;
            case 69905:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, "Ready!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
                }
                break;
            case 69906:
                // G0 runs for any result; only a successful result opens the signed file named in
                // the "filePath" extra.
                G0();
                if (resultCode == RESULT_OK) {
                    FileUtils.openFile(MainApp.g(), new File(data.getStringExtra("filePath")), 0);
                }
                break;

            case 69908:
                String resultPath = data != null ? data.getStringExtra("filePath") : "";
                // An empty or missing result path returns early, skipping both G0 and any reopen.
                if (TextUtils.isEmpty(resultPath)) {
                    return;
                }
                G0();
                // Success opens the saved result; any other result code reopens targetFilePath.
                if (resultCode == RESULT_OK) {
                    FileUtils.openFile(MainApp.g(), new File(resultPath), 0);
                } else {
                    FileUtils.openFile(MainApp.g(), new File(targetFilePath), 0);
                }
                break;
            case 69907:
                if (resultCode == RESULT_OK && data != null) {
                    String docPath = data.getStringExtra("filePath");
                    int currentEditedPageNumber = data.getIntExtra("page", 0);
                    // The exported document opens in the editor together with the original
                    // filePath, the edited page and the page list, so a later save can write back.
                    if (!TextUtils.isEmpty(docPath)) {
                        G0();
                        FileUtils.openEditorForSave(this, new File(docPath), new File(filePath), currentEditedPageNumber, data.getIntegerArrayListExtra("pages"), 0);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void E0() {
        // In target-file mode, closing deletes the working filePath and reopens targetFilePath
        // instead of the base behavior.
        if (TextUtils.isEmpty(targetFilePath)) {
            super.E0();
        } else {
            FileUtils.deleteFileAtPath(filePath);
            G0();
            FileUtils.openFile(this, new File(targetFilePath), 0);
        }
    }

    @Override
    public void D0(boolean toolbarVisible) {
        // true enters fullscreen and sets a light status bar; false exits fullscreen and clears
        // it.
        if (toolbarVisible) {
            KeyboardUtils.enterFullscreen(this);
        } else {
            KeyboardUtils.exitFullscreen(this);
        }
        KeyboardUtils.setLightStatusBar(this, toolbarVisible);
    }

    @Override
    public void A0(boolean toolbarVisible) {
        // Storing the flag first makes showExtraAdIfDue return at once when true; when false, the
        // ad may refresh immediately.
        adsHidden = toolbarVisible;
        KeyboardUtils.setLightStatusBar(this, toolbarVisible);
        showExtraAdIfDue();
    }

    @Override
    public void B0(String path, int page) {
    }

    @Override
    public void G0() {
        super.G0();
    }

    @Override
    public void W0() {
        saveThumbnail();
    }

    @Override
    public void f0() {
        KeyboardUtils.setKeepScreenOn(this, false);
    }

    @Override
    public void g0() {
        KeyboardUtils.setKeepScreenOn(this, ScreenPrefs.isKeepScreenOn(this));
    }

    /**
     * fileType must already be set by initFromIntent, because a switch on a null enum throws
     * NullPointerException. DOC, IMAGE and any other unlisted type fall back to the Word color.
     */
    public final int getFixedColorRes() {
        int colorResId;
        switch (fileType) {
            case PDF -> colorResId = R.color.fixed_color_pdf;
            case EXCEL -> colorResId = R.color.fixed_color_excel;
            case PPT -> colorResId = R.color.fixed_color_pwd;
            case RTF -> colorResId = R.color.fixed_color_rtf;
            case TEXT -> colorResId = R.color.fixed_color_txt;
            default -> colorResId = R.color.fixed_color_word_files;
        }
        return colorResId;
    }

    /**
     * Uses the same mapping as getFixedColorRes but returns the header color set; it is applied to
     * both the header and the status bar.
     */
    public final int getHeaderColorRes() {
        int colorResId;
        switch (fileType) {
            case PDF -> colorResId = R.color.color_pdf;
            case EXCEL -> colorResId = R.color.color_excel;
            case PPT -> colorResId = R.color.color_pwd;
            case RTF -> colorResId = R.color.color_rtf;
            case TEXT -> colorResId = R.color.color_txt;
            default -> colorResId = R.color.color_word_files;
        }
        return colorResId;
    }

}
