/*
 * Shows the files of one DocumentType from FileRepository, lets the user filter them through a
 * SearchView, and passes the chosen file path to a callback. initData collects the repository
 * results while the fragment is started and sends each one to showFiles. The first call to
 * showFiles builds the FileItemFilterAdapter and later calls refresh it, then the StateView is set
 * from the item count. Opening an item goes through selectFile, which may check the file with
 * LockChecker before calling the callback or showPasswordFile. Showing or hiding search swaps the
 * toolbar state, and a banner ad lives from setupBanner until onDestroyView.
 */
package app.adapter2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.model.DocumentType
import app.model.Result
import app.support.collectFragmentWhenStarted
import common.AdEventListener
import config.BannerAdConfig
import com.google.android.material.appbar.MaterialToolbar
import app.base.ToolFragment
import admanager.AdManager
import listener.FileItemListener
import hooks.LifecycleHooks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ads2.AdViewOptions
import remoteconfig.RemoteConfig
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.adapter.FileItemFilterAdapter
import pdfreader.pdfviewer.tool.docreader.model.FileItem
import pdfreader.pdfviewer.tool.docreader.repository.FileRepository
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository
import pdfreader.pdfviewer.tool.docreader.view.StateView
import pdfreader.pdfviewer.tool.docreader.view.widget.SearchView
import app.security.LockChecker
import java.io.File

class SelectDocumentFileFragment : ToolFragment() {
    private var fileList: RecyclerView? = null
    private var adapter: FileItemFilterAdapter? = null
    private var stateView: StateView? = null
    private var toolbar: MaterialToolbar? = null
    private var searchView: SearchView? = null

    private var bannerAds: AdManager? = null

    /**
     * Held only on this instance and never written to arguments, so only a fragment built by
     * create has it; without it, selections are dropped by the null-safe invoke.
     */
    private var onSelect : ((String) -> Unit)? = null

    private var loadJob: Job? = null
    /**
     * Resolved lazily from arguments; it is null when the key is missing or not a DocumentType,
     * and that null is passed straight to getItems.
     */
    private val type by lazy { arguments?.getSerializable("type") as? DocumentType}
    /**
     * Defaults to false when the argument is absent.
     */
    private val isGrantPasswordFiles by lazy { arguments?.getBoolean("grantPasswordFiles") ?: false }

    override fun getScreenName(): String = "SelectDocumentFileFragment"

    override fun initData() {
        // Without a view there is nothing to render into, so collection is not started.
        if (view == null || isDetached) return

        // Success is cast unchecked to List<FileItem>, Error is treated as an empty list so the
        // empty state shows, and any other result shows the loading indicator.
        collectFragmentWhenStarted(FileRepository.getInstance().getItems(type)) { result: Result<*> ->
            when (result) {
                is Result.Success<*> -> showFiles(result.value as List<FileItem>)
                is Result.Error   -> showFiles(emptyList())
                else -> stateView?.showLoading()
            }
        }
    }

    override fun initView(view: View) {
        fileList = view.findViewById(R.id.rcv_fragment_file_list)
        stateView = view.findViewById(R.id.state_view)
        toolbar = view.findViewById(R.id.toolbar)
        toolbar?.setOnMenuItemClickListener { item -> consumeMenuItemClick(item) }

        // Runs after toolbar is assigned, because it attaches its own listeners to that toolbar.
        setupSearchAndToolbar()
    }

    override fun setupBanner() {
        super.setupBanner()

        // The lambda is handed to AdManager rather than a fixed value, so the ad gate is asked
        // through it.
        bannerAds = AdManager({ LifecycleHooks.canShowAds() }, getLifecycle())

        // bannerAds is already created before this return, so onDestroyView still releases it when
        // the container is missing.
        val layoutBanner = view?.findViewById<ViewGroup>(R.id.llBannerMain) ?: return

        val req = BannerAdConfig()
        // A missing context or activity ends setup early through the elvis returns.
        req.setAdLoader(AdViewOptions.adViewOptions(context ?: return).build())
        req.setActivity(activity ?: return)

        bannerAds?.let { adManager ->
            val adPair = adManager.showBanner(layoutBanner, req)

            // The click listener hides the whole banner container only when the remote flag is on.
            bannerAds?.setAdListener(adPair, object : AdEventListener {
                override fun invoke() {
                    if (RemoteConfig.getBoolean("hide_banner_ad_when_click")) {
                        layoutBanner.visibility = View.GONE
                    }
                }
            })
        }
    }

    override fun onDestroyView() {
        // The banner is released before super tears the view down.
        bannerAds?.onDestroy()

        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_select_document_file,container,false)

    companion object{
        fun create(type: DocumentType, grantPasswordFiles: Boolean, onSelect : (String) -> Unit) : SelectDocumentFileFragment{
            val frg = SelectDocumentFileFragment()
            frg.onSelect = onSelect
            frg.arguments = bundleOf(
                "type" to type,
                "grantPasswordFiles" to grantPasswordFiles
            )
            return frg
        }
    }
    private fun selectFile(filePath: String) {
        // With grantPasswordFiles set, the lock check is skipped and every path goes to the
        // callback.
        if (isGrantPasswordFiles) {
            onSelect?.invoke(filePath)
            return
        }

        setLoading(true)

        // Cancelling the previous job means that when items are tapped quickly, only the last tap
        // reaches the callback.
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            // getFile may yield null, and that null is passed to LockChecker unchanged.
            val file = StorageRepository.getFile(filePath)?.file
            val isSafe = !LockChecker.isLocked(file)

            // The branch below touches views and callbacks, so it runs on Main.
            withContext(Dispatchers.Main) {
                setLoading(false)
                // Unlocked files go straight to the callback; locked ones go through
                // showPasswordFile.
                if (isSafe) {
                    onSelect?.invoke(filePath)
                } else {
                    showPasswordFile(filePath)
                }
            }
        }
    }



    private fun setupSearchAndToolbar() {
        val root = view ?: return
        searchView = root.findViewById(R.id.searchView)
        // Both a typed query and a cleared field go to applyFilter; clearing passes an empty
        // string to show the full list.
        searchView?.setCallback(object : SearchView.SearchListener {
            override fun onSearch(query: String) {
                adapter?.applyFilter(query)
            }
            override fun onHide() {
                updateToolbarForSearch(false)
            }
            override fun onShow() {
                updateToolbarForSearch(true)
            }
            override fun onSearchCleared() {
                adapter?.applyFilter("")
            }
            override fun onCloseClicked() {
            }
        })
        toolbar?.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menuSearch -> {
                    searchView?.showSearch()
                }
            }
            // Returning false reports the click as not consumed.
            false
        }
        toolbar?.setNavigationOnClickListener { onNavigationClick(it) }
    }

    private fun onNavigationClick(v: View) {
        val currentSearchView = searchView
        // While search is open, the navigation button closes it and resets the filter; otherwise
        // it leaves the screen.
        if (currentSearchView?.visibility == View.VISIBLE) {
            currentSearchView.hideSearch()
            adapter?.applyFilter("")
        }else{
            // requireActivity throws if the fragment is no longer attached.
            requireActivity().onBackPressed()
        }
    }
    fun consumeMenuItemClick(item: MenuItem) : Boolean{
        if (item.itemId == R.id.menuSearch) {
            searchView?.showSearch()
        }
        // Returns true for every item, including ones it does not handle.
        return true
    }

    private fun updateToolbarForSearch(isSearchVisible: Boolean) {
        val currentToolbar = toolbar ?: return

        currentToolbar.setNavigationIcon(
            if (isSearchVisible) R.drawable.ic_close else R.drawable.ic_back_screen
        )

        val menu = currentToolbar.menu
        // While search is visible every menu item is hidden, and all of them come back when it
        // hides.
        for (i in 0 until menu.size()) {
            menu.getItem(i).isVisible = !isSearchVisible
        }
    }
    private fun showFiles(files: List<FileItem>) {
        if (view == null || isDetached) return

        try {
            val a = adapter
            if (a != null) {
                a.updateList(files, true, false)
            } else {
                // The first load builds the adapter; the lambda below is handed to it so the
                // inline-banner decision is made inside the adapter.
                adapter = FileItemFilterAdapter(
                    viewLifecycleOwner.lifecycle,
                    files,
                    false,
                    false,
                    requireActivity(),
                    object : FileItemListener {
                        // Open is the only action handled; the other callbacks are intentionally
                        // empty.
                        override fun open(file: File, position: Int) {
                            selectFile(file.absolutePath)
                        }

                        override fun delete(file: File) {}
                        override fun print(file: File) {}
                        override fun share(file: File) {}
                        override fun rename(file: File, newName: String) {}
                        override fun createShortcut(file: File) {}
                        override fun addBookmark(file: File) {}
                        override fun removeBookmark(file: File) {}
                    },
                    {
                        // Inline banners need both the ad gate and the remote flag; either one
                        // being false disables them.
                        LifecycleHooks.canShowAds() &&
                            RemoteConfig.getBoolean("inline_banner_at_doc_list")
                    }
                ).also { created ->
                    created.setOnDataChanged { updateEmptyState(created.itemCount) }
                }
            }

            // The adapter is attached once; later updates go through updateList.
            if (fileList?.adapter == null) {
                fileList?.adapter = adapter
            }

            // Covers the first load, where the data-changed hook has not yet fired.
            updateStateView()

        } catch (e: Exception) {
            // Any failure while building or updating the list falls back to the empty state.
            e.printStackTrace()
            stateView?.showEmpty()
        }
    }
    private fun updateEmptyState(filteredCount: Int) {
        // For example, the query "abc" with zero matches shows the search-empty icon and text,
        // while an empty list with no query shows the plain no-file message.
        val hasQuery = searchView?.hasSearchText() == true

        val iconRes = if (hasQuery) R.drawable.ic_empty_search else R.drawable.ic_empty_list
        val msgRes  = if (hasQuery) R.string.search_no_file_found else R.string.no_file_found

        stateView?.setEmptyContent(iconRes, getString(msgRes))
        // A count of zero or less shows the empty view; any positive count hides the loading
        // overlay.
        if (filteredCount <= 0) {
            stateView?.showEmpty()
        } else {
            stateView?.showLoadingHidden()
        }
    }
    private fun updateStateView() {
        // A null adapter counts as zero items, so the empty view is shown.
        if ((adapter?.itemCount ?: 0) > 0) {
            stateView?.showLoadingHidden()
        } else {
            stateView?.showEmpty()
        }
    }
}
