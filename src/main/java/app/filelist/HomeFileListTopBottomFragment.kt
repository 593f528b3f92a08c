/*
 * Hosts swipeable, tabbed lists of files per document type, with a header holding sort and select
 * buttons, a recently-added banner and a storage-permission prompt. initView finds the views, and
 * setupPager builds the pager adapter with a callback object through which each page reads the
 * fragment's sort order, direction, the host activity's tab and its search query. Two repository
 * streams are collected while resumed: one refreshes the banner counts, the other swaps the pager
 * for the permission prompt. Child pages report selection back through updateSelection, which
 * stores the set, notifies the SelectionListener, locks swiping and collapses the header. Share
 * and delete then act on that last reported set.
 */
package app.filelist

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.adapter.FileListPagerAdapter
import app.callback.FileListItemCallback
import app.callback.SelectionListener
import app.dialog2.ConfirmDialog
import app.dialog2.SortDialog
import app.files.FileUtils
import app.files.FragmentUtils
import app.files.KeyboardUtils
import app.files.ViewUtils
import app.model.AddedFiles
import app.model.DocumentType
import app.model.HomeTab
import app.model.LoadState
import app.model.SortOrder
import app.observer.ListenerHub
import app.support.AnimationGroup
import app.support.collectFragmentWhenResumed
import io.reactivex.rxjava3.disposables.Disposable
import listener.FileItemListener
import ads.AdManagedFragment
import com.artifex.sonui.MainApp
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.model.FileItem
import pdfreader.pdfviewer.tool.docreader.repository.FileRepository
import pdfreader.pdfviewer.tool.docreader.repository.TrashRepository
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository
import pdfreader.pdfviewer.tool.docreader.screens.activities.ListAddedRecentlyActivity
import pdfreader.pdfviewer.tool.docreader.screens.activities.MainActivity
import pdfreader.pdfviewer.tool.docreader.view.widget.AddedRecentView
import pdfreader.pdfviewer.tool.docreader.view.widget.ControlSwipedViewpager

class HomeFileListTopBottomFragment : AdManagedFragment(), ListenerHub.Listener {
    private var tabLayout: TabLayout? = null
    private var viewPager: ControlSwipedViewpager? = null
    private var rootView: View? = null
    private var loadJob: Disposable? = null
    private var observeJob: Disposable? = null
    /**
     * Sort direction read by isReversed and compared in needsUpdate; only changeSort alters it.
     */
    private var sortDescending: Boolean = false
    private var pendingJob: Disposable? = null
    private var listener: FileItemListener? = null
    private var pagerAdapter: FileListPagerAdapter? = null
    /**
     * Readable from outside but written only by updateSelection; handleBackPress relies on it.
     */
    var selectionMode: Boolean = false
        private set
    /**
     * Last set reported by the current page; null until the first report, and shareSelected and
     * confirmDelete do nothing while it is null.
     */
    private var selectedFiles: Set<FileItem>? = null
    private var selectionListener: SelectionListener? = null
    private var headerView: View? = null
    private var sortButton: MaterialButton? = null
    private var selectButton: MaterialButton? = null
    private var permissionView: View? = null
    private var addedRecentView: AddedRecentView? = null
    /**
     * One animator reused for every header height change, so onDestroyView can cancel whatever is
     * running.
     */
    private val headerAnimator = AnimationGroup()

    /**
     * Null means not yet loaded, which selectFileType treats differently from an empty map.
     */
    private var countsByType: Map<DocumentType, AddedFiles>? = null

    /**
     * Type of the current tab; setupPager uses it to choose the starting page.
     */
    private var fileType: DocumentType = DocumentType.PDF

    private var sortType: SortOrder = SortOrder.TIME

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_home_file_list, container, false)
    }

    override fun initView(view: View) {
        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById(R.id.viewPager)
        rootView = view.findViewById(R.id.rootView)
        addedRecentView = view.findViewById<AddedRecentView?>(R.id.addedRecently)
            ?.also { it.setOnClickListener { onAddedRecentClicked() } }
        permissionView = view.findViewById(R.id.ll_grant_permission)
        // The !! throws if the layout has no grant button.
        view.findViewById<View>(R.id.btn_grant_permission)!!.setOnClickListener { onGrantPermissionClick() }
        headerView = view.findViewById(R.id.ll_header)
        sortButton = view.findViewById(R.id.btn_sort)
        selectButton = view.findViewById(R.id.btn_select)
        // Sets the label for the default TIME order before any dialog can change it.
        updateSortButton()
        sortButton?.setOnClickListener { showSortDialog() }
        selectButton?.setOnClickListener { selectAllItems() }
        setupPager()
        observeData()
    }

    override fun initData() {
    }

    override fun getScreenName(): String {
        return "FileListFragment"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement FileItemListener.
        listener = context as FileItemListener
    }

    override fun onDestroyView() {
        // Releases the subscriptions held in the three job fields so none outlives the view.
        KeyboardUtils.disposeAll(loadJob, observeJob, pendingJob)
        // Dropping the counts returns the banner to its not-loaded state for the next view.
        countsByType = null
        headerAnimator.cancel()
        super.onDestroyView()
    }

    private fun setupPager() {
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // A swipe maps the new position back to a document type; a position the adapter cannot
            // map leaves fileType unchanged.
            override fun onPageSelected(position: Int) {
                pagerAdapter?.getFileFilterType(position)?.let(::selectFileType)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabStyle(tab, true)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabStyle(tab, false)
            }
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The callback lets pages pull the fragment's current settings instead of having them
        // pushed.
        pagerAdapter = FileListPagerAdapter(
            this,
            DocumentType.Companion().getDefaultTypes(),
            listener,
            object : FileListItemCallback {
                override fun getFilter(): HomeTab = resolveFilter()
                override fun getQuery(): String = resolveTitle()
                override fun getSortOrder(): SortOrder = this@HomeFileListTopBottomFragment.sortType
                override fun isReversed(): Boolean = this@HomeFileListTopBottomFragment.sortDescending

                override fun needsUpdate(
                    search: String,
                    sortType: SortOrder?,
                    sortDescending: Boolean,
                    filter: HomeTab?
                ): Boolean {
                    // True when the page's last sort order, direction or filter differ from the
                    // fragment's; the search argument is not compared. Example: a page sorted TIME
                    // ascending while the fragment now holds TIME descending gets true.
                    return sortType != this@HomeFileListTopBottomFragment.sortType
                            || sortDescending != this@HomeFileListTopBottomFragment.sortDescending
                            || filter != resolveFilter()
                }

                override fun updateSelection(isActive: Boolean, selected: Set<FileItem>) {
                    this@HomeFileListTopBottomFragment.updateSelection(isActive, selected)
                }
            },
            false,
        )
        viewPager?.adapter = pagerAdapter
        // setupWithViewPager creates the tabs from the adapter, so populateTabs must run after it
        // to give those tabs custom views.
        tabLayout?.setupWithViewPager(viewPager)
        populateTabs()
        // Starting on the page for fileType brings a recreated view back to the last chosen type
        // without animation.
        pagerAdapter?.let { adapter ->
            val initialIndex = adapter.indexOfFileFilterType(fileType)
            viewPager?.setCurrentItem(initialIndex, false)
        }
        selectFileType(fileType)
        // The tab is looked up by the type's enum ordinal, which points at the same tab as the
        // pager index when the default type list follows declaration order.
        tabLayout?.getTabAt(fileType.ordinal)?.let { updateTabStyle(it, true) }
    }

    private fun populateTabs() {
        tabLayout?.let { layout ->
            for (i in 0 until layout.tabCount) {
                // Stops once the adapter has no type for a tab position.
                val documentType = pagerAdapter?.getFileFilterType(i) ?: break
                // Inflated without a parent; the tab supplies the layout params when the view is
                // set.
                val view = LayoutInflater.from(layout.context).inflate(R.layout.item_document_tab, null)
                view.findViewById<TextView>(R.id.tv)!!.apply {
                    setText(documentType.labelRes)
                    setTextColor(createTabTextColors(documentType))
                }
                layout.getTabAt(i)?.customView = view
            }
        }
    }

    private fun createTabTextColors(type: DocumentType): ColorStateList {
        val colorNormal = ContextCompat.getColor(requireContext(), R.color.color_second_text)
        val colorSelected = ContextCompat.getColor(requireContext(), type.fixedColorRes)
        // ColorStateList uses the first matching state set, so a selected tab gets the type's
        // color and any other the secondary text color.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(-android.R.attr.state_selected)
        )
        val colors = intArrayOf(colorSelected, colorNormal)
        return ColorStateList(states, colors)
    }

    private fun updateTabStyle(tab: TabLayout.Tab, isSelected: Boolean) {
        val customView = tab.customView ?: return
        // Selected tabs grow to 18sp, unselected ones drop back to 16sp.
        customView.findViewById<TextView>(R.id.tv)!!.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (isSelected) 18f else 16f,
        )
        
        // The indicator takes the color of the tab passed in, falling back to the current fileType.
        if (isSelected) {
            // Update indicator color
            val type = pagerAdapter?.getFileFilterType(tab.position) ?: fileType
            // Only a selected tab recolors the indicator, so it always follows the active type.
            tabLayout?.setSelectedTabIndicatorColor(
                ContextCompat.getColor(requireContext(), type.fixedColorRes)
            )
        }
    }

    private fun observeData() {
        // Each emission replaces the counts and reapplies the current type so the banner shows
        // fresh numbers.
        collectFragmentWhenResumed(StorageRepository.getAllAddedRecently()) { map ->
            countsByType = map
            selectFileType(fileType)
        }

        // NEED_PERMISSION hides the pager, shows the prompt and fades the header to 0; any other
        // state reverses all three. The fade changes alpha only, so the header keeps its space.
        collectFragmentWhenResumed(FileRepository.getInstance().getFileSyncState()) { state ->
            viewPager?.visibility = if (state != LoadState.NEED_PERMISSION) View.VISIBLE else View.GONE
            permissionView?.visibility = if (state == LoadState.NEED_PERMISSION) View.VISIBLE else View.GONE

            headerView?.animate()
                ?.alpha(if (state == LoadState.NEED_PERMISSION) 0f else 1f)
                ?.start()
        }
    }

    /**
     * Leaving selection mode consumes the back press; otherwise false lets the caller handle it.
     */
    fun handleBackPress(): Boolean {
        if (selectionMode) {
            setAllSelected(false)
            return true
        }
        return false
    }

    private fun onGrantPermissionClick() {
        (activity as? MainActivity)?.requestStoragePermission()
    }

    private fun onAddedRecentClicked() {
        // A type with no icon type starts the list with an empty string.
        val fileIconType = DocumentType.Companion().toFileIconType(fileType)
        ListAddedRecentlyActivity.start(requireContext(), fileIconType?.name ?: "")
    }

    private fun selectAllItems() {
        currentFragment()?.toggleSelection()
    }

    fun deselectAllItems() {
        currentFragment()?.clearSelection()
    }

    private fun selectFileType(documentType: DocumentType) {
        fileType = documentType
        selectionListener?.onFileTypeSelected(documentType)

        // The banner is hidden only for loaded, empty counts; before loading it stays visible with
        // null data.
        addedRecentView?.let { view ->
            val counts = countsByType
            // Hidden only once the counts are loaded and empty
            if (counts != null && counts.isEmpty()) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
                // A type missing from the map also passes null.
                view.setData(counts?.get(documentType))
            }
        }
    }

    private fun setAllSelected(isSelected: Boolean) {
        currentFragment()?.setSelectionActive(isSelected)
    }

    private fun reloadItems() {
        currentFragment()?.registerSelectionListener()
    }

    private fun updateSelection(isActive: Boolean, selected: Set<FileItem>) {
        selectionMode = isActive
        selectedFiles = selected
        selectionListener?.onSelectionChanged(isActive, selected)
        // While selecting, swiping is locked and the header collapses so the selection stays on
        // one page.
        if (isActive) {
            viewPager?.setUserInputEnabled(false)
            animateHeader(false)
        } else {
            viewPager?.setUserInputEnabled(true)
            animateHeader(true)
        }
    }

    fun refreshAdapter(isSelecting: Boolean) {
        pagerAdapter?.setSelectMode(isSelecting)
    }

    fun shareSelected() {
        // Returning early avoids requireActivity throwing after the fragment is detached.
        if (context == null) return
        selectedFiles?.let { items ->
            val files = items.map { it.getFile() }
            FileUtils.shareFiles(requireActivity(), files)
        }
    }

    fun confirmDelete() {
        // Skips the dialog when the fragment is not usable or nothing has been reported as
        // selected.
        if (FragmentUtils.isUnsafe(this) || selectedFiles == null) return

        val dialog = ConfirmDialog(requireContext()).apply {
            setTitle(R.string.text_delete_file)
            setMessageRes(R.string.text_delete_file_message)
            setPositiveText(R.string.delete)
            setPositiveButtonColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_delete_button
                )
            )
            setListener(object : ConfirmDialog.ConfirmListener {
                override fun onPositiveClick() {
                    // Reads the selection at click time, not when the dialog opened.
                    selectedFiles?.let { items ->
                        val files = items.map { it.file }
                        // The current page re-registers its selection listener before the trash
                        // job starts.
                        reloadItems()
                        // The trash job is kept so onDestroyView can dispose it.
                        pendingJob = TrashRepository.trashFiles(MainApp.g(), files)
                    }
                }

                override fun onNegativeClick() {}
            })
        }
        dialog.show()
    }

    fun setSelectionListener(listener: SelectionListener) {
        selectionListener = listener
    }

    private fun updateSortButton() {
        sortButton?.text = getString(R.string.format_sort_by, getString(sortType.labelRes))
    }

    /**
     * Falls back to ALL when the host is not a MainActivity or has no current tab.
     */
    private fun resolveFilter(): HomeTab {
        val activity = activity as? MainActivity
        return activity?.currentTab ?: HomeTab.ALL
    }

    /**
     * Likewise an empty query when the host gives none.
     */
    private fun resolveTitle(): String = (activity as? MainActivity)?.searchQuery ?: ""

    fun showSortDialog() {
        SortDialog(
            requireContext(),
            sortType,
            sortDescending,
            object : SortDialog.SortCallback {
                override fun onSortSelected(sortType: SortOrder, isDescending: Boolean) {
                    changeSort(sortType, isDescending)
                }
            },
        ).show()
    }

    /**
     * Stores the choice that getSortOrder and isReversed will report, relabels the button, then
     * passes true to the adapter's setSelectMode.
     */
    private fun changeSort(sortType: SortOrder, isDescending: Boolean) {
        this.sortType = sortType
        this.sortDescending = isDescending
        updateSortButton()
        refreshAdapter(true)
    }

    /**
     * Null when there is no pager or the adapter holds no fragment for the current position.
     */
    private fun currentFragment(): FileListItemFragment? =
        viewPager?.let { pager ->
            pagerAdapter?.getFragment(pager.currentItem)
        }

    private fun animateHeader(visible: Boolean) {
        // The tab layout's enabled flag doubles as the header-visible flag, so a repeat call with
        // the same visibility does nothing; without a tab layout it always animates.
        if ((tabLayout != null && tabLayout!!.isEnabled == visible)) return
        val items = mutableListOf<AnimationGroup.AnimationStep>()
        tabLayout?.let { layout ->
            layout.isEnabled = visible
        }
        // Animates from the current height to the measured full height, or to 0 when hiding.
        headerView?.let { view ->
            items.add(
                AnimationGroup.AnimationStep(
                    view.height.toFloat(),
                    if (visible) ViewUtils.getViewHeight(view).toFloat() else 0f,
                    AnimationGroup.AnimationStep.AnimProperty.HEIGHT,
                    view,
                ),
            )
        }
        headerAnimator.animateSteps(items)
    }
}
