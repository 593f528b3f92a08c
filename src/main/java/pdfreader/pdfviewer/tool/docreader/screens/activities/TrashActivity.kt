/*
 * Shows the trash contents in a list and lets the user search, select, restore or permanently
 * delete them. The trash flow from TrashRepository feeds the items field, and each emission either
 * shows an empty state or hands the list to a single TrashFileAdapter that is kept for the
 * screen's lifetime. Search filters the cached items off the main thread and pushes the matches
 * into the same adapter, while the adapter's selection callbacks drive the toolbar title and the
 * bottom action bar. Tapping an item asks for confirmation before restoring it, and the bottom
 * action asks before deleting every selected item forever.
 */
package pdfreader.pdfviewer.tool.docreader.screens.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import ads.AdHostActivity
import hooks.LifecycleHooks
import app.dialog2.ConfirmDialog
import app.model.TrashItem
import app.support.collectWhenStarted
import com.artifex.sonui.editor.Utilities
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.adapter.SafeLinearLayoutManager
import pdfreader.pdfviewer.tool.docreader.adapter.TrashFileAdapter
import pdfreader.pdfviewer.tool.docreader.repository.TrashRepository
import pdfreader.pdfviewer.tool.docreader.view.StateView
import pdfreader.pdfviewer.tool.docreader.view.widget.SearchView
import remoteconfig.RemoteConfig
import app.files.KeyboardUtils
import java.util.Locale

class TrashActivity : AdHostActivity() {
    /**
     * Latest full list from the repository; search results are derived from it and never written
     * back.
     */
    private var items: List<TrashItem> = emptyList()
    private var fileAdapter: TrashFileAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var stateView: StateView? = null
    private var searchView: SearchView? = null
    private var mainLayout: View? = null
    private var btnSearch: MaterialButton? = null
    private var btnDelete: MaterialButton? = null
    private var btnContinue: View? = null
    private var bottomActions: View? = null
    private var toolbar: MaterialToolbar? = null
    /**
     * Pending background filter, replaced on every new query so that an older result cannot
     * overwrite a newer one.
     */
    private var searchSubscription: Disposable? = null
    private var restoreSubscription: Disposable? = null
    /**
     * Kept so that repeated taps reuse the showing dialog instead of stacking several.
     */
    private var restoreDialog: ConfirmDialog? = null
    override fun onDestroy() {
        super.onDestroy()
        // Both subscriptions are handed over before the fields are cleared, so no callback keeps
        // the finished activity reachable through these fields.
        KeyboardUtils.disposeAll(searchSubscription, restoreSubscription)
        searchSubscription = null
        restoreSubscription = null
    }

    override fun getBottomBannerView(): View? {
        return findViewById<View>(R.id.llBannerBottomContainer)
    }

    override fun getTopBannerView(): View? {
        return findViewById<View>(R.id.llBannerTopContainer)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_trash)
        initViews()
        loadData()
    }

    private fun loadData() {
        // The loading state stays until the first emission arrives, which then shows either the
        // empty state or the list.
        stateView?.showLoading()
        // Rebuilds the list each time the trash contents change
        collectWhenStarted(TrashRepository.getItemsFlow()) { list ->
            items = list
            if (items.isEmpty()) {
                recyclerView?.visibility = View.GONE
                stateView?.showEmpty()
            } else {
                recyclerView?.visibility = View.VISIBLE
                stateView?.showLoadingHidden()
                setupAdapter(items)
            }
        }
    }

    private fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        recyclerView = findViewById(R.id.recycler_view)
        searchView = findViewById(R.id.searchView)
        mainLayout = findViewById(R.id.flMain)
        btnSearch = findViewById(R.id.btnSearch)
        btnDelete = findViewById(R.id.btnDelete)
        btnContinue = findViewById(R.id.btnContinue)
        bottomActions = findViewById(R.id.bottomActions)
        stateView = findViewById(R.id.state_view)

        toolbar?.setNavigationOnClickListener { view -> onNavigationClick(view) }
        btnSearch?.setOnClickListener { view -> onSearchClick(view) }
        // This button selects rather than deletes: the first tap enters selection mode and later
        // taps toggle select-all.
        btnDelete?.setOnClickListener { view -> onSelectAllClick(view) }
        btnContinue?.setOnClickListener { view -> onDeleteForeverClick(view) }

        searchView?.setCallback(object : SearchView.SearchListener {
            override fun onSearch(str: String) {
                performSearch(str)
            }

            override fun onSearchCleared() {
                // Clearing the query goes back to the cached full list without another filter
                // pass.
                updateList(items)
            }

            override fun onCloseClicked() {}

            override fun onShow() {
                mainLayout?.visibility = View.GONE
                toolbar?.setNavigationIcon(R.drawable.ic_close)
            }

            override fun onHide() {
                mainLayout?.visibility = View.VISIBLE
                toolbar?.setNavigationIcon(R.drawable.ic_back_screen)
                Utilities.hideKeyboard(this@TrashActivity, searchView)
            }
        })
    }

    private fun onNavigationClick(view: View) {
        // Back is handled in priority order: close an open search, then leave selection mode, and
        // only then leave the screen.
        if (searchView != null && searchView?.visibility == View.VISIBLE) {
            setSearchVisible(false)
        } else if (fileAdapter != null && fileAdapter?.isSelectionMode() == true) {
            fileAdapter?.setSelectionMode(false)
        } else {
            onBackPressed()
        }
    }

    private fun onSearchClick(view: View) {
        setSearchVisible(true)
    }

    private fun onSelectAllClick(view: View) {
        val adapter = fileAdapter
        if (adapter != null) {
            if (adapter.isSelectionMode()) {
                adapter.toggleSelectAll()
            } else {
                adapter.setSelectionMode(true)
            }
        }
    }

    private fun onDeleteForeverClick(view: View) {
        val create = ConfirmDialog(this)
        create.setTitle(R.string.text_delete_forever)
        create.setMessageRes(R.string.text_delete_forever_message)
        create.setPositiveText(R.string.delete)
        create.setPositiveButtonColor(ContextCompat.getColor(this@TrashActivity, R.color.color_delete_button))
        create.setListener(DeleteAllForeverConfirmListener(this@TrashActivity))
        create.show()
    }

    private class DeleteAllForeverConfirmListener(
        private val activity: TrashActivity
    ) : ConfirmDialog.ConfirmListener {
        override fun onPositiveClick() {
            // The selection is read when the user confirms, not when the dialog opens; with no
            // adapter nothing is deleted.
            val adapter = activity.fileAdapter
            val itemMutableSet = adapter?.getSelectedItems()
            val items = itemMutableSet?.toList()
            if (items != null) {
                TrashRepository.deleteForeverAsync(items)
            }
        }

        override fun onNegativeClick() {}
    }

    private fun setSearchVisible(isVisible: Boolean) {
        if (isVisible) {
            searchView!!.showSearch()
        } else {
            searchView!!.hideSearch()
        }
    }

    private fun performSearch(query: String) {
        searchItems(query)
    }

    private fun onItemClick(item: TrashItem) {
        restoreItem(item)
    }

    private fun onSelectionChanged(isSelectedMode: Boolean, selectedFiles: Set<*>) {
        val i = selectedFiles.size
        updateSelectionTitle(i)
        // This resets the button text to select-all, so the check that follows must come after it
        // to show unselect-all when every item is already selected.
        setSelectionMode(isSelectedMode)
        val btnDelete = btnDelete
        if (btnDelete != null) {
            val adapter = fileAdapter
            btnDelete.setText(
                if (adapter?.isAllSelected() == true) R.string.text_unselect_all
                else R.string.text_select_all
            )
        }
    }

    private fun setupAdapter(items: List<TrashItem>) {
        // A later emission goes to the same adapter, so its selection stays. Inline banners need
        // both ads allowed and the remote flag on.
        fileAdapter?.let { it.submitList(items, false); return }
        fileAdapter = TrashFileAdapter(
            lifecycle,
            items,

            this@TrashActivity,
            { LifecycleHooks.canShowAds() && RemoteConfig.getBoolean("inline_banner_at_doc_list") },
            { item, _  ->
                onItemClick(item)
            }
        )

        fileAdapter?.setOnSelectionChanged { isSelectionMode, selectedFiles ->
            onSelectionChanged(isSelectionMode, selectedFiles)
        }

        // The layout manager and adapter are attached only once, when the adapter is first
        // created.
        recyclerView?.layoutManager = SafeLinearLayoutManager(
            this, RecyclerView.VERTICAL, false
        )
        recyclerView?.adapter = fileAdapter
    }

    private fun updateList(items: List<TrashItem>) {
        // With a non-empty list and no adapter yet, the state view is left as it is.
        if (items.isEmpty()) {
            stateView?.showEmpty()
        } else if (fileAdapter != null) {
            stateView?.showLoadingHidden()
        }
        fileAdapter?.submitList(items, true)
    }

    /**
     * Entering selection mode hides search and shows the bottom bar with the current count;
     * leaving it restores the recycle-bin title and the button text.
     */
    private fun setSelectionMode(show: Boolean) {
        if (show) {
            bottomActions?.visibility = View.VISIBLE
            btnSearch?.visibility = View.GONE
            btnDelete?.setText(R.string.text_select_all)

            val size: Int = fileAdapter?.getSelectedItems()?.size ?: 0
            updateSelectionTitle(size)
        } else {
            bottomActions?.visibility = View.GONE
            btnSearch?.visibility = View.VISIBLE
            btnDelete?.setText(R.string.delete)
            toolbar?.setTitle(R.string.text_recyclerbin)
        }
    }
    private fun updateSelectionTitle(count: Int) {
        val adapter = fileAdapter
        if (adapter != null && adapter.isSelectionMode()) {
            // The title shows the count only in selection mode, so it does not replace the normal
            // title while browsing.
            toolbar?.title = getString(R.string.text_format_selection, *arrayOf<Any>(Integer.valueOf(count)))
        }
        val btnContinue = btnContinue
        if (btnContinue != null) {
            // For example, a count of 0 fades the delete-forever action to 0.3 and disables it,
            // and any count above 0 restores full opacity and enables it.
            btnContinue.animate().alpha(if (count > 0) 1.0f else 0.3f).start()
            btnContinue.isEnabled = count > 0
        }
    }

    private fun searchItems(query: String) {
        // Before the first non-empty emission there is nothing to filter, so the query is ignored.
        if (items.isEmpty()) {
            return
        }
        if (TextUtils.isEmpty(query)) {
            // The pending filter is dropped here too; otherwise a late result could replace the
            // full list that was just restored.
            KeyboardUtils.dispose(searchSubscription)
            updateList(items)
            return
        }
        KeyboardUtils.dispose(searchSubscription)
        // Filtering runs on the io scheduler and its result is applied on the main thread; the
        // empty error handler leaves the list unchanged.
        searchSubscription =
            Single.fromCallable {
                filterTrashItems(query)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { fileItemList -> updateList(fileItemList) },
                { })
    }

    private fun restoreItem(item: TrashItem) {
        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // double taps open a single confirmation.
        if (restoreDialog == null || restoreDialog?.isShowing() != true) {
            val create = ConfirmDialog(this)
            create.setTitle(R.string.text_restore)
            create.setMessageRes(R.string.text_restore_message)
            create.setPositiveText(R.string.suggest_ok)
            create.setListener(object : ConfirmDialog.ConfirmListener {
                override fun onPositiveClick() {
                    // Each confirmed restore overwrites the stored subscription, so only the
                    // latest one reaches onDestroy.
                    restoreSubscription = TrashRepository.restoreItem(
                        this@TrashActivity, item
                    )
                }

                override fun onNegativeClick() {}
            })
            restoreDialog = create
            create.show()
        }
    }

    // Case-insensitive match of the query against each item's path
    private fun filterTrashItems(query: String): List<TrashItem> {
        val arrayList: MutableList<TrashItem> = ArrayList<TrashItem>()
        // Reads the items field from the io thread; a new emission only replaces the reference, so
        // the loop finishes over the list it started with.
        for (trashItem in items) {
            val strLowerCase = trashItem.filePath.lowercase(Locale.getDefault())
            // For example, the query "Rep" becomes "rep" and matches a path such as
            // "/docs/Report.pdf", which is lowercased to "/docs/report.pdf".
            if (strLowerCase.contains(query.lowercase(Locale.getDefault()))) {
                arrayList.add(trashItem)
            }
        }
        return arrayList
    }


    companion object {
        fun start(context: Context) {
            // Only the component is set, so callers pass no extras and the screen always loads the
            // whole trash itself.
            val intent = Intent(context, TrashActivity::class.java)
            context.startActivity(intent)
        }
    }
}
