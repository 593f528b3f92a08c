/*
 * Hosts one document tool screen, chosen by the ToolConfig in the intent's "config" extra.
 * onCreate loads ads, binds DevelopmentToolsService and navigates to the fragment that
 * createFragment picks for the tool type. Work that needs the service goes through runWithService.
 * It runs at once when the service is set, and otherwise waits in pendingActions until the bind
 * callback stores the service and drains the queue. The Companion launch methods build the intent.
 * Their isMultiInstance extra decides whether onDestroy shuts the service down. Back presses go
 * first to the topmost ToolFragment.
 */
package pdfreader.pdfviewer.tool.docreader.screens.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import config.AdConfigBuilder;

import admanager.AdManager;

import ads.AdLifecycleActivity;

import app.ads2.AdUnitIds;

import adcore.AdType;

import app.analytics.AnalyticsLogger;

import app.convertformat.ConvertFormatFragment;

import filetype.FileType;

import kotlin.text.StringsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import ji.developmenttools.DevelopmentToolsService;

import app.merge.SelectMergeFilesFragment;

import app.model.DocumentType;

import navigation.FragmentNavigator;

import app.ordering.OrderingSplitFragment;
import app.ordering.SelectSplitPDFFileFragment;

import app.solrimex.PdfContentSplitFragment;

import pdfreader.pdfviewer.tool.docreader.R;

import app.pdf.process.ConvertFileFragment;
import app.pdf.process.ProcessFixFileFragment;
import app.pdf.process.SavePdfContentFragment;

import remoteconfig.RemoteConfig;

import app.adapter2.SelectDocumentTypeFragment;
import app.adapter2.SelectSingleDocumentFileFragment;

import app.tools.ToolConfig;
import app.base.ToolFragment;
import app.tools.ToolType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.StringCompanionObject;

public final class DevelopmentToolsActivity extends AdLifecycleActivity {

    public static final Companion Companion = new Companion(null);

    /**
     * The config is read from the intent on the first getConfig call and then cached.
     */
    public final Lazy configLazy = LazyKt.lazy(new ConfigProvider());

    /**
     * Built in the constructor from the shared debug flag supplier and this activity's lifecycle.
     * It is released in onDestroy.
     */
    public AdManager adManager;

    /**
     * Null until the bind callback delivers the service. It is read by runWithService, by queued
     * actions and by onDestroy.
     */
    public DevelopmentToolsService service;
    /**
     * Kept so that onDestroy can unbind.
     */
    public ServiceConnection serviceConnection;
    // Actions queued until the service is connected.
    public final HashSet<Runnable> pendingActions = new HashSet<>();

    public DevelopmentToolsActivity() {
        DebugFlagProvider instance = DebugFlagProvider.instance;
        Lifecycle lifecycle = getLifecycle();
        this.adManager = new AdManager(instance, lifecycle);
    }

    /**
     * Maps the tool type to the first screen. Where a usable file or target path is configured,
     * the tool step opens directly; otherwise a file or document type picker opens. Any type not
     * listed falls back to the type picker with no filter.
     */
    public final Fragment createFragment() {
        Fragment fragment;
        switch (getConfig().getToolType()) {
            case MERGE:
                // A null path becomes an empty string, so the merge picker always gets a non-null
                // argument.
                fragment = SelectMergeFilesFragment.Companion.newInstance(getConfig().getFilePath() != null ? getConfig().getFilePath() : "");
                break;
            case SPLIT:
                // Opens ordering for the configured file path, or the split file picker otherwise,
                // as decided by isBlank.
                fragment = !isBlank(getConfig().getFilePath())
                        ? OrderingSplitFragment.Companion.newInstance(getConfig().getFilePath())
                        : new SelectSplitPDFFileFragment();
                break;
            case FIX:
                fragment = ProcessFixFileFragment.Companion.newInstance(getConfig().getFilePath());
                break;
            case CONVERT:
                // Conversion opens directly only when both a non-blank target path and a file type
                // are set. Otherwise a non-blank source path opens the format chooser, and no
                // source opens the unfiltered type picker.
                if (!isBlank(getConfig().getTargetPath()) && getConfig().getFileType() != null) {
                    String filePath = getConfig().getFilePath();
                    String targetPath = getConfig().getTargetPath();
                    FileType fileType = getConfig().getFileType();
                    fragment = ConvertFileFragment.Factory.newInstance(filePath, targetPath, fileType == null ? FileType.PDF : fileType, null);
                    break;
                }
                fragment = !isBlank(getConfig().getFilePath())
                        ? ConvertFormatFragment.factory.newInstance(getConfig().getFilePath())
                        : SelectDocumentTypeFragment.Companion.newInstance(null);
                break;
            case IMAGE_TO_PDF:
                fragment = SelectDocumentTypeFragment.Companion.newInstance(DocumentType.IMAGE);
                break;
            case EXPORT_EDIT_PDF_CONTENT:
                fragment = PdfContentSplitFragment.factory.newInstance(getConfig().getFilePath());
                break;
            case SAVE_EDIT_PDF_CONTENT:
                fragment = SavePdfContentFragment.Companion.newInstance(getConfig().getFilePath(), getConfig().getTargetPath(), getConfig().getEditData(), getConfig().getEditPages(), getConfig().getFileType());
                break;
            // Protect and unprotect both open the single-file picker limited to PDF.
            case PROTECT_PDF:
                fragment = SelectSingleDocumentFileFragment.Companion.newInstance(DocumentType.PDF);
                break;
            case UNPROTECT_PDF:
                fragment = SelectSingleDocumentFileFragment.Companion.newInstance(DocumentType.PDF);
                break;
            case SIGN:
                fragment = SelectDocumentTypeFragment.Companion.newInstance(DocumentType.PDF);
                break;
            default:
                fragment = SelectDocumentTypeFragment.Companion.newInstance(null);
                break;
        }
        return fragment;
    }

    /**
     * Null, empty and whitespace-only strings all count as blank; for example "  " is blank.
     */
    private static boolean isBlank(String value) {
        return value == null || StringsKt.isBlank(value);
    }

    public final ToolConfig getConfig() {
        return (ToolConfig) this.configLazy.getValue();
    }

    /**
     * Loads the exit ad unit as a native interstitial when the use_native_inter remote flag is
     * true, or as a regular interstitial when it is false. It also preloads the test unit.
     */
    public final void setupAds() {
        AdConfigBuilder bannerBuilder = new AdConfigBuilder();
        bannerBuilder.setAdUnit(AdUnitIds.exitIds);
        bannerBuilder.setAdType(RemoteConfig.getBoolean("use_native_inter") ? AdType.NATIVE_INTER : AdType.INTERSTITIAL);
        this.adManager.loadAd(this, bannerBuilder);
        this.adManager.preload(this, AdUnitIds.testIds, true);
    }

    /**
     * With the service set, the action runs now. Otherwise it is wrapped in a runnable that
     * fetches the service again when run and does nothing if it is still null. The queue is a
     * HashSet, so queued actions run in no guaranteed order.
     */
    public final void runWithService(Function1<? super DevelopmentToolsService, Unit> function1) {
        DevelopmentToolsService developmentToolsService = this.service;
        Unit unit = null;
        if (developmentToolsService != null) {
            function1.invoke(developmentToolsService);
            unit = Unit.INSTANCE;
        }
        if (unit == null) {
            this.pendingActions.add(new Runnable() {
                @Override
                public final void run() {
                    DevelopmentToolsService orNull = DevelopmentToolsActivity.getService(DevelopmentToolsActivity.this);
                    if (orNull != null) {
                        function1.invoke(orNull);
                    }
                }
            });
        }
    }

    /**
     * With no ad ready, this starts a load and returns false, and the caller must go on without
     * the callback. Otherwise it asks the ad manager to show the interstitial and returns true;
     * the callback then gets the listener's flag when the ad closes.
     */
    public final boolean showAdThen(Function1<? super Boolean, Unit> function1) {
        if (!this.adManager.isAdReady(false)) {
            this.adManager.load(this);
            return false;
        }
        Ref.BooleanRef flag = new Ref.BooleanRef();
        this.adManager.showInterstitial(this, new AdClosedListener(function1, flag)::onAdClosed);
        return true;
    }

    /**
     * Static accessor that queued runnables use to read the service as it is when they run.
     */
    public static final DevelopmentToolsService getService(DevelopmentToolsActivity developmentToolsActivity) {
        return developmentToolsActivity.service;
    }

    public static final HashSet getPendingActions(DevelopmentToolsActivity developmentToolsActivity) {
        return developmentToolsActivity.pendingActions;
    }

    public static final void setService(DevelopmentToolsActivity developmentToolsActivity, DevelopmentToolsService developmentToolsService) {
        developmentToolsActivity.service = developmentToolsService;
    }

    /**
     * Static shortcuts that forward to the Companion.
     */
    public static final void launch(Context context, ToolType toolType) {
        Companion.launch(context, toolType);
    }

    public static final void launchForResult(Activity activity, ToolConfig toolConfig, int requestCode) {
        Companion.launchForResult(activity, toolConfig, requestCode);
    }

    public static final void launchWithFile(Context context, ToolType toolType, File file) {
        Companion.launchWithFile(context, toolType, file);
    }

    /**
     * The service field is set before the queued runnables run, so each of them finds it; the
     * queue is cleared afterwards. From then on, runWithService runs actions immediately.
     */
    public final void bindService() {
        this.serviceConnection = DevelopmentToolsService.Companion.bind(this, new Function1<DevelopmentToolsService, Unit>() {
            public final void onServiceReady(DevelopmentToolsService developmentToolsService) {
                DevelopmentToolsActivity.this.service = developmentToolsService;
                Iterator<Runnable> it = DevelopmentToolsActivity.this.pendingActions.iterator();
                while (it.hasNext()) {
                    it.next().run();
                }
                DevelopmentToolsActivity.this.pendingActions.clear();
            }

            @Override
            public Unit invoke(DevelopmentToolsService developmentToolsService) {
                onServiceReady(developmentToolsService);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * When the navigator says the activity should finish, it finishes. Otherwise the last
     * ToolFragment in the fragment list may consume the press. If it does not, default back
     * handling runs, and the last visible fragment then gets onResume called by hand so it can
     * refresh after being uncovered.
     */
    @Override
    public void onBackPressed() {
        if (!FragmentNavigator.INSTANCE.shouldFinish(this)) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            ListIterator<Fragment> listIterator = fragmentList.listIterator(fragmentList.size());
            Fragment fragment = null;
            while (listIterator.hasPrevious()) {
                Fragment previous = listIterator.previous();
                if (previous instanceof ToolFragment) {
                    fragment = previous;
                    break;
                }
            }
            // When no ToolFragment exists, fragment is null, the instanceof check fails and
            // default handling follows.
            if (fragment instanceof ToolFragment && ((ToolFragment) fragment).handleBackPressed()) {
                return;
            }
            super.onBackPressed();
            List<Fragment> fragmentList2 = getSupportFragmentManager().getFragments();
            ListIterator<Fragment> listIterator2 = fragmentList2.listIterator(fragmentList2.size());
            Fragment visibleFragment = null;
            while (listIterator2.hasPrevious()) {
                Fragment previous = listIterator2.previous();
                if (previous.isVisible()) {
                    visibleFragment = previous;
                    break;
                }
            }
            if (visibleFragment != null) {
                visibleFragment.onResume();
            }
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_development_tools);
        setupAds();
        bindService();
        FragmentNavigator.INSTANCE.navigate(FragmentNavigator.Request.Companion.from(this).container(R.id.fragment_container).fragment(createFragment()).build(true));
        StringCompanionObject ignored = StringCompanionObject.INSTANCE;
        // A tool key k yields the event name click_development_tools_k.
        String eventName = String.format("click_development_tools_%s", Arrays.copyOf(new Object[]{getConfig().getToolType().getKey()}, 1));
        AnalyticsLogger.logEvent(eventName);
    }

    @Override
    public void onDestroy() {
        // Only single-instance launches shut the service down. launchInternal with non-zero flags
        // sets isMultiInstance to true and leaves it running. launch and launchWithFile omit the
        // extra, which then reads as false.
        if (!getIntent().getBooleanExtra("isMultiInstance", false)) {
            DevelopmentToolsService developmentToolsService = this.service;
            if (developmentToolsService != null) {
                developmentToolsService.shutdown();
            }
        }
        // Unbinding happens whenever a connection was bound, connected or not.
        if (this.serviceConnection != null) {
            ServiceConnection serviceConnection2 = this.serviceConnection;
            if (serviceConnection2 != null) {
                unbindService(serviceConnection2);
            }
        }
        this.adManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // After the activity resumes, the current fragment's onResume is called again so that it
        // can refresh.
        super.onResume();
        Fragment currentFragment = FragmentNavigator.INSTANCE.getCurrentFragment(this);
        if (currentFragment != null) {
            currentFragment.onResume();
        }
    }

    // Reads the tool config from the intent, falling back to the convert tool.
    private final class ConfigProvider extends Lambda<ToolConfig> implements Function0<ToolConfig> {
        ConfigProvider() {
            super(0);
        }

        @Override
        public final ToolConfig invoke() {
            // A null intent yields no config, which takes the convert fallback below.
            Intent intent = DevelopmentToolsActivity.this.getIntent();
            ToolConfig parcelableExtra;
            if (intent != null) {
                parcelableExtra = (ToolConfig) intent.getParcelableExtra("config");
            } else {
                parcelableExtra = null;
            }
            return parcelableExtra == null ? new ToolConfig(ToolType.CONVERT, null, null, null, false, 0)
                    : parcelableExtra;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Flags of 0 give a plain launch: isMultiInstance is false and no intent flags are added.
         * Any non-zero value sets isMultiInstance to true and adds those flags.
         */
        public final void launchInternal(Activity activity, ToolConfig toolConfig, int requestCode, int flags) {
            Intent putExtra = new Intent(activity, DevelopmentToolsActivity.class).putExtra("config", toolConfig);
            putExtra.putExtra("isMultiInstance", flags != 0);
            if (flags != 0) {
                putExtra.addFlags(flags);
            }
            activity.startActivityForResult(putExtra, requestCode);
        }

        /**
         * Always passes zero flags, so a launch for a result is single-instance.
         */
        public final void launchForResult(Activity activity, ToolConfig toolConfig, int requestCode) {
            launchInternal(activity, toolConfig, requestCode, 0);
        }

        public final void launch(Context context, ToolType toolType) {
            Intent putExtra = new Intent(context, DevelopmentToolsActivity.class).putExtra("config", new ToolConfig(toolType, null, null, null, false, 0));
            context.startActivity(putExtra);
        }

        /**
         * Stores the file's absolute path as the config's file path; the other config fields stay
         * null, false or 0.
         */
        public final void launchWithFile(Context context, ToolType toolType, File file) {
            Intent intent = new Intent(context, DevelopmentToolsActivity.class);
            String absolutePath = file.getAbsolutePath();
            context.startActivity(intent.putExtra("config", new ToolConfig(toolType, absolutePath, null, null, false, 0)));
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
