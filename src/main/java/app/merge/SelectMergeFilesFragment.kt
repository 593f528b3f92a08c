/*
 * Lists the PDF files from the file repository so the user can pick several to merge, then passes
 * the chosen paths to the ordering screen. initView binds the views, wires search and toolbar, and
 * hooks up the import button. initData collects repository results into setFiles, which builds the
 * adapter on the first list and updates it in place after that. Adapter selection callbacks turn
 * the import button on or off. A targetFilePath given through newInstance preselects the file with
 * that exact path when the adapter is first built.
 */
package app.merge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import app.base.ToolFragment
import admanager.AdManager
import hooks.LifecycleHooks
import app.model.DocumentType
import app.model.Result
import app.support.collectFragmentWhenStarted
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.adapter.FileItemFilterAdapter
import pdfreader.pdfviewer.tool.docreader.model.FileItem
import pdfreader.pdfviewer.tool.docreader.repository.FileRepository
import pdfreader.pdfviewer.tool.docreader.view.StateView
import pdfreader.pdfviewer.tool.docreader.view.widget.SearchView

/** Screen for selecting PDF files to merge. */
class SelectMergeFilesFragment : ToolFragment() {

    private var recyclerView: RecyclerView? = null
    private var adapter: FileItemFilterAdapter? = null
    private var stateView: StateView? = null
    private var toolbar: MaterialToolbar? = null
    private var searchView: SearchView? = null
    /**
     * Looked up in the fragment's view the first time it is read, which happens in initView.
     */
    private val importButton by lazy { view?.findViewById<MaterialButton>(R.id.btn_import) }
    /**
     * Built with the view lifecycle, so it must first be read while a view exists; onDestroyView
     * reads it.
     */
    private val adsLoader by lazy { AdManager(LifecycleHooks::canShowAds, viewLifecycleOwner.lifecycle) }
    override fun getScreenName(): String = "SelectMergeFilesFragment"
    /**
     * Blank means nothing is preselected and the import button starts disabled.
     */
    private var targetFilePath: String = ""

    companion object {
        fun newInstance(targetFilePath: String): SelectMergeFilesFragment {
            return SelectMergeFilesFragment().apply {
                this.targetFilePath = targetFilePath
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_select_merge_files, container, false)
    }

    override fun initView(view: View) {
        // Enabled before any data arrives when a target path is set; later selection callbacks
        // overwrite this.
        importButton?.isEnabled = targetFilePath.isNotBlank()

        recyclerView = view.findViewById(R.id.rcv_fragment_file_list)
        stateView = view.findViewById(R.id.state_view)
        toolbar = view.findViewById(R.id.toolbar_fragments)
        setupListeners()

        importButton?.setOnClickListener { openSelectedFiles() }
    }

    override fun onDestroyView() {
        adsLoader.onDestroy()
        super.onDestroyView()
    }

    /**
     * Search queries filter the adapter, and clearing the search resets the filter with an empty
     * query. Showing or hiding the search swaps the toolbar icon and menu visibility.
     */
    private fun setupListeners() {
        val root = view ?: return
        searchView = root.findViewById(R.id.searchView)
        searchView?.setCallback(
            object : SearchView.SearchListener {
                override fun onSearch(query: String) {
                    adapter?.applyFilter(query)
                }

                override fun onShow() {
                    updateToolbarForSelection(true)
                }

                override fun onHide() {
                    updateToolbarForSelection(false)
                }

                override fun onSearchCleared() {
                    adapter?.applyFilter("")
                }

                override fun onCloseClicked() {
                }
            }
        )

        // The click is never reported as consumed, even for the search item
        toolbar?.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menuSearch) {
                searchView?.showSearch()
            }
            false
        }

        // While search is visible the navigation button closes it instead of leaving the screen.
        toolbar?.setNavigationOnClickListener {
            if (searchView?.visibility == View.VISIBLE) {
                searchView?.hideSearch()
            } else {
                requireActivity().onBackPressed()
            }
        }
    }

    override fun initData() {
        // Skips collection when there is no view, because setFiles builds the adapter from
        // viewLifecycleOwner.
        if (view == null || isDetached) return
        // A Success value is cast to List<FileItem>, an Error is shown as an empty list, and any
        // other result shows the loading state.
        collectFragmentWhenStarted(FileRepository.getInstance().getItems(DocumentType.PDF)) { result: Result<*> ->
            when (result) {
                is Result.Success<*> -> setFiles(result.value as List<FileItem>)
                is Result.Error -> setFiles(emptyList())
                else -> stateView?.showLoading()
            }
        }
    }

    /**
     * Only the first call creates the adapter, registers the selection callback and applies the
     * preselection. Later calls only replace the list. Any exception hides the list and falls back
     * to the empty state.
     */
    private fun setFiles(fileItems: List<FileItem>) {
        try {
            val currentAdapter = adapter
            if (currentAdapter != null) {
                // The empty or list state is recomputed below from the adapter's updated contents.
                currentAdapter.updateList(fileItems, true, false)
            } else {
                val newAdapter =
                        FileItemFilterAdapter(
                                viewLifecycleOwner.lifecycle,
                                fileItems,
                                true,
                                true,
                                requireActivity(),
                                null,
                                { false }
                        )
                newAdapter.setOnSelectionChanged { isSelected: Boolean, selectedItems: Set<FileItem> ->
                    onSelectionChanged(isSelected, selectedItems)
                }
                adapter = newAdapter
                // Needs an exact path match; if no item matches, nothing is selected.
                if (targetFilePath.isNotBlank()) {
                    fileItems
                            .find { it.filePath == targetFilePath }
                            ?.let { adapter?.selectItem(it) }
                }
            }
            // Attaches the adapter only once, so later list updates reuse the attached instance.
            if (recyclerView?.adapter == null) {
                recyclerView?.adapter = adapter
            }

            updateEmptyState()
        } catch (e: Exception) {
            e.printStackTrace()
            recyclerView?.visibility = View.GONE
            updateEmptyState()
        }
    }

    /**
     * A missing adapter counts as zero items. For example, 0 items shows the empty view and hides
     * the list, while 3 items hides the state view and shows the list.
     */
    private fun updateEmptyState() {
        if ((adapter?.itemCount ?: 0) > 0) {
            stateView?.showLoadingHidden()
            recyclerView?.visibility = View.VISIBLE
        } else {
            stateView?.showEmpty()
            recyclerView?.visibility = View.GONE
        }
    }

    /**
     * The isSelected flag is ignored. The button follows only whether the set is non-empty, so
     * deselecting the last file disables it.
     */
    private fun onSelectionChanged(isSelected: Boolean, selectedItems: Set<FileItem>) {
        val hasSelection = selectedItems.isNotEmpty()
        setImportButtonEnabled(hasSelection)
    }

    /**
     * Does nothing without an adapter or a selection. Otherwise it hands the paths on in the order
     * the adapter's set iterates.
     */
    private fun openSelectedFiles() {
        val selectedItems = adapter?.getSelectedItems() ?: return
        val filePaths = selectedItems.map { it.filePath }
        if (filePaths.isEmpty()) {
            return
        }
        openFragment { OrderingMergeFilesFragment.factory.create(filePaths) }
    }

    /**
     * With isSearching true, the close icon is shown and every menu item is hidden. With false,
     * the back icon and all items are restored.
     */
    private fun updateToolbarForSelection(isSearching: Boolean) {
        val currentToolbar = toolbar ?: return
        currentToolbar.setNavigationIcon(
            if (isSearching) R.drawable.ic_close else R.drawable.ic_back_screen
        )
        for (i in 0 until currentToolbar.menu.size()) {
            currentToolbar.menu.getItem(i).isVisible = !isSearching
        }
    }

    private fun setImportButtonEnabled(isEnabled: Boolean) {
        importButton?.isEnabled = isEnabled
    }
}
