/*
 * Shows the files of one document type as a list, with filter, sort and name search applied.
 * initData collects the repository stream for the type; each successful emission replaces files
 * and calls loadFiles. loadFiles runs computeFilteredItems on an RxJava io thread and hands its
 * result to updateAdapter on the main thread. computeFilteredItems re-filters and re-sorts only
 * when the callback reports changed settings or the load is forced, then applies the search query.
 * updateAdapter builds the adapter on first use and afterwards submits lists, with
 * updateEmptyState switching the state view between empty and hidden.
 */
package app.filelist

import ads.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listener.FileItemListener
import app.callback.FileListItemCallback
import remoteconfig.RemoteConfig
import app.dialog2.ProgressDialog
import app.files.FileSorter
import app.files.KeyboardUtils
import app.files.ToastUtils
import app.model.DocumentType
import app.model.HomeTab
import app.model.Result
import app.model.SortOrder
import hooks.LifecycleHooks
import app.support.collectAsStateFragment
import java.io.File
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.adapter.FileItemAdsAdapter
import pdfreader.pdfviewer.tool.docreader.model.FileItem
import pdfreader.pdfviewer.tool.docreader.repository.FileRepository
import pdfreader.pdfviewer.tool.docreader.view.StateView

class FileListItemFragment : BaseFragment() {
    private var recyclerView: RecyclerView? = null
    private var adapter: FileItemAdsAdapter? = null
    private var stateView: StateView? = null
    private var listener: FileItemListener? = null
    private var type: DocumentType? = null
    private var callback: FileListItemCallback? = null
    private var loadingDialog: ProgressDialog? = null
    private var sortType: SortOrder? = null
    private var reversed: Boolean = false
    private var filter: HomeTab? = null
    /**
     * Holds the load in flight; each loadFiles disposes the previous one so only the newest result
     * reaches the adapter, and onDestroyView disposes it too.
     */
    private var disposable: io.reactivex.rxjava3.disposables.Disposable? = null
    private var selectionMode: Boolean = false
    private var selectedCount: Int = 0
    private var files: List<FileItem> = emptyList()
    /**
     * Filtered and sorted snapshot kept between loads, so a search-only change reuses it without
     * sorting again; it is also the fallback list when a load fails.
     */
    private var filteredFiles: MutableList<FileItem> = mutableListOf()
    /**
     * Lowercased last non-blank query, or empty; updateEmptyState reads it to choose the search or
     * plain empty artwork.
     */
    private var searchQuery: String = ""

    override fun initData() {
        collectAsStateFragment(FileRepository.getInstance().getItems(type)) { result: Result<*> ->
            when (result) {
                is Result.Loading -> stateView?.showLoading()
                is Result.Success<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    files = result.value as List<FileItem>
                    // Forced because files was just replaced, so the cached filteredFiles is stale
                    // even when the callback's settings are unchanged.
                    loadFiles(scrollToTop = false, forceUpdate = true)
                }

                else -> {
                    // Any result other than loading or success only hides the loader and leaves
                    // the current list as it is.
                    stateView?.showLoadingHidden()
                }
            }
        }
    }

    override fun initView(view: View?) {
        recyclerView = view?.findViewById(R.id.rcv_fragment_file_list)
        stateView = view?.findViewById(R.id.state_view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_file_list_item, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a pending load so its main-thread handler does not reach into the destroyed view.
        KeyboardUtils.dispose(disposable)
        disposable = null
    }

    override fun getScreenName(): String = "FileListItemFragment_${type?.name.orEmpty()}"

    fun toggleSelection() {
        val currentAdapter = adapter ?: return
        if (currentAdapter.getItemCount() <= 0) {
            ToastUtils.showShort(
                requireContext(),
                getString(R.string.no_file_found)
            )
            return
        }
        // Already selecting: the selection is cleared through clearSelection rather than
        // setSelectionMode(false).
        if (currentAdapter.isSelectionMode()) {
            currentAdapter.clearSelection()
        } else {
            currentAdapter.setSelectionMode(true)
        }
    }

    fun clearSelection() {
        val currentAdapter = adapter ?: return
        if (currentAdapter.getItemCount() <= 0) {
            ToastUtils.showShort(
                requireContext(),
                getString(R.string.no_file_found)
            )
            return
        }
        currentAdapter.clearSelection()
    }

    fun setSelectionActive(active: Boolean) {
        adapter?.setSelectionMode(active)
    }

    /**
     * RECENT keeps items with a positive lastOpenTime, BOOKMARK keeps bookmarked items, and any
     * other tab copies all; a new list is returned each time, so the later sort never reorders
     * files itself.
     */
    fun filterFiles(f: HomeTab): MutableList<FileItem> {
        return when (f) {
            HomeTab.RECENT -> files.filter { it.lastOpenTime > 0L }.toMutableList()
            HomeTab.BOOKMARK -> files.filter { it.isBookmark }.toMutableList()
            else -> files.toMutableList()
        }
    }

    fun registerSelectionListener() {
        adapter?.setOnDataChanged {
            updateEmptyState()
        }
    }

    private fun showLoading(isShow: Boolean) {
        // requireContext would throw once the fragment is detached, so no dialog is built without
        // an attached view.
        if (isDetached || view == null) return
        if (isShow) {
            // A single dialog is reused, and a show request while it is visible is ignored.
            if (loadingDialog?.isShowing == true) return
            if (loadingDialog == null) {
                loadingDialog = ProgressDialog(requireContext())
            }
            loadingDialog?.show()
        } else {
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
        }
    }

    /**
     * The flag arriving as isEmpty is the filter-changed result from computeFilteredItems, passed
     * straight to the adapter.
     */
    private fun updateAdapter(list: List<FileItem>, scrollToTop: Boolean, isEmpty: Boolean) {
        if (adapter != null) {
            // Scrolling and the empty-state check run in the submit callback, so they see the
            // newly submitted list rather than the old one.
            adapter?.submitList(list, isEmpty) {
                if (scrollToTop) {
                    recyclerView?.scrollToPosition(0)
                }
                updateEmptyState()
            }
        } else {
            // First result: the adapter is built with the list, and every item action is forwarded
            // to listener; with a null listener the actions do nothing.
            adapter = FileItemAdsAdapter(
                viewLifecycleOwner.lifecycle,
                list,
                false,
                requireActivity(),
                object : FileItemListener {
                    override fun rename(file: File, newName: String) {
                        listener?.rename(file, newName)
                    }

                    override fun delete(file: File) {
                        listener?.delete(file)
                    }

                    override fun share(file: File) {
                        listener?.share(file)
                    }

                    override fun addBookmark(file: File) {
                        listener?.addBookmark(file)
                    }

                    override fun open(file: File, position: Int) {
                        listener?.open(file, position)
                    }

                    override fun removeBookmark(file: File) {
                        listener?.removeBookmark(file)
                    }

                    override fun print(file: File) {
                        listener?.print(file)
                    }

                    override fun createShortcut(file: File) {
                        listener?.createShortcut(file)
                    }
                },
                InlineBannerFlag
            )
            adapter?.setOnSelectionChanged { active, selected ->
                callback?.updateSelection(active, selected)
            }
            // Starts in the selection mode given to create.
            adapter?.setSelectionMode(selectionMode)
            adapter?.setOnLoadingChanged { loading ->
                showLoading(loading)
            }

            // The list went straight into the constructor, so the empty state can be checked at
            // once.
            updateEmptyState()
        }
        // The adapter is attached only once, so later loads never set it on the RecyclerView
        // again.
        if (recyclerView?.adapter == null) {
            recyclerView?.adapter = adapter
        }
    }

    private fun updateEmptyState() {
        val (image, text) = if (searchQuery.isNotEmpty()) {
            (R.drawable.ic_empty_search to R.string.search_no_file_found)
        } else {
            (R.drawable.ic_empty_list to R.string.no_file_found)
        }

        val adapter = adapter
        // Empty content shows only when an adapter exists with zero items; for example, a query
        // "xyz" matching nothing shows the search artwork, while a null adapter just hides the
        // state view.
        if (adapter != null && adapter.getItemCount() == 0) {
            stateView?.setEmptyContent(image, getString(text))
            stateView?.showEmpty()
        } else {
            stateView?.showLoadingHidden()
        }
    }

    /**
     * Synchronized because loads run on io threads and a newer load can start before an older one
     * ends; both read and write filteredFiles, sortType, reversed, filter and searchQuery.
     */
    @Synchronized
    private fun computeFilteredItems(forceUpdate: Boolean): Pair<List<FileItem>, Boolean> {
        // The callback compares its settings against the last applied ones; with no callback every
        // call counts as changed.
        var isFilterChanged = callback?.needsUpdate(
            searchQuery,
            sortType,
            reversed,
            filter
        ) ?: true
        isFilterChanged = isFilterChanged || forceUpdate

        // sort by filter
        if (isFilterChanged) {
            // Without a callback the defaults are the ALL tab, TIME order and no reversal.
            val currentFilter = callback?.getFilter() ?: HomeTab.ALL
            filteredFiles = filterFiles(currentFilter)
            // The applied settings are stored so the next needsUpdate call compares against them.
            sortType = callback?.getSortOrder() ?: SortOrder.TIME
            reversed = callback?.isReversed() ?: false
            filter = currentFilter
            FileSorter.sort(
                currentFilter, filteredFiles, sortType ?: SortOrder.TIME, reversed
            )
        }

        // A fresh list is returned, never filteredFiles itself, so the search step never alters
        // the cached snapshot.
        val list = mutableListOf<FileItem>()
        // search
        var query = callback?.getQuery().orEmpty()
        query = query.lowercase()
        // Matching is case-insensitive on the file name, so "Report.PDF" matches the query "pdf".
        // A blank query yields the whole filtered list.
        if (query.isNotBlank()) {
            // The lowercased query is kept for updateEmptyState.
            searchQuery = query
            val results = filteredFiles.filter { file ->
                file.getFile().name.lowercase()
                    .contains(query)
            }
            list.addAll(results)
        } else {
            searchQuery = ""
            list.addAll(filteredFiles)
        }
        return Pair(list, isFilterChanged)
    }

    private fun loadFiles(scrollToTop: Boolean, forceUpdate: Boolean) {
        KeyboardUtils.dispose(disposable)
        // The filtering and sorting run off the main thread; the result arrives on the main
        // thread, where the views are touched.
        disposable = io.reactivex.rxjava3.core.Single.fromCallable {
            computeFilteredItems(forceUpdate)
        }.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { result -> submitFiles(result.first, result.second, scrollToTop) },
                { _ ->
                    submitFiles(filteredFiles, false, scrollToTop)
                }
            )
    }

    private fun submitFiles(list: List<FileItem>, isEmpty: Boolean, scrollToTop: Boolean) {
        updateAdapter(list, scrollToTop, isEmpty)
    }

    /**
     * The fields are set directly on the new instance; type, listener and callback are set only
     * here, so a fragment built any other way leaves them null.
     */
    companion object Factory {
        fun create(
            type: DocumentType,
            listener: FileItemListener?,
            fileListItemCallback: FileListItemCallback,
            selectionMode: Boolean,
            selectedCount: Int,
        ) = FileListItemFragment().apply {
            this.type = type
            this.listener = listener
            this.callback = fileListItemCallback
            this.selectionMode = selectionMode
            this.selectedCount = selectedCount
        }
    }

    /**
     * Always scrolls to the top; with forceUpdate false the callback's needsUpdate decides whether
     * to re-sort or only re-run the search.
     */
    fun reload(forceUpdate: Boolean) {
        loadFiles(scrollToTop = true, forceUpdate)
    }

    /** Whether the inline banner is shown in the document list. */
    private object InlineBannerFlag : () -> Boolean {
        /**
         * Read on every call, and the banner needs both the lifecycle hook enabled and the remote
         * flag set.
         */
        override fun invoke(): Boolean =
            LifecycleHooks.isEnabled() && RemoteConfig.getBoolean("inline_banner_at_doc_list")
    }
}
