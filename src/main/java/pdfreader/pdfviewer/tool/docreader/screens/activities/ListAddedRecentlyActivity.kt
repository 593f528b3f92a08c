/*
 * Shows the files recently added for the file type named by the "type" extra, with sorting, name
 * search, multi-select delete and share, and per-file actions. In onCreate, listeners are wired,
 * the type is marked current and its added-recently counter is reset, and then a StorageRepository
 * flow is collected. Each emission replaces allFiles, and reloadFiles sorts a copy off the main
 * thread into displayedFiles, which showFiles hands to the adapter. Search filters displayedFiles,
 * and the adapter's selection callback drives the toolbar and bottom bar. Every Rx job goes into
 * one CompositeDisposable that onDestroy clears.
 */
package pdfreader.pdfviewer.tool.docreader.screens.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsLogger
import remoteconfig.RemoteConfig
import app.dialog2.ConfirmDialog
import app.dialog2.SortDialog
import app.files.FileSorter
import app.files.FileUtils
import app.files.KeyboardUtils
import app.files.ViewUtils
import hooks.LifecycleHooks
import listener.FileItemListener
import app.model.SortOrder
import app.support.collectWhenStarted
import ads.AdLifecycleActivity
import com.artifex.sonui.MainApp
import com.artifex.sonui.editor.n_2
import com.google.android.material.appbar.MaterialToolbar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.Locale
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.adapter.FileItemAdsAdapter
import pdfreader.pdfviewer.tool.docreader.model.FileItem
import pdfreader.pdfviewer.tool.docreader.repository.FileRepository
import pdfreader.pdfviewer.tool.docreader.repository.TrashRepository
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository
import pdfreader.pdfviewer.tool.docreader.view.StateView
import pdfreader.pdfviewer.tool.docreader.view.widget.SearchView

class ListAddedRecentlyActivity : AdLifecycleActivity(R.layout.activity_list_added_recently),
    FileItemListener {

    /**
     * Stays null until the first sorted list reaches showFiles, so handlers that reach it through
     * ?. do nothing before data has loaded.
     */
    private var adapter: FileItemAdsAdapter? = null
    private var previewTask: n_2? = null
    /**
     * Unsorted list from the latest flow emission; every re-sort starts again from this list.
     */
    private var allFiles: List<FileItem> = emptyList()
    /**
     * Sorted copy of allFiles; search filters it and clearing the query shows it again.
     */
    private var displayedFiles: MutableList<FileItem> = ArrayList()
    /**
     * At most one search and one sort job are live: each is disposed and removed from disposables
     * before a new one is stored, so an older result cannot land after a newer one and the
     * composite does not keep finished jobs.
     */
    private var searchDisposable: Disposable? = null
    private var reloadDisposable: Disposable? = null
    /**
     * Default order is TIME ascending; only applySortSettings changes these two fields.
     */
    private var sortDescending = false
    private var sortType = SortOrder.TIME
    private val disposables = CompositeDisposable()

    // File type passed by the launcher, empty when absent
    private val typeArg by lazy {
        // The same value keys the flow, the current path and the counter reset, and it is "" when
        // start was called with a null type.
        intent?.getStringExtra("type").orEmpty()
    }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val toolbar by lazy { findViewById<MaterialToolbar>(R.id.toolbar) }
    private val stateView by lazy { findViewById<StateView>(R.id.state_view) }
    private val searchView by lazy { findViewById<SearchView>(R.id.searchView) }
    private val actionContainer by lazy { findViewById<View>(R.id.ln_action_container) }
    private val searchButton by lazy { findViewById<View>(R.id.btnSearch) }
    private val sortButton by lazy { findViewById<View>(R.id.btn_sort) }
    private val checkButton by lazy { findViewById<View>(R.id.btn_check) }
    private val bottomActions by lazy { findViewById<View>(R.id.bottomActions) }
    private val deleteButton by lazy { findViewById<View>(R.id.btn_delete) }
    private val shareButton by lazy { findViewById<View>(R.id.btn_share) }

    /**
     * Opening or hiding search swaps the toolbar chrome, and an empty or cleared query brings back
     * the full sorted list.
     */
    private val callback : SearchView.SearchListener = object : SearchView.SearchListener {
        override fun onHide() {
            setSearchMode(false)
        }

        override fun onShow() {
            setSearchMode(true)
        }

        override fun onSearchCleared() {
            searchFiles("")
        }

        override fun onCloseClicked() {
        }

        override fun onSearch(keyword: String) {
            searchFiles(keyword)
        }
    }

    private fun updateEmptyState() {
        // Parsed as (itemCount ?: 0) > 0 because elvis binds tighter than >, so a null adapter
        // counts as empty.
        if (adapter?.itemCount?:0 > 0) {
            stateView.showLoadingHidden()
            recyclerView.visibility = View.VISIBLE
        } else {
            stateView.showEmpty()
            recyclerView.visibility = View.GONE
        }
    }
    /**
     * The first call builds the adapter around files and attaches a LinearLayoutManager; later
     * calls go through submitList. reloadFiles passes hasChanged true and searchFiles passes
     * false.
     */
    private fun showFiles(files: List<FileItem>, hasChanged: Boolean) {
        if (adapter != null) {
            // The empty state is refreshed in submitList's callback rather than straight after the
            // call.
            adapter?.submitList(files,hasChanged) { updateEmptyState() }
        } else {
            adapter = FileItemAdsAdapter(
                lifecycle, files, false,
                this@ListAddedRecentlyActivity,
                this@ListAddedRecentlyActivity,
                {
                    // Passed as a lambda, so the adapter reads both flags when it invokes it; the
                    // result is true only when the hook is enabled and the remote flag is set.
                    LifecycleHooks.isEnabled() && RemoteConfig.getBoolean("inline_banner_at_doc_list")
                },
            ).apply {
                // Every selection change, including leaving selection mode, re-renders the toolbar
                // and the bottom actions.
                setOnSelectionChanged { isSelectionMode, selected ->
                    updateSelectionUi(
                        isSelectionMode,
                        selected
                    )
                }
            }
            recyclerView.layoutManager = LinearLayoutManager(this@ListAddedRecentlyActivity)
            recyclerView.adapter = adapter
            updateEmptyState()
        }

    }

    /**
     * Sorts on the IO scheduler and applies the result on the main thread; it runs after each flow
     * emission and each sort change.
     */
    private fun reloadFiles() {
        KeyboardUtils.dispose(reloadDisposable)
        reloadDisposable?.let { disposables.remove(it) }
        reloadDisposable = Single.fromCallable {
            // Copies the list so allFiles keeps the emission order whatever FileSorter does to the
            // list it is given.
            val sorted = ArrayList(allFiles)
            FileSorter.sort(null,sorted, sortType, sortDescending)
            sorted
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { displayedFiles = it; showFiles(it, true) },
            ) { }
        reloadDisposable?.let { disposables.add(it) }
    }

    /**
     * Returns early when the activity is finishing or nothing is selected, so the dialog is only
     * shown for a non-empty selection.
     */
    private fun showDeleteDialog() {
        if (isFinishing) return
        val selected = adapter?.getSelectedItems()
        if (selected.isNullOrEmpty()) return
        val dialog = ConfirmDialog(this)
        dialog.setTitle(R.string.text_delete_file)
        dialog.setMessageRes(R.string.text_delete_file_message)
        dialog.setPositiveText(R.string.delete)
        dialog.setPositiveButtonColor(
            ContextCompat.getColor(this@ListAddedRecentlyActivity, R.color.color_delete_button)
        )
        dialog.setListener(object : ConfirmDialog.ConfirmListener {
            override fun onNegativeClick() {
            }

            override fun onPositiveClick() {
                adapter?.apply {
                    val items = getSelectedItems()
                    // Snapshot taken before deleteSelected, so the files handed to TrashRepository
                    // are fixed whatever deleteSelected does to the selection.
                    val copy = items.toList()
                    deleteSelected { updateEmptyState() }
                    TrashRepository.trashFiles(
                        MainApp.g(),
                        copy.map { it.file }
                    )
                }
            }
        })
        dialog.show()
    }

    /**
     * Does nothing until files have loaded and the adapter exists. Matching is a case-insensitive
     * substring test on the file name under the default locale; for example, "pdf" matches
     * "Report.PDF".
     */
    private fun searchFiles(string: String) {
        if (!allFiles.isNullOrEmpty() && adapter != null) {
            if (TextUtils.isEmpty(string)) {
                KeyboardUtils.dispose(searchDisposable)
                searchDisposable?.let { disposables.remove(it) }
                // An empty query cancels any pending filter and shows the sorted list again
                // without filtering.
                showFiles(displayedFiles, false)
            } else {
                KeyboardUtils.dispose(searchDisposable)
                searchDisposable?.let { disposables.remove(it) }
                // Filters displayedFiles, not allFiles, so results keep the current sort order.
                searchDisposable = Single.fromCallable {
                    displayedFiles.filter {
                            file ->
                        file.file.name.lowercase(
                            Locale.getDefault()
                        ).contains(
                            string.lowercase(Locale.getDefault())
                        )
                    }
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { filteredFiles ->
                            showFiles(
                                filteredFiles,
                                false
                            )
                        }, { }
                    )
                searchDisposable?.let {
                    disposables.add(
                        it
                    )
                }
            }
        }
    }
    /**
     * Shares the File of each selected item in a single call; with no selection it returns without
     * doing anything.
     */
    private fun shareSelected() {
        if (isFinishing) return
        val selected = adapter?.getSelectedItems()
        if (selected.isNullOrEmpty()) {
            return
        }
        adapter?.getSelectedItems()?.let { files ->
            FileUtils.shareFiles(this, files.map { it.file })
        }
    }

    private fun showSortDialog() {
        // The sort dialog opens only once FileRepository reports that it is loaded.
        if (!FileRepository.getInstance().isLoaded()) return
        SortDialog(this, sortType, sortDescending) { newType, newDesc ->
            applySortSettings(newType, newDesc)
        }.show()
    }


    /**
     * The new order is stored before reloadFiles runs, because the sort reads these fields.
     */
    private fun applySortSettings(newType: SortOrder, newDesc: Boolean) {
        sortType = newType
        sortDescending = newDesc
        reloadFiles()
    }

    /**
     * While searching, the navigation icon becomes a close icon, and the search button and action
     * container are hidden.
     */
    private fun setSearchMode(isSearchMode: Boolean) {

        toolbar.setNavigationIcon(
            if (isSearchMode) R.drawable.ic_close
            else R.drawable.ic_back_screen
        )

        searchButton?.visibility =
            if (isSearchMode) View.GONE else View.VISIBLE
        actionContainer?.visibility =
            if (isSearchMode) View.GONE else View.VISIBLE

        stateView.setEmptyContent(
            R.drawable.ic_empty_list,
            if (isSearchMode) getString(R.string.no_file_found) else getString(R.string.no_file_found)
        )

    }
    /**
     * Runs two jobs. The first finds the row whose filePath equals the old path, puts a FileItem
     * for the renamed sibling file in its place, and refreshes that row on the main thread. The
     * second renames the file through FileUtils.renameFileAsync.
     */
    override fun rename(file: File, newName: String) {
        disposables.add(
            Single.fromCallable {
                var index = -1

                adapter?.let { adapter ->
                    val items = adapter.items
                    index = items.indexOfFirst { (it as? FileItem)?.filePath == file.path }

                    if (index != -1) {
                        items[index] = FileItem.factory.create(this, FileUtils.getSiblingFile(file, newName).path)
                    }
                }

                // An index of -1 means the file is not listed, so no row is refreshed.
                index
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { index ->
                        if (index != -1) {
                            adapter?.notifyItemChanged(index)
                        }
                    },
                    { obj -> obj.printStackTrace() }
                )
        )
        disposables.add(FileUtils.renameFileAsync(this, file, newName))
    }


    /**
     * An empty selection fades Delete and Share to 0.3 alpha and disables them. In selection mode
     * the title shows the count, for example 3 when three files are selected.
     */
    private fun updateSelectionUi(isSelectionMode: Boolean, selected: Set<FileItem>) {

        val alpha = if (selected.isEmpty()) 0.3f else 1f
        ViewUtils.fadeTo(alpha, deleteButton, shareButton)
        deleteButton.isEnabled = selected.isNotEmpty()
        shareButton.isEnabled = selected.isNotEmpty()

        if (isSelectionMode) {
            toolbar.setNavigationIcon(R.drawable.ic_close)
            toolbar.title = getString(R.string.text_format_selection, selected.size)
            searchButton.visibility = View.GONE
            sortButton.visibility = View.GONE
            bottomActions.visibility = View.VISIBLE
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_screen)
            toolbar.setTitle(R.string.text_recently_added)
            searchButton.visibility = View.VISIBLE
            sortButton.visibility = View.VISIBLE
            bottomActions.visibility = View.GONE

        }
    }
    /**
     * The loading state stays visible until the first emission; collectWhenStarted ties collection
     * to the started lifecycle.
     */
    private fun initAdapter() {
        stateView.showLoading()
        collectWhenStarted(StorageRepository.getAddedRecentlyFilesFlow(typeArg)) {
            this.allFiles = it
            // Cleared before the new sort finishes, so a search that runs in between finds nothing
            // to filter.
            this.displayedFiles.clear()
            reloadFiles()
        }
    }

    // Marks this type as the current one and clears its "added recently" counter
    private fun resetRecentFiles() {
        StorageRepository.setCurrentPath(typeArg)
        StorageRepository.resetCountAddedRecentlyByType(typeArg)
    }

    /**
     * The menu search item opens search. Navigation first closes an open search and restores the
     * list, then leaves selection mode, and otherwise goes back.
     */
    private fun setupToolbar() {
        KeyboardUtils.tintToolbar(this.toolbar, ContextCompat.getColor(this, R.color.color_toolbar))
        toolbar.setTitle(R.string.text_recently_added)
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId== R.id.menuSearch) {
                searchView?.showSearch()
            }
            // Returning false reports the menu item as not consumed.
            false
        }
        toolbar.setNavigationOnClickListener {
            if (searchView?.visibility==View.VISIBLE) {
                searchView?.hideSearch()
                searchFiles("")
            } else if (adapter?.isSelectionMode==true) {
                adapter?.setSelectionMode(false)
            } else onBackPressed()
        }
    }

    private fun setupListeners() {
        setupToolbar()
        sortButton.setOnClickListener {
            showSortDialog()
        }
        // The first tap enters selection mode; once in selection mode, a tap selects every item.
        checkButton.setOnClickListener {
            adapter?.apply {
                if (isSelectionMode) {
                    selectAll()
                } else {
                    setSelectionMode(true)
                }
            }
        }
        deleteButton.setOnClickListener {
            showDeleteDialog()
        }
        shareButton.setOnClickListener {
            shareSelected()
        }
        searchButton.setOnClickListener {
            searchView.showSearch()
        }
        searchView.setCallback(callback)

    }

    /**
     * Back closes an open search first and only then leaves the screen.
     */
    override fun onBackPressed() {
        if (searchView!!.visibility == View.VISIBLE) {
            searchView!!.hideSearch()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Views are wired before data is requested, and the type is marked current before its flow is
     * collected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       setupListeners()
        resetRecentFiles()
        initAdapter()
    }

    /**
     * Clearing disposables cancels pending jobs so their callbacks do not touch views after this
     * point. The current path set in resetRecentFiles is set back to null. Any exception in these
     * steps is caught and ignored, so super.onDestroy always runs.
     */
    override fun onDestroy() {
        try {
            disposables.clear()
            previewTask?.u()
            StorageRepository.setCurrentPath(null)
        } catch (e: java.lang.Exception) {
        }
        super.onDestroy()
    }

    override fun print(file: File) {
        // u() is called on any earlier task before a new one replaces it, so previewTask holds at
        // most one task.
        previewTask?.u()
        previewTask = n_2.q(
            this,
            file
        ).t { }
    }

    /**
     * After confirmation, the row is removed from the list and the file is sent to TrashRepository
     * as two separate jobs in disposables.
     */
    override fun delete(file: File) {
        val dialog = ConfirmDialog(this)
        dialog.setTitle(R.string.text_delete_file)
        dialog.setMessageRes(R.string.text_delete_file_message)
        dialog.setPositiveText(R.string.delete)
        dialog.setPositiveButtonColor(
            ContextCompat.getColor(this@ListAddedRecentlyActivity, R.color.color_delete_button)
        )
        dialog.setListener(object : ConfirmDialog.ConfirmListener {
            override fun onNegativeClick() {
            }

            override fun onPositiveClick() {
                disposables.add(Single.fromCallable {
                    var idx = -1
                    adapter?.let {
                        val items = it.items
                        idx = items.indexOfFirst { item -> (item as? FileItem)?.filePath == file.path }
                    }
                    idx
                }.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ idx ->
                        val indexToRemove = idx
                        // Checks again that the same path is still at that index before removing
                        // it, so a list that changed after the lookup does not lose the wrong row.
                        if (indexToRemove != -1 && (adapter?.items?.getOrNull(indexToRemove) as? FileItem)?.filePath == file.path) {
                            adapter?.items?.removeAt(indexToRemove)
                            adapter?.notifyItemRemoved(indexToRemove)
                        }
                    }) { obj ->
                        obj.printStackTrace()
                    })
                disposables.add(TrashRepository.trashFile(
                    this@ListAddedRecentlyActivity,
                    file
                ))
            }
        })
        dialog.show()
    }

    override fun open(file: File, position: Int) {
        // Logs the analytics event after asking FileUtils to open the file.
        FileUtils.openFile(this, file, 0)
        AnalyticsLogger.logEvent("open_file_from_added_recently")
    }

    override fun share(file: File) = FileUtils.shareFile(this, file)

    override fun createShortcut(file: File) = FileUtils.createShortcut(this, file)

    override fun removeBookmark(file: File) = StorageRepository.removeBookmark(this, file)

    override fun addBookmark(file: File) = StorageRepository.addBookmark(this, file)



    companion object {
        // A null type is still put as the extra; typeArg then reads it as an empty string.
        fun start(context: Context, type: String?) {
            context.startActivity(
                Intent(
                    context,
                    ListAddedRecentlyActivity::class.java
                ).putExtra("type", type)
            )
        }
    }
}
