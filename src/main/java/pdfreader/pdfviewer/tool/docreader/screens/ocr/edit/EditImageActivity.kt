package pdfreader.pdfviewer.tool.docreader.screens.ocr.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.dialog2.PickPhotoDialog
import app.image.edit.ImagePreviewAdapter
import app.image.edit.PreviewFragment
import androidx.recyclerview.widget.RecyclerView
import app.image.edit.TransitionData
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.screens.ocr.CameraActivity
import pdfreader.pdfviewer.tool.docreader.screens.ocr.gallery.GalleryActivity
import pdfreader.pdfviewer.tool.docreader.view.StateView
import ads.AdLifecycleActivity

/**
 * Reviews a list of images before they become a PDF or go to OCR: PreviewFragment first, and
 * EditImageFragment over it for one page. Continue returns the list as the activity's result.
 */
class EditImageActivity : AdLifecycleActivity() {
    lateinit var stateView: StateView
    private val imageList: MutableList<String> by lazy {
        getExtraData()?.savedImages.orEmpty().toMutableList()
    }
    private var editedPath: String? = null
    private val previewFragment: PreviewFragment?
        get() = supportFragmentManager.findFragmentByTag(TAG_PREVIEW) as? PreviewFragment

    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) addImages(it.data?.getStringArrayListExtra(KEY_LIST).orEmpty())
    }
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) addImages(listOfNotNull(it.data?.getStringExtra("data")))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_image)
        stateView = findViewById(R.id.state_view)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, PreviewFragment(), TAG_PREVIEW)
                .commit()
        }
    }

    fun getExtraData(): TransitionData? = intent?.getParcelableExtra(KEY_DATA)

    fun getImages(): MutableList<String> = imageList

    /** The editor goes over the preview, which stays as it is (its sort or drag order) for the way back. */
    fun openImageEditor(path: String, position: Int) {
        editedPath = path
        supportFragmentManager.beginTransaction()
            .apply { previewFragment?.let { hide(it) } }
            .add(R.id.fragment_container, EditImageFragment.newInstance(path, position))
            .addToBackStack(null)
            .commit()
    }

    /**
     * Puts the edited page in its slot: [position] is its place in the preview, whose order a sort or a
     * drag may have changed from this list's, where the edited image is found by its path.
     */
    fun replaceImageAt(path: String, position: Int) {
        val index = imageList.indexOf(editedPath)
        if (index >= 0) imageList[index] = path
        stateView.post {
            supportFragmentManager.popBackStackImmediate()
            (previewFragment?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter as? ImagePreviewAdapter)?.apply {
                if (position in getItems().indices) getItems()[position] = path
                notifyItemChanged(position)
            }
            stateView.showLoadingHidden()
        }
    }

    fun showImageSourceDialog() {
        PickPhotoDialog(this, 0, object : PickPhotoDialog.PickPhotoListener {
            override fun onCameraClick() {
                CameraActivity.Companion.launchForPick(cameraLauncher, this@EditImageActivity)
            }

            override fun onGalleryClick() {
                GalleryActivity.start(galleryLauncher, this@EditImageActivity, ArrayList(), true)
            }
        }).show()
    }

    private fun addImages(paths: List<String>) {
        if (paths.isEmpty()) return
        imageList.addAll(paths)
        previewFragment?.updateImageList(imageList)
    }

    fun returnResult(list: List<String>) {
        setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(KEY_LIST, ArrayList(list)))
        finish()
    }

    companion object {
        private const val KEY_DATA = "extra_data"
        const val KEY_LIST = "list_data"
        private const val TAG_PREVIEW = "preview"

        fun launch(launcher: ActivityResultLauncher<Intent>, context: Context, data: TransitionData) {
            launcher.launch(Intent(context, EditImageActivity::class.java).putExtra(KEY_DATA, data))
        }
    }
}
