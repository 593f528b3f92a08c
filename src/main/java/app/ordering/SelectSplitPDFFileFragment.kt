/*
 * Lists PDF documents so the user can pick one to split. initData collects the repository's PDF
 * stream and sends each result to setFileList. setFileList builds the adapter on the first list,
 * reuses it for later lists, and then updateEmptyState switches between the list and the empty
 * state. The search view filters that same adapter, and the toolbar swaps its icon and menu while
 * searching. Tapping a file checks whether it is locked and then either hands its path to the
 * password flow or opens the split screen, with at most one such check running at a time.
 */
package app.ordering

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.base.ToolFragment
import coroutine.launchTask
import listener.FileItemListener
import app.model.DocumentType
import app.model.Result
import app.security.LockChecker
import app.support.collectFragmentWhenStarted
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.adapter.FileItemFilterAdapter
import pdfreader.pdfviewer.tool.docreader.model.FileItem
import pdfreader.pdfviewer.tool.docreader.repository.FileRepository
import pdfreader.pdfviewer.tool.docreader.view.StateView
import pdfreader.pdfviewer.tool.docreader.view.widget.SearchView
import java.io.File

class SelectSplitPDFFileFragment : ToolFragment() {

    private var recyclerView: RecyclerView? = null
    /**
     * Created on the first list that arrives and reused afterwards, so the search filter and the
     * RecyclerView keep the same instance.
     */
    private var adapter: FileItemFilterAdapter? = null
    private var stateView: StateView? = null
    private var toolbar: MaterialToolbar? = null
    private var searchView: SearchView? = null

    override fun getScreenName(): String = "SelectSplitPDFFileFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_slit_pdf_file, container, false)
    }

    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.rcv_fragment_file_list)
        stateView = view.findViewById(R.id.state_view)
        toolbar = view.findViewById(R.id.toolbar_fragments)

        // setupListeners finds views through the fragment's own view property and does nothing if
        // that is still null, so it relies on the view already being attached when initView runs.
        setupListeners()
    }

    override fun initData() {
        // setFileList reads viewLifecycleOwner, which throws when there is no view, so collection
        // is skipped without one.
        if (view == null || isDetached) return

        collectFragmentWhenStarted(
            FileRepository.getInstance().getItems(DocumentType.PDF)
        ) { it: Result<*> ->
            when (it) {
                is Result.Success<*> -> {
                    setFileList(it.value as List<FileItem>)
                }

                is Result.Error -> {
                    // An error is shown as an empty list, so updateEmptyState shows the empty
                    // state and hides the list.
                    setFileList(emptyList())
                }

                else -> {
                    // Any other result shows the empty state directly, without touching the
                    // adapter or the list's visibility.
                    stateView?.showEmpty()
                }
            }
        }
    }

    private fun setupListeners() {
        val root = view ?: return
        searchView = root.findViewById(R.id.searchView)
        searchView?.setCallback(object : SearchView.SearchListener {
            override fun onSearch(query: String) {
                adapter?.applyFilter(query)
            }

            override fun onShow() {
                updateToolbarForSearch(true)
            }

            override fun onHide() {
                updateToolbarForSearch(false)
            }

            override fun onSearchCleared() {
                // Clearing the search is applied as an empty filter query.
                adapter?.applyFilter("")
            }

            override fun onCloseClicked() {
            }
        })

        toolbar?.setOnMenuItemClickListener { onToolbarMenuItemClick(it) }
        toolbar?.setNavigationOnClickListener { onNavigationClick(it) }
    }

    private fun onToolbarMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuSearch) searchView?.showSearch()
        // Returns false even after opening search, so the click is never reported as consumed.
        return false
    }

    private fun onNavigationClick(v: View) {
        // While searching, navigation closes the search, matching the close icon set in
        // updateToolbarForSearch; otherwise it goes back.
        if (searchView?.isVisible == true) {
            searchView?.hideSearch()
        } else {
            requireActivity().onBackPressed()
        }
    }

    private fun updateToolbarForSearch(isSearchMode: Boolean) {
        toolbar?.apply {
            setNavigationIcon(
                if (isSearchMode) R.drawable.ic_close else R.drawable.ic_back_screen
            )

            // Every menu item is hidden in search mode and shown again on exit.
            for (i in 0 until menu.size()) {
                menu.getItem(i).isVisible = !isSearchMode
            }
        }
    }

    private fun setFileList(fileList: List<FileItem>) {
        try {
            val currentAdapter = adapter
            if (currentAdapter != null) {
                currentAdapter.updateList(fileList, true, false)
            } else {
                adapter = FileItemFilterAdapter(
                    viewLifecycleOwner.lifecycle,
                    fileList,
                    false,
                    false,
                    requireActivity(),
                    object : FileItemListener {
                        override fun open(file: File, position: Int) {
                            // The item is looked up by position in the adapter rather than taken
                            // from the passed file; if no FileItem is there, nothing opens.
                            val item = adapter?.getItem(position) as? FileItem
                                ?: return
                            openFile(item)
                        }

                        // Only opening is handled on this selection screen; the other file actions
                        // do nothing.
                        override fun delete(file: File) {}
                        override fun print(file: File) {}
                        override fun share(file: File) {}
                        override fun rename(file: File, newName: String) {}
                        override fun createShortcut(file: File) {}
                        override fun addBookmark(file: File) {}
                        override fun removeBookmark(file: File) {}
                    },
                    InlineBannerCheck
                )
            }

            // The adapter is attached only once; later lists reach the same instance through
            // updateList.
            if (recyclerView?.adapter == null) recyclerView?.adapter = adapter
            updateEmptyState()
        } catch (e: Exception) {
            // A failure still refreshes the empty state, counting zero items if no adapter was
            // built.
            e.printStackTrace()
            updateEmptyState()
        }
    }

    private var job: Job? = null
    private fun openFile(item: FileItem) {
        // Cancels any earlier open, so only the most recent tap leads to a screen.
        job?.cancel()
        job = viewLifecycleOwner.lifecycleScope.launchTask {
            val isPasswordProtected = LockChecker.isLocked(item.file)
            withContext(Dispatchers.Main){
                // Locked files are handed to the base screen; others open the split screen.
                if (isPasswordProtected) {
                    showPasswordFile(item.filePath)
                } else {
                    openFragment {
                        OrderingSplitFragment.Companion().newInstance(item.filePath)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Clears the reference so the next view starts without a stale job.
        job?.cancel()
        job = null
        super.onDestroyView()
    }

    private fun updateEmptyState() {
        // A missing adapter counts as zero items, so before the first list arrives the empty state
        // is shown.
        val count = adapter?.itemCount ?: 0
        if (count > 0) {
            stateView?.showLoadingHidden()
            recyclerView?.visibility = View.VISIBLE
        } else {
            stateView?.showEmpty()
            recyclerView?.visibility = View.GONE
        }
    }
}
