/*
 * Shows the images held by EditImageActivity in a RecyclerView and lets the user reorder, select,
 * delete, add and sort them before returning the list. One ImagePreviewAdapter holds the shown
 * order and the edit mode, and setEditMode keeps the toolbar menu, title, reorder hint and
 * continue button in step with that mode. Sorting orders a copy of the activity's list in a
 * coroutine tied to the view and hands the result to the adapter. Continue sends the adapter's
 * items back to the activity.
 */
package app.image.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.files.KeyboardUtils
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.screens.ocr.edit.EditImageActivity

class PreviewFragment : EditImageBaseFragment() {

    private var recyclerView: RecyclerView? = null
    private var continueButton: MaterialButton? = null
    private var toolbar: MaterialToolbar? = null
    private var imageAdapter: ImagePreviewAdapter? = null
    private var reorderMessage: View? = null
    private var sortOrder: SortOrder = SortOrder.IMPORT_IMAGES
    /**
     * Kept so that a newer sort cancels an older one that is still running.
     */
    private var sortJob: Job? = null

    override fun getScreenName(): String = "edit_preview_fragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_edit_preview_images, container, false)

    override fun initView(view: View?) {
        recyclerView = view?.findViewById(R.id.recycler_view)
        continueButton = view?.findViewById<MaterialButton>(R.id.btn_continue)?.apply {
            setOnClickListener(::onContinueClick)
        }

        toolbar = view?.findViewById<MaterialToolbar>(R.id.toolbar)?.apply {
            setNavigationOnClickListener(::onNavigationClick)
            setOnMenuItemClickListener(::onMenuItemClick)
        }

        reorderMessage = view?.findViewById(R.id.tv_reoder_message)

        // Handle behavior based on EditState
        getEditState()?.let { editState ->
            toolbar?.setTitle(editState.titleRes ?: R.string.text_empty)

            // Handle toolbar menu visibility
            toolbar?.menu?.run {
                // Only the opening menu is set here; setEditMode redraws it later with the same
                // feature flags.
                val useReorder = editState.useReorderFeature
                val useSelect = editState.useSelectFeature

                findItem(R.id.menu_re_oder)?.isVisible = useReorder
                findItem(R.id.menu_more)?.isVisible = useSelect
            }
        }
    }

    /**
     * Outside EditImageActivity this returns early and no adapter is attached.
     */
    override fun initData() {
        val activity = activity as? EditImageActivity ?: return

        // A surviving adapter keeps its mode and takes the activity's current list; otherwise one
        // is built in IDLE mode with the activity's callbacks.
        imageAdapter?.replaceItems(activity.getImages()) ?: run {
            imageAdapter = ImagePreviewAdapter(
                activity.getImages(),
                EditMode.IDLE,
                requireContext(),
                RemoveImageCallback(activity),
                AddImageCallback(activity)
            ).apply {
                // Continue stays enabled only while items remain; deleting the last image gives a
                // count of 0 and disables it.
                setOnItemCountChanged { setContinueEnabled(it > 0) }
            }
        }
        // Set every time, because a new view has a new RecyclerView even when the adapter is
        // reused.
        recyclerView?.adapter = imageAdapter
    }

    /**
     * Without an adapter the activity receives an empty list.
     */
    private fun onContinueClick(view: View?) {
        getEditActivity()?.also { activity ->
            activity.returnResult(imageAdapter?.getItems() ?: emptyList())
        }
    }

    private fun onNavigationClick(view: View?) {
        // Back leaves the screen only in IDLE; in any other mode, or before the adapter exists, it
        // resets to IDLE.
        when (imageAdapter?.getMode()) {
            EditMode.IDLE -> getEditActivity()?.onBackPressed()
            else -> setEditMode(EditMode.IDLE)
        }
    }

    private fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_re_oder -> setEditMode(EditMode.RE_ODER)
            R.id.menu_add -> getEditActivity()?.showImageSourceDialog()
            R.id.menu_done -> setEditMode(EditMode.IDLE)
            R.id.menu_select_all -> imageAdapter?.toggleSelectAll()
            R.id.menu_delete -> {
                imageAdapter?.removeSelected()
                setEditMode(EditMode.IDLE)
            }

            R.id.menu_more -> {
                showSortDialog()
            }
        }
        // Every item reports the click as not consumed.
        return false
    }

    /**
     * IDLE shows add, continue and the feature-gated reorder and sort items; RE_ODER shows done
     * and the reorder hint; SELECTION shows select all, delete and the selection title.
     */
    private fun setEditMode(mode: EditMode) {
        toolbar?.menu?.also { menu ->
            menu.findItem(R.id.menu_add)?.isVisible = mode == EditMode.IDLE
            menu.findItem(R.id.menu_re_oder)?.isVisible = mode == EditMode.IDLE &&
                    getEditState()?.useReorderFeature == true
            menu.findItem(R.id.menu_done)?.isVisible = mode == EditMode.RE_ODER
            menu.findItem(R.id.menu_select_all)?.isVisible = mode == EditMode.SELECTION
            menu.findItem(R.id.menu_delete)?.isVisible = mode == EditMode.SELECTION
            menu.findItem(R.id.menu_more)?.isVisible = mode == EditMode.IDLE &&
                    getEditState()?.useSelectFeature == true
        }
        toolbar?.setTitle(
            when {
                mode == EditMode.SELECTION -> R.string.text_select_images
                else -> getEditState()?.titleRes ?: R.string.text_empty
            }
        )
        imageAdapter?.setMode(mode)
        reorderMessage?.isVisible = mode == EditMode.RE_ODER
        continueButton?.isVisible = mode == EditMode.IDLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        KeyboardUtils.cancelJob(sortJob)
    }

    private fun setContinueEnabled(isEnable: Boolean) {
        continueButton?.isEnabled = isEnable
    }

    fun updateImageList(savedImgList: MutableList<String>) {
        imageAdapter?.replaceItems(savedImgList)
    }

    /**
     * Choosing select in the dialog switches to SELECTION mode, and choosing an order goes through
     * sortImages.
     */
    private fun showSortDialog() {
        SortDialog(
            context = requireContext(),
            sortOrder = sortOrder,
            onSelect = { setEditMode(EditMode.SELECTION) },
            onSortSelected = ::sortImages
        ).show()
    }

    private fun sortImages(order: SortOrder) {
        // The order starts as IMPORT_IMAGES, so import order can only be picked after another sort
        // has been applied.
        if (sortOrder == order) return
        sortOrder = order
        sortJob?.cancel()
        // The coroutine belongs to the view lifecycle and is cancelled when the view is destroyed.
        sortJob = viewLifecycleOwner.lifecycleScope.launch {

            // Starts from the activity's list, not the adapter's items; with no activity the list
            // is empty and the preview is cleared.
            val currentList = getEditActivity()?.getImages()?.toMutableList().orEmpty()
            // sortedWith is stable, so files with equal times keep their order; files modified at
            // 100 and 200 come out 100, 200 for TIME_ASC and 200, 100 for TIME_DESC.
            val newList = when (sortOrder) {
                SortOrder.IMPORT_IMAGES -> currentList
                SortOrder.TIME_ASC -> currentList.sortedWith(TimeAscComparator())
                SortOrder.TIME_DESC -> currentList.sortedWith(TimeDescComparator())
                SortOrder.CREATION_DATE -> currentList.sortedWith(CreationDateComparator())
            }
            withContext(Dispatchers.Main) {
                imageAdapter?.replaceItems(newList)
            }
        }
    }


}
