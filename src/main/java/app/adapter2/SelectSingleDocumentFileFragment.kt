/*
 * Lists the documents of one type from FileRepository, lets the user pick one, and sends it into a
 * PDF protect or unprotect flow. Each repository emission goes through showFileList, which creates
 * or refreshes the adapter, may auto-select the file named by the tool config, and switches
 * between the list and the empty state. The Continue button, or that auto-selection, calls doNext.
 * doNext checks whether the file is locked and then either hands the path on at once or asks for a
 * password first. After a password, a quota check and possibly an interstitial ad run before
 * ProtectFileFragment or UnProtectFileFragment opens with a computed output path.
 */
package app.adapter2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.core.view.forEachIndexed
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.files.FileUtils
import app.files.KeyboardUtils
import app.model.DocumentType
import app.model.Result
import app.pdf.process.ProtectFileFragment
import app.pdf.process.UnProtectFileFragment
import app.support.SearchController
import app.support.collectFragmentWhenStarted
import app.dialog2.OutOfQuotaDialog
import app.ads2.AdViewOptions
import common.AdEventListener
import common.AdCloseListener
import app.base.ToolFragment
import app.tools.ToolType
import admanager.AdManager
import app.passwords.PasswordDialog
import app.passwords.UnlockDialog
import hooks.LifecycleHooks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import config.BannerAdConfig
import remoteconfig.RemoteConfig
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.adapter.SingleFileItemFilterAdapter
import pdfreader.pdfviewer.tool.docreader.model.FileItem
import pdfreader.pdfviewer.tool.docreader.repository.FileRepository
import pdfreader.pdfviewer.tool.docreader.view.StateView
import filetype.FileType
import app.security.LockChecker
import com.google.android.material.appbar.MaterialToolbar
import java.io.File

class SelectSingleDocumentFileFragment : ToolFragment() {

    /**
     * Primary list of selectable files.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Container visible only after loading + having data.
     */
    private var mainContent: View? = null

    /**
     * Adapter responsible for displaying and tracking selection state.
     */
    private var adapter: SingleFileItemFilterAdapter? = null

    /**
     * State view shown while loading or when the list is empty.
     */
    private var stateView: StateView? = null

    private var toolbar: MaterialToolbar? = null

    /**
     * Primary action button enabled when selection exists.
     */
    private var continueButton: View? = null

    // Cache the fileType argument lazily.
    private val typeArgument: DocumentType? by lazy {
        // Yields null when there are no arguments or the stored value is not a DocumentType, and
        // that null is then passed straight to FileRepository.getItems.
        arguments?.getSerializable(ARG_TYPE) as? DocumentType
    }

    /**
     * Job of the running doNext flow; cancelled before a new one starts.
     */
    private var pendingJob: Job? = null

    /**
     * Set once the file named by the tool config has been selected and processed.
     */
    private var configFileHandled = false

    private var bannerController: AdManager? = null

    // Document type passed in the arguments.
    fun getFileType(): DocumentType? = typeArgument

    private var searchController: SearchController? = null
    private var searchLayout: View? = null
    private var searchEdit: EditText? = null

    override fun getScreenName(): String = "SelectDocumentFileWithProtectFragment"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_select_single_document_file, container, false)

    override fun initData() {
        // Skips collection when there is no view, because showFileList and the state view both
        // need the inflated layout.
        if (view == null || isDetached) return
        // A Success value is cast unchecked to a list of FileItem, an Error shows an empty list so
        // the empty state appears, and every other state shows the loading indicator.
        collectFragmentWhenStarted(FileRepository.getInstance().getItems(getFileType())) { state: Result<*> ->
            when (state) {
                is Result.Success<*> -> showFileList(state.value as List<FileItem>)
                is Result.Error -> showFileList(emptyList())
                else -> stateView?.showLoading()
            }
        }
    }
    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.rcv_fragment_file_list)
        mainContent = view.findViewById(R.id.main_content_container)
        stateView = view.findViewById(R.id.state_view)
        continueButton = view.findViewById(R.id.btn_continue)
        toolbar = view.findViewById(R.id.toolbar)
        continueButton?.setOnClickListener(::onContinueClick)
        setupSearch()
    }

    override fun setupBanner() {
        super.setupBanner()
        // The predicate is stored and called later, so the result of canShowAds is checked when
        // ads are about to show, not only now.
        bannerController = AdManager({ LifecycleHooks.canShowAds() }, lifecycle)
        // Each early return leaves the banner unloaded, but bannerController is already set, so
        // onDestroyView can still release it.
        val bannerContainer = view?.findViewById<ViewGroup>(R.id.llBannerMain) ?: return
        val request = BannerAdConfig()
        request.setAdLoader(AdViewOptions.adViewOptions(activity ?: return).build())
        request.activity = activity ?: return
        val adId = bannerController?.showBanner(bannerContainer, request) ?: return
        // The listener hides the whole banner container only while the remote flag
        // "hide_banner_ad_when_click" is true.
        bannerController?.setAdListener(adId, object : AdEventListener {
            override fun invoke() {
                if (RemoteConfig.getBoolean("hide_banner_ad_when_click")) {
                    bannerContainer.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Show list of files into adapter and update UI state.
     *
     * Catches exceptions and still updates the empty state.
     * If Activity is not available the adapter will not be initialized.
     */
    private fun showFileList(list: List<FileItem>) {
        // Prevent UI work when Activity is gone.
        if (activity == null || activity?.isFinishing == true) return

        try {
            // The adapter is built on the first emission with the selection callback wired in, and
            // later emissions only replace its list, so the selection listener is registered once.
            if (adapter == null) {
                adapter = SingleFileItemFilterAdapter(
                    viewLifecycleOwner.lifecycle, list, true, requireActivity(), null,
                    {
                        LifecycleHooks.canShowAds() && RemoteConfig.getBoolean("inline_banner_at_doc_list")
                    }).apply {
                    setOnSelectionChanged { selection: Boolean, fileItem: Set<FileItem> ->
                        onSelectionChanged(
                            selection, fileItem
                        )
                    }
                }
            } else adapter!!.updateFileList(list, true, false)

            // When the tool config already names a file, it is selected and processed straight
            // away. This runs only for the first list emission that contains it, so later
            // emissions do not open another dialog.
            getConfig()?.filePath?.takeIf { !configFileHandled }?.let { curName ->
                val index = list.indexOfFirst { it.filePath == curName }
                // If the path is absent, indexOfFirst gives -1 and getOrNull(-1) is null, so the
                // block exits with the flag still false. A later emission that does contain the
                // file then triggers the auto-selection.
                val fileItem = list.getOrNull(index) ?: return@let
                adapter?.selectItem(index, fileItem)
                // The flag is set before doNext, so an emission arriving while the dialog is open
                // cannot select and process the file again.
                configFileHandled = true
                doNext()
            }

            // Attached only once. Later emissions reach the same adapter through updateFileList, and
            // a recreated RecyclerView gets the existing adapter again here.
            if (recyclerView?.adapter == null) {
                recyclerView?.adapter = adapter
            }
            updateEmptyState()
        } catch (e: Exception) {
            // A failure while building or updating the adapter is only logged. The empty state is
            // still recomputed from whatever adapter exists, and with no adapter this shows the
            // empty view.
            e.printStackTrace()
            updateEmptyState()
        }
    }

    /**
     * Switch between empty and main content depending on adapter data.
     */
    private fun updateEmptyState() {
        if (adapter?.itemCount ?: 0 > 0) {
            stateView?.showLoadingHidden()
            mainContent?.visibility = View.VISIBLE
        } else {
            stateView?.showEmpty()
            mainContent?.visibility = View.GONE
        }
    }

    /**
     * Execute next action after user selects single file.
     *
     * - Check lock status of the selected file.
     * - Switch to Main for UI work.
     */
    private fun doNext() {
        // Only the first selected item is used, and with nothing selected the call does nothing.
        val item = adapter?.getSelectedItems()?.firstOrNull() ?: return
        // A second tap cancels the earlier flow, so two lock checks cannot each open a dialog.
        pendingJob?.cancel()
        // The launch is tied to the view lifecycle, so destroying the view also ends a flow that
        // is still waiting.
        pendingJob = viewLifecycleOwner.lifecycleScope.launch {
            val isFileLocked = LockChecker.isLocked(item.file)
            // Hop to main thread for UI updates / dialogs.
            withContext(Dispatchers.Main) {
                // PROTECT_PDF passes a locked file to protectFile and asks for a password for an
                // unlocked one. UNPROTECT_PDF passes an unlocked file to unprotectFile and asks to
                // unlock a locked one. Any other tool type does nothing.
                when (getToolType()) {
                    ToolType.PROTECT_PDF -> {
                        if (isFileLocked) protectFile(item.filePath) else promptProtect(item)
                    }
                    ToolType.UNPROTECT_PDF -> {
                        if (!isFileLocked) unprotectFile(item.filePath) else promptUnlock(item)
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun onSelectionChanged(selection: Boolean, fileItem: Set<FileItem>) {
        // The button tracks only whether the selection set is empty, and the boolean argument is
        // ignored.
        continueButton?.isEnabled = fileItem.isNotEmpty()
    }

    private fun promptProtect(item: FileItem) {
        // The second callback value becomes the inPlace argument of openProtectedFile, which
        // decides where the protected output is written.
        PasswordDialog.show(requireContext()) { password, validPassWord ->
            OutOfQuotaDialog.Companion().showIfOutOfQuota(
                this,
                ::showReward,
                { quotaReached ->
                    if (quotaReached) openProtectedFile(
                        item, password, validPassWord
                    )
                    else interstitialAd?.showAdWithCallback(
                        requireActivity(),
                        false,
                        object : AdCloseListener {
                            override fun onAdClosed() {
                                // When the quota callback reports false, the protect screen opens
                                // only after the interstitial closes. If interstitialAd is null,
                                // no ad is shown and this never runs.
                                openProtectedFile(item, password, validPassWord)
                            }
                        })
                })
        }
    }

    private fun openProtectedFile(item: FileItem, password: String, inPlace: Boolean) {
        val sourcePath = item.filePath
        // A file whose extension FileType does not recognise stops here, and no screen opens.
        val fileType = FileType.fromExtension(item.file.extension) ?: return
        val outputFile = protectedFileFor(item, fileType, inPlace)
        openFragment {
            ProtectFileFragment.newInstance(
                sourcePath, outputFile.absolutePath, fileType, password
            )
        }
    }

    /**
     * With inPlace true the output path is the source file itself. Otherwise a new file tagged
     * "Protect" is built in the protects directory from the source file.
     */
    private fun protectedFileFor(item: FileItem, fileType: FileType, inPlace: Boolean): File =
        if (inPlace) item.file
        else fileType.buildOutputFile(FileUtils.getProtectsDir(requireContext()), item.file, "Protect")

    private fun promptUnlock(item: FileItem) {
        UnlockDialog.show(requireContext()) { password ->
            OutOfQuotaDialog.Companion().showIfOutOfQuota(
                this,
                ::showReward,
                { quotaReached ->
                    if (quotaReached) openUnlockedFile(item, password)
                    else interstitialAd?.showAdWithCallback(
                        requireActivity(),
                        false,
                        object : AdCloseListener {
                            override fun onAdClosed() {
                                // As in promptProtect, the unlock screen opens directly when the
                                // callback reports true, or after the interstitial closes when it
                                // reports false.
                                openUnlockedFile(item, password)
                            }
                        })
                })
        }
    }

    private fun openUnlockedFile(item: FileItem, password: String) {
        val fileType = FileType.fromExtension(item.file.extension) ?: return
        val output = unlockedFileFor(item, fileType)
        openFragment {
            UnProtectFileFragment.newInstance(
                item.filePath, output.absolutePath, fileType, password
            )
        }
    }

    /**
     * The unlocked output always goes to a separate file tagged "Unlocked" in the unprotects
     * directory, never onto the source path.
     */
    private fun unlockedFileFor(item: FileItem, fileType: FileType): File {
        val outputDir = FileUtils.getUnprotectsDir(requireContext())
        return fileType.buildOutputFile(outputDir, item.file, "Unlocked")
    }

    // region search
    private fun setupSearch() {
        val root = view ?: return
        searchLayout = root.findViewById(R.id.flSearch)
        searchEdit = root.findViewById(R.id.edt_search)
        // The controller forwards each change of the query text to filterList, which narrows the
        // adapter's list.
        searchController = SearchController()
            .setOnQueryChanged { filterList(it) }
        searchController?.bind(searchEdit)
        toolbar?.setOnMenuItemClickListener(::onSearchMenuItemClick)
        toolbar?.setNavigationOnClickListener(::onNavigationClick)
    }

    private fun setSearchMode(isSearching: Boolean) {
        // Entering search shows the field and keyboard, swaps the back icon for a close icon and
        // hides every toolbar menu item. Leaving reverses this and clears the typed text.
        searchLayout?.isVisible = isSearching
        searchEdit?.visibility = if (isSearching) View.VISIBLE else View.GONE
        toolbar?.apply {
            setNavigationIcon(if (isSearching) R.drawable.ic_close else R.drawable.ic_back_screen)
            menu.forEachIndexed { _, item -> item.isVisible = !isSearching }
        }
        if (isSearching) {
            KeyboardUtils.showKeyboard(searchEdit)
        } else {
            KeyboardUtils.hideKeyboard(searchEdit)
            searchEdit?.setText("")
        }
    }

    // endregion

    private fun onSearchMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuSearch -> setSearchMode(true)
        }
        // Returning false reports the menu click as not consumed, even after search mode has been
        // switched on.
        return false
    }

    private fun onNavigationClick(view: View) {
        // While the search layout is visible, navigation closes search and resets the filter to
        // the full list instead of leaving the screen.
        if (searchLayout?.visibility == View.VISIBLE) {
            setSearchMode(false)
            adapter?.filterByQuery("")
        } else requireActivity().onBackPressed()
    }

    private fun onContinueClick(view: View) = doNext()

    private fun filterList(text: String) {
        adapter?.filterByQuery(text)
    }

    override fun onDestroyView() {
        // Search, banner and any pending doNext flow are released before super, so none of them
        // outlives the view they reference.
        searchController?.release()
        bannerController?.onDestroy()
        pendingJob?.cancel()
        pendingJob = null
        super.onDestroyView()
    }

    companion object {
        // Key used to store / retrieve fileType from fragment arguments.
        const val ARG_TYPE = "type"
        /**
         * Creates the fragment for the given document type.
         */
        fun newInstance(type: DocumentType = DocumentType.PDF) = SelectSingleDocumentFileFragment().apply {
            // The type is stored under ARG_TYPE and read back lazily through typeArgument, and it
            // defaults to PDF when no type is given.
            arguments = bundleOf(ARG_TYPE to type)
        }
    }
}
