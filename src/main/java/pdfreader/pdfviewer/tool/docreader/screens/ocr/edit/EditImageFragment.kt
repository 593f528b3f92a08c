/*
 * Loads one image file, scaled to the screen size, into a crop view and lets the user rotate, flip
 * and crop it from the toolbar menu. The crop is written as a PNG next to the source file, and its
 * path is handed back to the hosting EditImageActivity together with the position the fragment was
 * created with. currentBitmap keeps the bitmap as loaded, and rotation accumulates against it,
 * while flips work on whatever bitmap the crop view shows at that moment. The path and position
 * come only from the arguments set by newInstance.
 */
package pdfreader.pdfviewer.tool.docreader.screens.ocr.edit

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.image.edit.EditImageBaseFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.MaterialToolbar
import com.isseiaoki.simplecropview.CropImageView
import com.isseiaoki.simplecropview.callback.CropCallback
import bitmap.BitmapUtils
import coroutine.launchTask
import imaging.ImageTransforms
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.R.id as ViewIds
import pdfreader.pdfviewer.tool.docreader.view.StateView
import java.io.File

class EditImageFragment : EditImageBaseFragment() {
    private var toolbar: MaterialToolbar? = null
    private var cropImageView: CropImageView? = null
    private var stateView: StateView? = null
    private var currentBitmap: Bitmap? = null
    private var rotation = 0f
    /**
     * Read from the arguments once, on first use. It is an empty string when there are no
     * arguments or no path key, and saveBitmapToFile then returns without writing anything.
     */
    private val pathProvider by lazy {
        arguments?.getString(ARG_PATH) ?: ""
    }

    /**
     * It is -1 only when there are no arguments at all. Bundle.getInt returns 0 for a missing key,
     * so a bundle without the key gives position 0.
     */
    private val positionProvider by lazy {
        arguments?.getInt(ARG_POSITION) ?: -1
    }

    private val path: String
        get() = pathProvider

    private val position: Int
        get() = positionProvider

    companion object {
        private const val ARG_PATH = "path"
        private const val ARG_POSITION = "position"

        /**
         * Path and position go into the arguments bundle, so the framework restores them with the
         * fragment. The position is never used here except to pass it back unchanged to
         * replaceImageAt.
         */
        fun newInstance(path: String, position: Int): EditImageFragment {
            return EditImageFragment().apply {
                arguments = bundleOf(
                    ARG_PATH to path,
                    ARG_POSITION to position
                )
            }
        }
    }

    override fun getScreenName(): String = "edit_image_fragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_edit_image, container, false)
    }

    override fun initData() {
        val displayMetrics = requireContext().applicationContext.resources.displayMetrics
        // Both Glide caches are skipped, so every load decodes the file from disk again. The
        // override caps the decoded bitmap at the display's width and height in pixels.
        Glide.with(requireContext().applicationContext)
            .asBitmap()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override(displayMetrics.widthPixels, displayMetrics.heightPixels)
            .load(path)
            .placeholder(R.color.color_toolbar_bg_scan)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // This is the unrotated base for rotateImage; flips and crops never replace
                    // it.
                    currentBitmap = resource
                    cropImageView?.setImageBitmap(resource)
                    stateView?.showLoadingHidden()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    override fun initView(view: View?) {
        toolbar = view?.findViewById(ViewIds.toolbar)
        cropImageView = view?.findViewById(ViewIds.cropImageView)
        toolbar?.setNavigationOnClickListener {
            onNavigationClick(it)
        }
        toolbar?.setOnMenuItemClickListener {
            onMenuItemClick(it)
        }
        stateView = view?.findViewById(ViewIds.state_view)
    }

    private fun onNavigationClick(view: View) {
        requireActivity().onBackPressed()
    }

    /**
     * Every click reports the event as handled, including item ids that match no branch.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds.menu_rotate -> {
                rotateImage()
            }

            ViewIds.menu_flip_horizontal -> {
                flipHorizontal()
            }

            ViewIds.menu_flip_vertical -> {
                flipVertical()
            }

            ViewIds.menu_done -> {
                saveCrop()
            }
        }
        return true
    }

    /**
     * The loading state is hidden here only on a null result or on an error. On success it stays
     * visible, and saveBitmapToFile does not hide it either.
     */
    fun saveCrop() {
        stateView?.showLoading()
        cropImageView?.cropAsync(object : CropCallback {
            override fun onSuccess(cropped: Bitmap?) {
                if (cropped == null) {
                    stateView?.showLoadingHidden()
                    return
                }
                saveBitmapToFile(cropped)
            }

            override fun onError(e: Throwable?) {
                stateView?.showLoadingHidden()

            }
        })
    }

    /**
     * Both flips read the bitmap currently shown, so they stack on top of earlier flips and
     * rotations.
     */
    fun flipHorizontal() {
        val flip = ImageTransforms.flipHorizontal(
            cropImageView?.getImageBitmap()
        )
        cropImageView?.setImageBitmap(flip)
    }

    fun flipVertical() {
        val flip = ImageTransforms.flipVertical(
            cropImageView?.getImageBitmap()
        )
        cropImageView?.setImageBitmap(flip)
    }

    /**
     * The angle grows by 90 on each tap and is applied to the original bitmap, not the one on
     * screen: the third tap rotates the loaded image by 270 degrees. A flip shown before a rotate
     * is therefore not carried into the rotated result.
     */
    fun rotateImage() {
        rotation += 90f
        val rotated = ImageTransforms.rotate(
            currentBitmap,
            rotation
        )
        cropImageView?.setImageBitmap(rotated)
    }

    private fun saveBitmapToFile(bitmap: Bitmap) {
        viewLifecycleOwner.lifecycleScope.launchTask {
            if (path.isBlank()) return@launchTask
            val originFile = File(path)
            val filename = originFile.name
            // For example, "scan.jpg" becomes "modified_scan.jpg", while "modified_scan.jpg" keeps
            // its name. Saving again therefore overwrites the same file instead of stacking
            // prefixes.
            val newName =
                if (filename.startsWith("modified_")) originFile.name else "modified_${originFile.name}"

            val fileDest = File(originFile.parent, newName)

            BitmapUtils.saveBitmap(fileDest, bitmap, Bitmap.CompressFormat.PNG)

            // The activity and its views are touched only on the main thread. Nothing is handed
            // back when the host is not an EditImageActivity.
            withContext(Dispatchers.Main) {
                val parentActivity = activity
                if (parentActivity is EditImageActivity) {
                    parentActivity.replaceImageAt(fileDest.absolutePath, position)
                    parentActivity.stateView.showLoading()
                }
            }
        }
    }
}
