/*
 * Lets the user place signature images on the pages of a PDF and then hands the placements off to
 * be saved. startTool asks the tool service to render page bitmaps of the file. Its callback fills
 * SignContainerView and a horizontal page strip, and the two stay in step through selectPosition
 * and the container's onPageSelected callback. Signature images come back from ListSignActivity
 * through the result launcher and are added as stickers in startAddSign. saveSign turns the
 * stickers into SignRequest items, puts them on a SignPdfTool and opens SignPdfFragment.
 * onDestroyView releases the preview tool and cancels the sign tool and any pending image load.
 */
package pdfreader.pdfviewer.tool.docreader.screens.tools.sign

import android.animation.Animator
import android.app.Activity
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.artifex.sonui.MainApp
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import app.adapter.HorizontalPageAdapter
import app.dialog2.ColorPickerDialog
import app.dialog2.ConfirmDialog
import app.dialog2.ExportDialog
import app.dialog2.OutOfQuotaDialog
import app.files.ToastUtils
import app.files.ViewUtils
import app.files.FileUtils
import utils.isDead
import app.pdf.process.SignPdfFragment
import app.pdf.task.GenerateThumbnailPdfTools
import app.pdf.task.SignPdfTool
import app.pdf.util.BitmapLoader
import common.AdCloseListener
import stickers.SignSticker
import app.base.ToolFragment
import coroutine.launchTask
import java.io.File
import ji.developmenttools.DevelopmentToolsService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import callbacks.SplitCallback
import filetype.FileType
import wl.SignRequest
import wl.SplitRequest
import wl.SplitStatus
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.view.StateView

class SignPDFFragment : ToolFragment() {
    private val toolbar by lazy { view?.findViewById<MaterialToolbar>(R.id.toolbar_fragments) }

    private val signContainer by lazy { view?.findViewById<SignContainerView>(R.id.signContainerView) }
    private val pagesContainer by lazy { view?.findViewById<View>(R.id.pages_container) }
    private val recyclerView by lazy { view?.findViewById<RecyclerView>(R.id.recycler_view_pages) }

    private val fabAdd by lazy { view?.findViewById<View>(R.id.fabAdd) }

    private val lnToolbar by lazy { view?.findViewById<View>(R.id.ln_toolbar) }

    private val stateView by lazy { view?.findViewById<StateView>(R.id.state_view) }
    private val btnColor by lazy { view?.findViewById<View>(R.id.btn_color) }
    private val btnCopy by lazy { view?.findViewById<MaterialButton>(R.id.btn_copy) }
    private val btnDone by lazy { view?.findViewById<MaterialButton>(R.id.btn_done) }
    private var animator: Animator? = null

    private val vColor by lazy { view?.findViewById<ImageView>(R.id.vColor) }

    private val vColorStroke by lazy { view?.findViewById<View>(R.id.vColorStroke) }

    /**
     * Built once, on first use, from the "data" argument that newInstance stores. It gives the
     * source path, the toolbar title and the base name of the output file.
     */
    private val file: File by lazy { File(arguments?.getString("data") ?: "") }

    private var adapter: HorizontalPageAdapter? = null

    private var dialog: Dialog? = null

    /**
     * Holds the current signature-image load so that startAddSign can cancel it before starting
     * another, which keeps at most one load running.
     */
    private var doAddSignJob: Job? = null

    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment is created. Results other than RESULT_OK are ignored, and a missing data
     * Uri is dropped by startAddSign.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                val uri = intent?.data
                startAddSign(uri)
            }
        }

    companion object {
        fun newInstance(filePath: String) = SignPDFFragment().apply {
            arguments = bundleOf("data" to filePath)
        }
    }

    /**
     * The string is parsed with Color.parseColor, which throws IllegalArgumentException on a
     * format it does not know. For example, "#FF0000" gives opaque red for both the indicator and
     * the container's sign color.
     */
    fun setSignColor(color: String) {
        updateColorIndicator(Color.parseColor(color))
        signContainer?.setSignColor(Color.parseColor(color))
    }

    fun startAddSign(uri: Uri?) {
        uri ?: return

        doAddSignJob?.cancel()
        doAddSignJob = viewLifecycleOwner.lifecycleScope.launchTask {
            try {
                // A null bitmap skips adding a sticker without any message, and exceptions from
                // loading are only printed.
                val bitmap = BitmapLoader.load(MainApp.g(), uri.toString())
                bitmap?.let {
                    withContext(Dispatchers.Main) {
                        // The fragment may have been torn down while the bitmap loaded, so it is
                        // checked again before the sticker is added on the main thread.
                        if (isDead) return@withContext

                        signContainer?.addSign(bitmap = it)
                    }
                }
            } catch (err: Exception) {
                err.printStackTrace()
            }
        }
    }

    /**
     * Runs as the SplitRequest callback with the rendered pages. An empty list shows the empty
     * state, and any other list hides the loading state.
     */
    private fun showSignPages(pages: List<Bitmap>) {
        if (isDead) return

        signContainer?.setData(pages)

        if (pages.isEmpty()) {
            stateView?.showEmpty()
        } else {
            stateView?.showLoadingHidden()
        }

        // The adapter is built once and then only gets new pages, so its click handler, which
        // selects the page in the container, stays the same.
        adapter?.run {
            setPages(pages)
        } ?: run {
            adapter = HorizontalPageAdapter(pages) { index -> selectPosition(index) }
        }
        recyclerView?.adapter = adapter
        animator?.cancel()
        // Any earlier fade is cancelled first so that overlapping calls do not fight. The
        // container and page strip then fade from alpha 0 to 1 over 300 ms.
        animator = ViewUtils.animateAlpha(300, 0f, 1f, signContainer, pagesContainer)
    }

    override fun getScreenName(): String {
        return "SignPDFFragment"
    }


    override fun startTool() {
        withService { service ->
            if (isDead) return@withService

            // The thumbnail size is the screen width in pixels, for example 1080 on a display 1080
            // pixels wide.
            val request = SplitRequest(
                path = file.absolutePath,
                thumbnailSize = MainApp.h().resources.displayMetrics.widthPixels,
                callback = { showSignPages(it) }
            )
            // This tag must match the one onDestroyView uses to find and release the preview tool.
            service.runTool(
                tag = "SIGN_PREVIEW_PDF_TOOL_KEY",
                service = request,
                callback = object : SplitCallback {
                    override fun onProgress(progress: Float) {
                    }

                    // Only ERROR gets a response. Other statuses and progress updates are ignored.
                    override fun onStatusChanged(status: SplitStatus, err: Exception?) {
                        if (status == SplitStatus.ERROR) {
                            showErrorDialog()
                        }
                    }
                }
            )
        }
    }

    private fun selectPosition(index: Int) {
        signContainer?.selectPage(index)
    }

    override fun initView(view: View) {
        toolbar?.setTitle(file.nameWithoutExtension)
        toolbar?.setNavigationOnClickListener { onToolbarBack(it) }
        fabAdd?.setOnClickListener { onAddSignClick(it) }
        btnColor?.setOnClickListener { onColorClick(it) }
        btnCopy?.setOnClickListener { onUndoClick(it) }
        btnDone?.setOnClickListener { onDoneClick(it) }
        signContainer?.setCallback(object : SignContainerView.Callback {

            // Keeps the page strip highlighted and scrolled to the page the container reports.
            override fun onPageSelected(position: Int) {
                adapter?.setSelectedPosition(position)
                recyclerView?.scrollToPosition(position)
            }

            // A selected sticker switches the screen to add mode with that sticker's tint. No
            // selection switches it back; the 0 passed then is not used by the else branch.
            override fun onStickerChanged(selected: SignSticker?) {
                toggleAddMode(selected != null, selected?.tintColor ?: 0)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_sign_pdf, container, false)
    }

    private fun onToolbarBack(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onAddSignClick(view: View) {
        resultLauncher.launch(pdfreader.pdfviewer.tool.docreader.screens.tools.sign.ListSignActivity.newIntent(requireContext()))
    }

    private fun onColorClick(view: View) {
        ColorPickerDialog(requireContext(), null) {
            setSignColor(it)
        }.show()
    }

    private fun onUndoClick(view: View) {
        signContainer?.copySelected()
    }

    private fun onDoneClick(view: View) {
        saveSign()
    }

    /**
     * In add mode the editing bar replaces the add button and the done button. Leaving add mode
     * restores them and sets the file name as the title again.
     */
    private fun toggleAddMode(addSticker: Boolean, color: Int) {
        if (addSticker) {
            lnToolbar?.visibility = View.VISIBLE
            fabAdd?.visibility = View.GONE
            toolbar?.setTitle(R.string.text_add_signuature)
            updateColorIndicator(color)
            btnDone?.visibility = View.GONE
        } else {
            lnToolbar?.visibility = View.GONE
            fabAdd?.visibility = View.VISIBLE
            toolbar?.title = file.nameWithoutExtension
            btnDone?.visibility = View.VISIBLE
        }
    }

    /**
     * this.dialog is set here and not cleared anywhere in this class, so the error dialog can
     * appear at most once per fragment instance.
     */
    private fun showErrorDialog() {
        if (isDead || this.dialog != null) return

        val dialog = ConfirmDialog(requireContext())
        dialog.setTitle(R.string.text_error_title)
        dialog.setMessageRes(R.string.request_messages_status_error)
        // The dialog cannot be cancelled and its cancel button is hidden, so the positive button,
        // which leaves the screen, is the only way to close it.
        dialog.setCancelable(false)
        dialog.setListener(object : ConfirmDialog.ConfirmListener {
            override fun onPositiveClick() {
                if (isDead) return

                requireActivity().onBackPressed()
            }

            override fun onNegativeClick() {
            }
        })
        dialog.setCancelVisible(false)
        this.dialog = dialog
        dialog.show()
    }

    /**
     * A color of 0 means no tint: the icon is shown with no background or stroke. Any other value
     * is drawn as a circle tinted with that color, for example a sticker whose tintColor is red.
     */
    private fun updateColorIndicator(color: Int) {
        vColor?.apply {
            if (color == 0) {
                setImageResource(R.drawable.sodk_editor_icon_text_background_color)
                setBackgroundTintList(null)
                setBackgroundResource(0)
                vColorStroke?.visibility = View.GONE
            } else {
                setImageResource(0)
                setBackgroundResource(R.drawable.bg_circle)
                backgroundTintList = ColorStateList.valueOf(color)
                vColorStroke?.visibility = View.VISIBLE
            }
        }
    }

    override fun handleBackPressed(): Boolean {
        val dialog = getConfig()
        // Back finishes the tool only when getConfig returns a config whose file and target paths
        // are both non-blank. Otherwise the default back handling runs.
        if (dialog != null && dialog.filePath.isNullOrBlank().not() && dialog.targetPath.isNullOrBlank().not()) {
            finishTool()
            return true
        }
        return super.handleBackPressed()
    }

    /**
     * Stops the fade and releases or cancels the work tied to this view. The tool keys must match
     * those used in startTool and saveAndShowResult.
     */
    override fun onDestroyView() {
        animator?.cancel()
        animator = null
        withService { service ->
            (service.getTool("SIGN_PREVIEW_PDF_TOOL_KEY") as GenerateThumbnailPdfTools?)?.release()
            (service.getTool("SIGN_PDF_TOOL_KEY") as SignPdfTool?)?.cancel()
        }
        doAddSignJob?.cancel()
        doAddSignJob = null
        super.onDestroyView()
    }

    private fun saveSign() {
        // The quota dialog decides whether the save can go ahead. Its callback receives whether
        // the user earned a reward, and that choice later skips the interstitial ad.
        OutOfQuotaDialog.Companion().showIfOutOfQuota(this, ::showReward) { rewarded ->
            val items = signContainer?.getStickers()?.run {
                map { stickerView ->
                    SignRequest.SignItem(
                        pageIndex = stickerView.page,
                        bitmap = stickerView.bitmap,
                        position = stickerView.getTranslatePointF(),
                        scale = stickerView.scale,
                        rotation = stickerView.rotate,
                        color = stickerView.tintColor
                    )
                }
            }

            // With no stickers, the loading state is cleared and a toast explains why nothing is
            // saved.
            if (items.isNullOrEmpty()) {
                setLoading(false)
                ToastUtils.showShort(
                    requireContext(), getString(R.string.text_empty_sign)
                )
                return@showIfOutOfQuota
            }

            // The suggested output file goes in the signs directory, named after the source file
            // with a "Signed" marker, and the user may change it before confirming.
            ExportDialog.Companion().show(
                requireContext(), null, null, null, false,
                FileType.PDF.buildOutputFile(
                    FileUtils.getSignsDir(requireContext()), file, "Signed"
                )
            ) { resultFile, _ ->
                setLoading(true)
                withService { service ->
                    setLoading(false)
                    // Rewarded users save at once. Others save only after the interstitial ad is
                    // closed.
                    if (rewarded) {
                        saveAndShowResult(service, items, resultFile)
                    } else {
                        interstitialAd?.showAdWithCallback(requireActivity(), false, object : AdCloseListener {
                            override fun onAdClosed() {
                                saveAndShowResult(service, items, resultFile)
                            }
                        })
                    }
                }
            }
        }
    }

    private fun saveAndShowResult(
        service: DevelopmentToolsService, items: List<SignRequest.SignItem>, resultFile: File
    ) {
        // getOrPutTool reuses a tool already stored under this key, and onDestroyView cancels that
        // same tool. The signs are set before SignPdfFragment opens with the source and target
        // paths.
        service.getOrPutTool("SIGN_PDF_TOOL_KEY", SignPdfTool())?.run {
            setSigns(items)
            openFragment {
                SignPdfFragment.newInstance(file.absolutePath, resultFile.absolutePath)
            }
        }
    }
}
