/*
 * Runs the app's home screen: a bottom tab bar that switches between the document lists and a
 * tools fragment, a locked drawer with settings switches and tool shortcuts, a search bar, and a
 * selection mode for the file list. onCreate sets up the views, listeners and banners, then reads
 * launch extras (print, shortcut or widget action) on an IO thread when storage permission is
 * already held. onResume checks storage permission on every return and either loads files through
 * FileRepository or shows a permission dialog. Tab changes, state restore and selection changes
 * all animate through one shared AnimationGroup, which onAppBarOffsetChanged waits on and onStop
 * cancels. Actions on single files arrive through the FileItemListener overrides, and open and
 * createShortcut run their work inside an interstitial callback. currentTab survives recreation as
 * an ordinal, and disposables and documentSession are released in onDestroy.
 */
package pdfreader.pdfviewer.tool.docreader.screens.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.Gravity
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.artifex.sonui.editor.n_2
import com.artifex.sonui.editor.p_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.kyleduo.switchbutton.SwitchButton
import ads.AdConfigState
import ads.AdHostActivity
import ads.AdPlacement
import ads.AdSettings
import app.ads.AdsManager
import app.ads2.AdUnitIds
import app.ads2.InlineAdManager
import app.analytics.AnalyticsLogger
import app.billing.PremiumManager
import remoteconfig.RemoteConfig
import app.dialog2.AskDefaultDialog
import app.dialog2.ConfirmDialog
import app.dialog2.ConfirmExitDialog
import app.dialog2.CreateFileDialog
import app.dialog2.RateFeedbackDialog
import app.dialog2.StoragePermissionDialog
import app.files.FileDetailDialog
import app.files.FileUtils
import app.files.KeyboardUtils
import app.files.NightModeManager
import app.files.ScreenPrefs
import app.files.ViewUtils
import app.filelist.HomeFileListTopBottomFragment
import app.filelist.ToolsFragment
import app.items.ScanMode
import app.callback.SelectionListener
import listener.FileItemListener
import app.model.DocumentType
import app.model.HomeTab
import app.model.LoadState
import app.model.ShortcutAction
import app.rating.RateAppHelper
import app.support.AnimationGroup
import app.support.DefaultAppHelper
import app.support.AutoStartDialogHelper
import app.support.PermissionRequester
import app.support.StoragePermissionHelper
import app.support.collectWhenResumed
import app.tools.ToolType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.model.FileItem
import pdfreader.pdfviewer.tool.docreader.repository.FileRepository
import pdfreader.pdfviewer.tool.docreader.repository.TrashRepository
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository
import pdfreader.pdfviewer.tool.docreader.screens.ocr.CameraActivity
import pdfreader.pdfviewer.tool.docreader.screens.tools.DevelopmentToolsActivity
import pdfreader.pdfviewer.tool.docreader.view.widget.BottomBarView
import pdfreader.pdfviewer.tool.docreader.view.widget.SearchView
import pdfreader.pdfviewer.tool.docreader.widget.QuickWidgetProvider

/**
 * One instance is both the click listener for every button and drawer row registered in setupTabs
 * and the FileItemListener whose overrides below handle open, share, rename, delete, bookmarks and
 * shortcuts.
 */
class MainActivity : AdHostActivity(), View.OnClickListener,
    FileItemListener {

    /**
     * Every view field is found lazily, so none of them may be read before setContentView in
     * onCreate has inflated the layout.
     */
    private val bottomNavigationView: BottomBarView by lazy { findViewById(R.id.bottomBar) }

    private val searchView: SearchView by lazy { findViewById(R.id.search_view) }

    /**
     * Created once on first use and kept for the activity's lifetime. setupSelectionMode installs
     * it through FileDetailDialog, and the selection buttons, search callbacks and tab changes
     * call into it directly.
     */
    private val homeFragment: HomeFileListTopBottomFragment by lazy { HomeFileListTopBottomFragment() }

    /**
     * The same instance is reused each time the TOOLS tab is chosen, and onBackPressed recognises
     * it by identity.
     */
    private val toolsFragment: ToolsFragment by lazy { ToolsFragment() }

    private val bottomActions: View by lazy { findViewById(R.id.bottomActions) }

    private val btnDelete: View by lazy { findViewById(R.id.btn_delete) }

    private val btnShareFile: View by lazy { findViewById(R.id.btn_share) }

    private val btnCreateFile: View by lazy { findViewById(R.id.btn_create_file) }


    private val toolbarLayout: View by lazy { findViewById(R.id.lnl_main_root_toolbar) }

    private val tvPremiumTitle: View by lazy { findViewById(R.id.tv_premium_title) }

    private val btnPremiumBanner: View by lazy { findViewById(R.id.btn_premium_banner) }

    private val swDarkMode: SwitchButton by lazy { findViewById(R.id.sw_darkmode) }

    private val swKeepScreenOn: SwitchButton by lazy { findViewById(R.id.sw_keep_screen_on) }

    private val swFileNameEffect: SwitchButton by lazy { findViewById(R.id.sw_file_name_effect) }

    private val btnPremium: MaterialButton by lazy { findViewById(R.id.btn_premium) }

    private val btnSearch: MaterialButton by lazy { findViewById(R.id.btn_search) }

    private val btnNavi: MaterialButton by lazy { findViewById(R.id.btn_nav) }

    private val appBarLayout: AppBarLayout by lazy { findViewById(R.id.app_bar_layout) }

    private val llBottom: View by lazy { findViewById(R.id.llBottom) }

    private val llMainToolbar: View by lazy { findViewById(R.id.ll_main_toolbar) }

    private val llMainTools: View by lazy { findViewById(R.id.ll_main_tools) }

    private val toolbarSelection: MaterialToolbar by lazy { findViewById(R.id.toolbarSelection) }

    private val drawerLayout: DrawerLayout by lazy { findViewById(R.id.drawer_layout) }

    private val tvTitle: TextView by lazy { findViewById(R.id.tvTitle) }

    /**
     * Holds the rename and intent-parsing subscriptions. It is disposed once in onDestroy, and a
     * disposed CompositeDisposable disposes anything added to it afterwards.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Written by the bottom bar callback and by onRestoreInstanceState, and saved as its ordinal
     * in onSaveInstanceState. updateBottomBarLayout and refreshFiles read it.
     */
    var currentTab: HomeTab = HomeTab.ALL

    /**
     * Holds the result of the latest print call. print and onDestroy call u() on it before
     * replacing or dropping it.
     */
    private var documentSession: n_2? = null

    /**
     * Kept so that checkStoragePermission, which runs on every onResume, does not stack a second
     * dialog on top of one that is still showing.
     */
    private var permissionDialog: StoragePermissionDialog? = null

    /**
     * Shared by the tab, restore and selection transitions. onAppBarOffsetChanged leaves llBottom
     * alone while it runs, and onStop cancels it.
     */
    private val transitionManager = AnimationGroup()

    /**
     * Set to the file of the latest share, bookmark, shortcut or open action.
     */
    private var currentFile: File? = null

    /**
     * Saved by requestCameraPermission so that onRequestPermissionsResult can open the camera, or
     * ask again, in the same scan mode.
     */
    private var pendingPermissionType: ScanMode? = null

    /**
     * Slides llBottom down in step with the collapsing app bar. Example: with a bar height of 200
     * and an offset of -50, the visible height is 150 and the ratio 0.75, so a 120 px bottom bar
     * gets translationY 120 - 0.75 * 120 = 30. When the bar is fully collapsed the ratio is 0 and
     * the whole bottom bar is pushed off. Skipped in selection mode and while an animation runs,
     * because both of those set llBottom's translation themselves.
     */
    fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (!homeFragment.selectionMode && !transitionManager.isRunning()) {
            val visibleHeight = (appBarLayout.height - Math.abs(verticalOffset).toDouble()).toFloat() * 1.0f
            val visibleRatio =
                if (visibleHeight == 0.0f) 0.0f else visibleHeight / appBarLayout.height.toFloat()
            llBottom.translationY =
                llBottom.measuredHeight.toFloat() - visibleRatio * llBottom.measuredHeight.toFloat()
        }
    }

    /**
     * Receives results from activityLauncher, which the language row uses. On RESULT_OK the whole
     * activity is recreated, and any other result changes nothing.
     */
    fun onLauncherResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            recreate()
        }
    }

    private fun finishAll() {
        finish()
        // finishAffinity also finishes the activities below this one in the same task.
        finishAffinity()
    }

    /**
     * Checks the keys in the order printFile, createShortcutFile, action, so an intent carrying
     * several keys yields only the first match. Null extras become an empty bundle. With no known
     * key it throws, and processIntent's error handler then only clears the extras. It runs on an
     * IO thread.
     */
    private fun parseIntentAction(): Pair<ShortcutAction, String> {
        val bundle = intent.extras ?: bundleOf()
        return if (bundle.containsKey("printFile")) {
            Pair<ShortcutAction, String>(
                ShortcutAction.PRINT_FILE,
                bundle.getString("printFile")
            )
        } else if (bundle.containsKey("createShortcutFile")) {
            Pair<ShortcutAction, String>(
                ShortcutAction.CREATE_SHORTCUT,
                bundle.getString("createShortcutFile")
            )
        } else {
            if (bundle.containsKey("action")) {
                return Pair<ShortcutAction, String>(
                    ShortcutAction.RUN_ACTION,
                    bundle.getString("action")
                )
            }
            throw Exception("")
        }
    }

    private fun onDarkModeChanged(buttonView: CompoundButton, checked: Boolean) {
        // Only changes are saved and applied. The setChecked call in setupTabs restores the
        // switch without writing the value back.
        if (checked != NightModeManager.isNightMode()) {
            NightModeManager.setNightMode(checked)
            NightModeManager.applyNightMode()
        }
    }

    /**
     * KeyboardUtils.setKeepScreenOn runs on every change, including the setChecked in setupTabs
     * when that changes the switch. The preference is written only when the new value differs from
     * the stored one.
     */
    private fun onKeepScreenOnChanged(buttonView: CompoundButton, checked: Boolean) {
        KeyboardUtils.setKeepScreenOn(this, checked)
        if (checked != ScreenPrefs.isKeepScreenOn(this)) {
            ScreenPrefs.setKeepScreenOn(this, checked)
        }
    }

    private fun onUnusedSwitch(buttonView: CompoundButton, checked: Boolean) {
        // intentionally empty
    }

    private fun showFragmentIfNeeded(fragment: Fragment?, force: Boolean = false) {
        showFragment(fragment)
    }


    /**
     * Replaces whatever is in fragment_container with a fade and pushes the transaction onto the
     * back stack under the fragment's class name, so Back can pop it. A null fragment is ignored.
     */
    private fun showFragment(fragment: Fragment?) {
        if (fragment == null) {
            return
        }
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in_anim, R.anim.fade_out_anim)
            .replace(R.id.fragment_container, fragment, "fragment")
            .addToBackStack(fragment.javaClass.name)
            .commit()
    }

    /**
     * Runs on every onResume. With permission it turns ad loading off, may show the auto-start
     * dialog and asks FileRepository to load files. Without permission it turns ad loading on and
     * shows the permission dialog, whose Continue leads to requestStoragePermission.
     */
    private fun checkStoragePermission() {
        if (StoragePermissionHelper.hasStoragePermission(this)) {
            AdsManager.instance.setAdLoadingAllowed(false)
            AutoStartDialogHelper.showAutoStartIfNeeded(this)
            FileRepository.getInstance().loadFiles()
            return
        }
        // A new dialog is built only when none exists or the previous one is no longer showing.
        if (permissionDialog == null || !permissionDialog!!.isShowing()) {
            AdsManager.instance.setAdLoadingAllowed(true)
            permissionDialog = StoragePermissionDialog(
                this,
                false,
                object : StoragePermissionDialog.PermissionListener() {
                    override fun onContinue() {
                        requestStoragePermission()
                    }
                })
            permissionDialog!!.show()
        }
    }

    /**
     * Builds one batch of steps, each running from a view's current size to its target, and plays
     * them together in transitionManager. For example, switching to TOOLS shrinks
     * ln_search_container's height and btnSearch's width to 0, and switching back grows them to
     * their measured size. btnCreateFile always ends fully opaque.
     */
    private fun updateBottomBarLayout(visible: Boolean) {
        var homeTab: HomeTab = currentTab
        // The TOOLS tab collapses the search container and search button to zero; other tabs grow
        // them back to their measured size.
        val visibility = if (homeTab === HomeTab.TOOLS) View.GONE else View.VISIBLE
        // visible is true only when called from onRestoreInstanceState. There the tools container
        // is first moved down by the tools row's height plus p_2.n(6.0f).
        if (visible && visibility == View.GONE) {
            findViewById<View>(R.id.ll_main_tools_container).translationY =
                (ViewUtils.getViewHeight(llMainTools) + p_2.n(6.0f)).toFloat()
        }
        val arrayList: MutableList<AnimationGroup.AnimationStep> = ArrayList()
        val view = findViewById<View>(R.id.ln_search_container)
        arrayList.add(
            AnimationGroup.AnimationStep(
                view.height.toFloat(),
                (if (visibility == View.VISIBLE) ViewUtils.measureView(view).height else 0).toFloat(),
                AnimationGroup.AnimationStep.AnimProperty.HEIGHT,
                view
            )
        )
        arrayList.add(
            AnimationGroup.AnimationStep(
                btnSearch.width.toFloat(),
                (if (visibility == View.VISIBLE) ViewUtils.measureView(btnSearch).width else 0).toFloat(),
                AnimationGroup.AnimationStep.AnimProperty.WIDTH,
                btnSearch
            )
        )
        arrayList.add(
            AnimationGroup.AnimationStep(
                btnCreateFile.alpha,
                1.0f,
                AnimationGroup.AnimationStep.AnimProperty.ALPHA,
                btnCreateFile
            )
        )
        // llMainTools is animated only while visible, because observeState hides it while sync
        // reports NEED_PERMISSION.
        if (llMainTools.visibility == View.VISIBLE) {
            arrayList.add(
                AnimationGroup.AnimationStep(
                    llMainTools.measuredHeight.toFloat(),
                    (if (visibility == View.VISIBLE) ViewUtils.getViewHeight(llMainTools) else 0).toFloat(),
                    AnimationGroup.AnimationStep.AnimProperty.HEIGHT,
                    llMainTools
                )
            )
        }
        transitionManager.animateSteps(arrayList)
    }

    /**
     * While search is shown, onShow gives btn_nav a back icon, so a click then closes search
     * instead of opening the drawer.
     */
    private fun toggleDrawer() {
        if (searchView.isSearchVisible()) {
            searchView.hideSearch()
        } else {
            drawerLayout.openDrawer(Gravity.START)
        }
    }

    /**
     * Reached from any item in the selection toolbar menu. It acts only on the ALL tab once files
     * are loaded, by clearing homeFragment's selection.
     */
    private fun refreshFiles() {
        if (currentTab == HomeTab.ALL && FileRepository.getInstance().isLoaded()) {
            homeFragment.deselectAllItems()
        }
    }

    /**
     * Logs the click first, then maps the widget action to showing search or selecting a tab in
     * the bottom bar. An action matching none of the five constants is logged and otherwise
     * ignored.
     */
    private fun handleQuickWidgetAction(action: String) {
        AnalyticsLogger.logEvent(QuickWidgetProvider.companion.getClickEventName(action))
        if (action == QuickWidgetProvider.searchAction) {
            searchView.showSearch()
        } else if (action == QuickWidgetProvider.homeAction) {
            bottomNavigationView.setSelectedId(HomeTab.ALL)
        } else if (action == QuickWidgetProvider.recentAction) {
            bottomNavigationView.setSelectedId(HomeTab.RECENT)
        } else if (action == QuickWidgetProvider.bookmarkAction) {
            bottomNavigationView.setSelectedId(HomeTab.BOOKMARK)
        } else {
            if (action == QuickWidgetProvider.toolsAction) {
                bottomNavigationView.setSelectedId(HomeTab.TOOLS)
            }
        }
    }

    private fun processIntent() {
        val intent = getIntent()
        // Only an intent whose extras exist but are empty has nothing to process
        val isEmptyExtras = intent?.extras?.isEmpty() == true
        if (isEmptyExtras) {
            return
        }
        // Parsing runs on an IO thread and the result is handled on the main thread. The extras
        // are replaced on success and on failure alike. Because recreate keeps the same intent, a
        // later recreation (for example after a language change) then finds empty extras and
        // returns early instead of repeating the print or shortcut.
        this.disposables.add(Single.fromCallable<Pair<ShortcutAction, String>> { this.parseIntentAction() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                clearIntentExtras()
                val first: ShortcutAction? = result.first
                if (first === ShortcutAction.PRINT_FILE) {
                    // A print request opens the file in a document session. A shortcut request
                    // goes through createShortcut, which runs its work after the interstitial.
                    print(File(result.second))
                } else if (first === ShortcutAction.CREATE_SHORTCUT) {
                    createShortcut(File(result.second))
                } else if (first === ShortcutAction.RUN_ACTION) {
                    handleQuickWidgetAction(result.second)
                }
            }, { clearIntentExtras() }))
    }

    /**
     * The three choices lead to CreateFileActivity with the chosen type, to openScanner (which
     * first goes through the camera permission request), or to CreateWithTemplatesActivity.
     */
    private fun showCreateMenu() {
        CreateFileDialog(this, object : CreateFileDialog.CreateFileListener {
            override fun onFileTypeSelected(fileFilterType: DocumentType) {
                CreateFileActivity.launch(this@MainActivity, fileFilterType)
            }

            override fun onScannerSelected() {
                openScanner()
            }

            override fun onTemplatesSelected() {
                CreateWithTemplatesActivity.launch(this@MainActivity)
            }
        }).show()
    }

    /**
     * When the remote flag hide_banner_ad_when_click is set, the bottom banner container is hidden
     * right after the base class handles the shown banner, whatever adType is.
     */
    override fun onBannerAdShown(adType: Int) {
        super.onBannerAdShown(adType)
        if (RemoteConfig.getBoolean("hide_banner_ad_when_click")) {
            getBottomBannerView()?.visibility = View.GONE
        }
    }

    /**
     * Any shown native ad hides the top banner container, whatever adType is.
     */
    override fun onNativeAdShown(adType: Int) {
        super.onNativeAdShown(adType)
        getTopBannerView()?.visibility = View.GONE
    }

    /**
     * Focus is read before dispatching, since handling the touch can move it. Views always receive
     * the event first, and only keyboard dismissal is added afterwards. Touches while btn_nav is
     * pressed and fields tagged skip are left alone.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        val currentFocus: View? = getCurrentFocus()
        val dispatched = super.dispatchTouchEvent(motionEvent)
        if (btnNavi.isPressed()) {
            return dispatched
        }
        if (currentFocus is EditText) {
            if (currentFocus.getTag() != "skip") {
                val location = IntArray(2)
                currentFocus.getLocationOnScreen(location)
                // Converts the screen point into the field's parent coordinates: subtracting the
                // field's screen position gives a point relative to the field, and adding left/top
                // shifts it to the parent. Example: a field at screen x 100 with left 20 and a
                // touch at raw x 90 gives 10, which is below 20, so the touch counts as outside.
                val rawX: Float = motionEvent.getRawX() + currentFocus.getLeft() - location[0]
                val rawY: Float = motionEvent.getRawY() + currentFocus.getTop() - location[1]
                // Hide the keyboard when a touch ends outside the focused field
                if (motionEvent.action == 1 && (rawX < currentFocus.getLeft() ||
                            rawX >= currentFocus.getRight() ||
                            rawY < currentFocus.getTop() ||
                            rawY > currentFocus.getBottom())
                ) {
                    KeyboardUtils.hideKeyboard(currentFocus)
                    currentFocus.clearFocus()
                }
            }
        }
        return dispatched
    }

    override fun rename(file: File, newName: String) {
        // The async rename's disposable joins disposables, so it is disposed together with the
        // activity.
        disposables.add(FileUtils.renameFileAsync(this, file, newName))
    }

    override fun share(file: File) {
        currentFile = file
        FileUtils.shareFile(this, file)
    }

    /**
     * Called once from onCreate. The bottom banner is collapsible only when
     * use_collapsible_on_home is set. An ad from the splash unit ids is shown when the remote ad
     * policy is enabled, and inline list banners are refreshed when inline_banner_at_doc_list is
     * set.
     */
    private fun setupBanners() {
        val adSettings = AdSettings(this)
        adSettings.setEnabled(RemoteConfig.getBoolean("use_collapsible_on_home"))
        val state = AdConfigState()
        showAds(AdPlacement.BannerBottom, adSettings, state)
        if (RemoteConfig.getAdPolicy().isEnabled()) {
            AdsManager.instance.showAd(this, AdUnitIds.splashIds)
        }
        if (RemoteConfig.getBoolean("inline_banner_at_doc_list")) {
            InlineAdManager.refreshAll()
        }
    }

    /**
     * Checks in order: the home list may consume Back itself. Another fragment on top is then
     * handled. Next, an open search closes. Otherwise the exit confirmation appears, and
     * confirming it runs finishAll.
     */
    override fun onBackPressed() {
        var hasFragments: Boolean = true
        if (supportFragmentManager.fragments.isEmpty()) {
            hasFragments = false
        }
        // The last entry of supportFragmentManager.fragments is treated as the top fragment, and
        // it is null when there are none.
        val fragment: Fragment? =
            if (supportFragmentManager.fragments.isEmpty()) null else supportFragmentManager.fragments.get(
                supportFragmentManager.fragments.size - 1
            )
        val isHomeFragment = fragment is HomeFileListTopBottomFragment
        if (isHomeFragment && (fragment as HomeFileListTopBottomFragment).handleBackPress()) {
            return
        }
        if (hasFragments && !isHomeFragment) {
            if (isFinishing()) {
                return
            }
            if (isDestroyed()) {
                return
            }
            // popBackStackImmediate throws once state has been saved, so nothing is popped while
            // the activity is finishing, destroyed or below STARTED.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return
            }
            // Back from the tools tab goes to the list's tab, so the bar and currentTab follow.
            if (fragment === toolsFragment) bottomNavigationView.setSelectedId(HomeTab.ALL) else supportFragmentManager.popBackStackImmediate()
        } else if (isSearchOpen) {
            searchView.hideSearch()
        } else {
            if (isFinishing()) {
                return
            }
            if (isFinishing()) {
                return
            }
            ConfirmExitDialog(this) { finishAll() }
                .show()
        }
    }

    /**
     * Read live from searchView each time, and nothing is cached.
     */
    val isSearchOpen: Boolean
        get() = searchView.isSearchVisible()

    val searchQuery: String
        get() = searchView.search

    /**
     * A single handler for every button and drawer row registered in setupTabs. Ids without a
     * branch fall through to the empty else.
     */
    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.btn_create_file -> {
                showCreateMenu()
            }

            R.id.btn_file_name_effect -> {
                // These rows flip their switch with setChecked. The switch listeners act only
                // when the value changes.
                swFileNameEffect.setChecked(!swFileNameEffect.isChecked())
            }

            R.id.btn_keep_screen_on -> {
                swKeepScreenOn.setChecked(!swKeepScreenOn.isChecked())
            }

            R.id.btn_nav -> {
                toggleDrawer()
            }

            R.id.btn_search -> {
                searchView.showSearch()
            }

            R.id.btn_theme -> {
                // performClick toggles the switch itself, so its checked listener runs
                // onDarkModeChanged.
                swDarkMode.performClick()
            }

            R.id.rll_main_compress_file -> {
                DevelopmentToolsActivity.launch(this, ToolType.COMPRESS)
            }

            R.id.rll_main_convert_file -> {
                DevelopmentToolsActivity.launch(this, ToolType.CONVERT)
            }

            R.id.rll_main_scan -> {
                openScanner()
            }

            R.id.rll_main_image_to_pdf -> {
                DevelopmentToolsActivity.launch(this, ToolType.IMAGE_TO_PDF)
            }

            R.id.rll_main_merge_pdf -> {
                DevelopmentToolsActivity.launch(this, ToolType.MERGE)
            }

            R.id.rll_main_protect_file -> {
                DevelopmentToolsActivity.launch(this, ToolType.PROTECT_PDF)
            }

            R.id.rll_main_sign_file -> {
                DevelopmentToolsActivity.launch(this, ToolType.SIGN)
            }

            R.id.rll_main_split_pdf -> {
                DevelopmentToolsActivity.launch(this, ToolType.SPLIT)
            }

            R.id.rll_main_unlock_file -> {
                DevelopmentToolsActivity.launch(this, ToolType.UNPROTECT_PDF)
            }

            R.id.btn_menu_feedback -> {
                RateFeedbackDialog.Companion().showDialog(this)
            }

            R.id.btn_menu_rate -> {
                RateAppHelper.show(this)
            }

            R.id.btn_menu_share -> {
                KeyboardUtils.shareApp(this)
            }

            R.id.btn_menu_language -> {
                // Started through activityLauncher so that a RESULT_OK from the language screen
                // recreates this activity.
                activityLauncher.launch(SelectLanguageActivity.Companion.newIntent(this, false))
            }

            R.id.btn_premium, R.id.btn_premium_banner -> {
                PremiumActivity.Companion().start(this)
            }

            else -> {}
        }
    }

    /**
     * Registered as a property initializer, and therefore before the activity reaches STARTED,
     * which registerForActivityResult requires.
     */
    val activityLauncher = registerForActivityResult<Intent, ActivityResult>(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback { activityResult ->
            onLauncherResult(
                activityResult
            )
        })

    /**
     * The decor view is requested first, which creates it if it does not exist yet, and any
     * Throwable from that is ignored before super.onCreate runs.
     */
    override fun onCreate(bundle: Bundle?) {
        try {
            getWindow().getDecorView()
        } catch (throwable: Throwable) {
        }
        super.onCreate(bundle)
        // Must precede the setup calls, because every lazy view field needs the inflated layout.
        setContentView(R.layout.activity_main)
        // Ad loading starts off, and checkStoragePermission in onResume then switches it according
        // to the permission.
        AdsManager.instance.setAdLoadingAllowed(false)
        setupTabs()
        setupSelectionMode()
        setupBanners()
        refreshPremiumViews()
        observeState()
        // Launch extras are processed here only if storage permission is already granted when the
        // activity is created.
        if (StoragePermissionHelper.hasStoragePermission(this)) {
            processIntent()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (documentSession != null) {
            documentSession!!.u()
            documentSession = null
        }
        // After this, late results from intent parsing or renames no longer reach the activity.
        disposables.dispose()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 273: camera permission, 274: storage permission
        if (requestCode == 273) {
            // grantResults[0] == 0 is PERMISSION_GRANTED. A denial asks again through
            // requestCameraPermission with the same pending mode, while the system still prompts.
            if (grantResults.isNotEmpty() && permissions[0] == "android.permission.CAMERA") {
                if (grantResults[0] == 0) {
                    openCamera(pendingPermissionType)
                    return
                } else if (shouldShowRequestPermissionRationale(permissions[0])) {
                    requestCameraPermission(pendingPermissionType)
                    return
                }
            }
            return
        }
        // A storage denial is asked again at once only while the system may still show a
        // rationale. A grant needs nothing here, because the onResume that follows the permission
        // prompt runs checkStoragePermission and loads files.
        if (requestCode == 274 && !StoragePermissionHelper.hasStoragePermission(this) && StoragePermissionHelper.shouldShowRationale(
                this
            )
        ) {
            requestStoragePermission()
        }
    }

    /**
     * Maps the saved ordinal back to a HomeTab, and an index past the last constant falls back to
     * ALL. ALL needs no work. Any other tab sets currentTab and runs updateBottomBarLayout(true),
     * so the layout matches that tab without a tap.
     */
    override fun onRestoreInstanceState(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
        val tabIndex = bundle.getInt("tab")
        if (tabIndex >= 0) {
            val enumValues = HomeTab.values()
            val homeTab: HomeTab =
                if (tabIndex >= enumValues.size) HomeTab.ALL else enumValues.get(tabIndex)
            if (homeTab !== HomeTab.ALL) {
                currentTab = homeTab
                updateBottomBarLayout(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        checkStoragePermission()
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // Stored as an ordinal, so reordering the HomeTab constants changes which tab a saved
        // state restores to.
        bundle.putInt("tab", currentTab.ordinal)
    }

    override fun onStop() {
        super.onStop()
        // Cancels any running layout transition when the activity leaves the screen.
        transitionManager.cancel()
    }

    /**
     * Any earlier session gets u() before it is replaced, so at most one session is held. The
     * Boolean given to the lambda passed to t is forwarded to onLoadingFinished.
     */
    override fun print(file: File) {
        if (documentSession != null) {
            documentSession!!.u()
        }
        documentSession = n_2.q(this, file)
            .t { loading -> onLoadingFinished(loading) }
    }

    private fun onLoadingFinished(loading: Boolean) {
    }

    /**
     * Tab changes pass true, while submitting, hiding or closing search passes false.
     */
    private fun setSearchVisible(visible: Boolean) {
        homeFragment.refreshAdapter(visible)
    }

    /**
     * While file sync reports NEED_PERMISSION the tools row is gone, and every other state shows
     * it.
     */
    private fun observeState() {
        collectWhenResumed(FileRepository.getInstance().getFileSyncState()) { state ->
            llMainTools.visibility = if (state == LoadState.NEED_PERMISSION) View.GONE else View.VISIBLE
        }
    }

    private fun openCamera(scanMode: ScanMode?) {
        CameraActivity.Companion.start(this, scanMode)
    }

    /**
     * PermissionRequester gets request code 273 and a lambda that opens the camera in this mode.
     * onRequestPermissionsResult handles 273 using the mode saved here.
     */
    fun requestCameraPermission(scanMode: ScanMode?) {
        pendingPermissionType = scanMode
        PermissionRequester.request(
            this, 273, { openCamera(scanMode) }
        )
    }

    private fun openScanner() {
        requestCameraPermission(ScanMode.SCANNER)
    }

    /**
     * Reached from the permission dialog's Continue and from a denied 274 result that may still
     * show a rationale.
     */
    fun requestStoragePermission() {
        StoragePermissionHelper.requestStoragePermission(274, this)
    }

    private fun clearIntentExtras() {
        if (intent != null && intent.getExtras() != null) {
            // getExtras() returns a copy, so the intent's own extras are replaced
            intent.replaceExtras(Bundle())
        }
    }

    /**
     * Premium entry points show only for users who are not premium. onReady calls this again after
     * onCreate has.
     */
    private fun refreshPremiumViews() {
        ViewUtils.setVisible(!PremiumManager.isPremium(), btnPremium, btnPremiumBanner, tvPremiumTitle)
    }

    private fun setupTabs() {
        // LOCK_MODE_LOCKED_CLOSED stops the user from swiping the drawer open, but openDrawer in
        // toggleDrawer still opens it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START)
        // Every tab change records currentTab and sets the title. List tabs then show the home
        // list through FileDetailDialog.show and refresh its adapter, TOOLS shows toolsFragment,
        // and finally updateBottomBarLayout(false) animates the search controls for the new tab.
        bottomNavigationView.setData(HomeTab.Companion().getTabItems()) { homeTab: HomeTab ->
            currentTab = homeTab
            tvTitle.setText(homeTab.titleRes)
            when (homeTab) {
                HomeTab.ALL,
                HomeTab.RECENT,
                HomeTab.BOOKMARK -> {
                    FileDetailDialog.show(this@MainActivity, null, true)
                    setSearchVisible(true)
                }

                HomeTab.TOOLS -> {
                    showFragmentIfNeeded(toolsFragment)
                }

                else -> {}
            }
            updateBottomBarLayout(false)
        }
        btnPremium.setOnClickListener(this)
        btnPremiumBanner.setOnClickListener(this)
        btnSearch.setOnClickListener(this)
        btnNavi.setOnClickListener(this)
        btnCreateFile.setOnClickListener(this)
        swDarkMode.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(
                buttonView: CompoundButton,
                checked: Boolean
            ) {
                onDarkModeChanged(buttonView, checked)
            }
        })
        swDarkMode.setChecked(NightModeManager.isNightMode())
        swFileNameEffect.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(
                buttonView: CompoundButton,
                checked: Boolean
            ) {
                onUnusedSwitch(buttonView, checked)
            }
        })
        swKeepScreenOn.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(
                buttonView: CompoundButton,
                checked: Boolean
            ) {
                onKeepScreenOnChanged(buttonView, checked)
            }
        })
        // The listener is attached before this call, so a stored value that changes the switch
        // also applies setKeepScreenOn at startup.
        swKeepScreenOn.setChecked(ScreenPrefs.isKeepScreenOn(this))
        // All of these drawer rows and tool tiles route to onClick.
        ViewUtils.setClickListeners(
            this, this,
            R.id.rll_main_convert_file,
            R.id.rll_main_sign_file,
            R.id.rll_main_protect_file,
            R.id.rll_main_unlock_file,
            R.id.rll_main_compress_file,
            R.id.btn_theme,
            R.id.btn_keep_screen_on,
            R.id.btn_file_name_effect,
            R.id.btn_menu_language,
            R.id.btn_menu_feedback,
            R.id.btn_menu_rate,
            R.id.btn_menu_share,
            R.id.rll_main_scan,
            R.id.rll_main_image_to_pdf,
            R.id.rll_main_split_pdf,
            R.id.rll_main_merge_pdf
        )
        setupSearchCallback()
        toolbarSelection.setNavigationOnClickListener(View.OnClickListener { v: View? ->
            onNavigationClicked()
        })
        toolbarSelection.setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener { item: MenuItem? ->
            onMenuItemSelected(
                item
            )
        })
        btnDelete.setOnClickListener(View.OnClickListener { v: View? -> onFilesClicked() })
        // The share button goes through onSortClicked, which shares the selected files through
        // homeFragment.
        btnShareFile.setOnClickListener(View.OnClickListener { v: View? -> onSortClicked() })
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, i: Int ->
            onAppBarOffsetChanged(
                appBarLayout,
                i
            )
        })
    }

    /**
     * The selection toolbar's navigation icon acts as Back, so onBackPressed first offers it to
     * the home list.
     */
    private fun onNavigationClicked() {
        onBackPressed()
    }

    private fun onMenuItemSelected(item: MenuItem?): Boolean {
        refreshFiles()
        return true
    }

    private fun onFilesClicked() {
        homeFragment.confirmDelete()
    }

    private fun onSortClicked() {
        homeFragment.shareSelected()
    }

    override fun createShortcut(file: File) {
        // The shortcut is created and currentFile is set only inside the interstitial callback.
        showInterstitial(false) {
            currentFile = file
            FileUtils.createShortcut(this@MainActivity, file)
        }
    }

    override fun open(file: File, position: Int) {
        // The open event is logged right away, while the file opens only when the interstitial
        // callback runs.
        // Another app opening this type by default: ask to become the default reader first.
        val uri = Uri.fromFile(file)
        // The default handler is looked up for the intent DefaultAppHelper builds for the file's
        // Uri. A different, non-null package shows the ask dialog and returns early, so that path
        // skips the interstitial and the open_file_from_file_list event.
        val other = DefaultAppHelper.INSTANCE.getDefaultPackage(this, DefaultAppHelper.INSTANCE.createIntent(this, uri))
        if (other != null && other != packageName) {
            AskDefaultDialog(this, object : AskDefaultDialog.Callback {
                override fun onStart() = ResetDefaultActivity.companion.start(this@MainActivity, other, uri, bundleOf())
                // Declining opens the file directly, without an interstitial.
                override fun onDismiss(confirmed: Boolean) { if (!confirmed) FileUtils.openFile(this@MainActivity, file, 0) }
            }).show()
            return
        }
        showInterstitial(false) {
            currentFile = file
            FileUtils.openFile(this@MainActivity, file, 0)
        }
        AnalyticsLogger.logEvent("open_file_from_file_list")
    }

    override fun removeBookmark(file: File) {
        currentFile = file
        StorageRepository.removeBookmark(this, file)
    }

    override fun addBookmark(file: File) {
        currentFile = file
        StorageRepository.addBookmark(this, file)
    }

    /**
     * Confirming passes the file to TrashRepository.trashFile, and cancelling does nothing.
     */
    override fun delete(file: File) {
        val confirmDialog = ConfirmDialog(this)
        confirmDialog.setTitle(R.string.text_delete_file)
        confirmDialog.setMessageRes(R.string.text_delete_file_message)
        confirmDialog.setNegativeText(R.string.no)
        confirmDialog.setPositiveText(R.string.yes)
        confirmDialog.setPositiveButtonColor(ContextCompat.getColor(this, R.color.color_delete_button))
        confirmDialog.setListener(object : ConfirmDialog.ConfirmListener {
            override fun onNegativeClick() {
                // Cancelled
            }

            override fun onPositiveClick() {
                TrashRepository.trashFile(this@MainActivity, file)
            }
        })
        confirmDialog.show()
    }

    /**
     * Each selection change plays four steps together: the tools row collapses to 0 or regrows,
     * the toolbar area resizes to the selection toolbar's height, the selection toolbar fades, and
     * llBottom slides off by its own height. The action buttons then follow the count, so with 0
     * selected they fade to 0.3 and are disabled.
     */
    private fun setupSelectionMode() {
        homeFragment.setSelectionListener(object : SelectionListener {
            override fun onSelectionChanged(selectionMode: Boolean, selected: Set<FileItem>) {
                val arrayList =
                    ArrayList<AnimationGroup.AnimationStep>()
                arrayList.add(
                    AnimationGroup.AnimationStep(
                        llMainTools.height.toFloat(),
                        (if (selectionMode) 0 else ViewUtils.getViewHeight(llMainTools)).toFloat(),
                        AnimationGroup.AnimationStep.AnimProperty.HEIGHT,
                        llMainTools
                    )
                )
                arrayList.add(
                    AnimationGroup.AnimationStep(
                        toolbarLayout.height.toFloat(),
                        (if (selectionMode) ViewUtils.measureView(toolbarSelection).height else ViewUtils.getViewHeight(
                            toolbarLayout
                        )).toFloat(),
                        AnimationGroup.AnimationStep.AnimProperty.HEIGHT, arrayOf<View>(toolbarLayout), null, Runnable {
                            // On leaving selection mode, the runnable given with this step sets
                            // fresh FrameLayout params on the toolbar layout.
                            if (!selectionMode) {
                                toolbarLayout.setLayoutParams(
                                    FrameLayout.LayoutParams(
                                        -1,
                                        -2
                                    )
                                )
                            }
                            val parent = toolbarLayout.getParent()
                            // In selection mode the flags become 0, so the toolbar no longer
                            // scrolls with the list.
                            if (parent is ViewGroup && parent.getLayoutParams() is AppBarLayout.LayoutParams) {
                                // 21 = scroll | enterAlways | snap
                                (parent.getLayoutParams() as AppBarLayout.LayoutParams).setScrollFlags(
                                    (if (selectionMode) 0 else 21)
                                )
                            }
                        })
                )
                // Its runnables set the selection toolbar VISIBLE when entering, and VISIBLE or
                // GONE to match the mode.
                arrayList.add(
                    AnimationGroup.AnimationStep(
                        toolbarSelection.getAlpha(),
                        if (selectionMode) 1.0f else 0.0f, AnimationGroup.AnimationStep.AnimProperty.ALPHA,
                        arrayOf<View>(toolbarSelection), Runnable {
                            if (selectionMode) {
                                toolbarSelection.setVisibility(View.VISIBLE)
                            }
                        },
                        Runnable {
                            toolbarSelection.setVisibility(if (selectionMode) View.VISIBLE else View.GONE)
                        })
                )
                // onAppBarOffsetChanged skips its work in selection mode, so this translation is
                // not overwritten while selecting.
                arrayList.add(
                    AnimationGroup.AnimationStep(
                        llBottom.translationY,
                        if (selectionMode) llBottom.height.toFloat() else 0.0f,
                        AnimationGroup.AnimationStep.AnimProperty.TRANSLATE_Y,
                        llBottom
                    )
                )
                transitionManager.animateSteps(arrayList)
                ViewUtils.setVisible(selectionMode, bottomActions)
                toolbarSelection.setTitle(getString(R.string.text_format_selection, selected.size))
                ViewUtils.fadeTo(
                    if (selected.isEmpty()) 0.3f else 1.0f,
                    btnDelete,
                    btnShareFile
                )
                btnDelete.setEnabled(!selected.isEmpty())
                btnShareFile.setEnabled(!selected.isEmpty())
            }

            override fun onFileTypeSelected(type: DocumentType) {
            }
        })
        // homeFragment goes into homeFragmentContainer through FileDetailDialog with
        // setRemovable(false), instead of through showFragment.
        FileDetailDialog.install(
            FileDetailDialog.Builder()
                .setHost(this)
                .setContainerId(R.id.homeFragmentContainer)
                .setFragment(homeFragment).setRemovable(false)
        )
    }

    /**
     * onShow and onHide toggle the same three views in opposite directions and swap btn_nav's
     * icon, which toggleDrawer's choice depends on.
     */
    private fun setupSearchCallback() {
        searchView.setCallback(object : SearchView.SearchListener {
            override fun onSearch(query: String) {
                setSearchVisible(false)
            }

            override fun onSearchCleared() {
            }

            override fun onHide() {
                btnNavi.setIconResource(R.drawable.ic_menu)
                ViewUtils.setVisible(true, llBottom, btnSearch, llMainToolbar)
                ViewUtils.setVisible(false, searchView)
                setSearchVisible(false)
            }

            override fun onShow() {
                btnNavi.setIconResource(R.drawable.ic_back_screen)
                ViewUtils.setVisible(false, llBottom, btnSearch, llMainToolbar)
                ViewUtils.setVisible(true, searchView)
            }

            override fun onCloseClicked() {
                setSearchVisible(false)
            }
        })
    }

    fun getMainRootView(): View {
        return findViewById(R.id.mainRootView)
    }

    /**
     * The banner containers are looked up on each call, not cached.
     */
    override fun getBottomBannerView(): View? {
        return findViewById(R.id.llBannerBottomContainer)
    }

    override fun getTopBannerView(): View? {
        return findViewById(R.id.llBannerTopContainer)
    }

    /**
     * Premium views are refreshed again once the base class reports ready.
     */
    override fun onReady() {
        super.onReady()
        refreshPremiumViews()
    }

    companion object {
        @JvmStatic
        fun startFromContext(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            intent.setFlags(67141632)
            context.startActivity(intent)
        }
    }
}
