/*
 * Loads every image row from MediaStore off the main thread. It then builds an "all" album plus
 * one album per parent folder and shows them as tabs, where selecting a tab filters the grid. In
 * single mode a tap returns that path at once. In multiple mode taps toggle paths in the ordered
 * selected list; each picture's 1-based place in that list is written to its selectedIndex, and
 * done returns the list. The selection can be seeded from the launch intent and comes back under
 * the same key.
 */
package pdfreader.pdfviewer.tool.docreader.screens.ocr.gallery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import ads.AdLifecycleActivity
import app.items.AlbumItem
import app.items.PictureItem
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.view.StateView
import java.io.File
import java.util.Date

/**
 * Picks images from the device's MediaStore: a grid of pictures filtered by album, one tap returns
 * one picture, or in multiple mode each tap numbers the picture and "done" returns them in that
 * order. The result is the path list under "list_data".
 */
class GalleryActivity : AdLifecycleActivity() {
    /**
     * Read lazily from the intent. It fixes single or multiple mode for the whole life of the
     * screen.
     */
    private val multiple by lazy { intent.getBooleanExtra(KEY_MULTIPLE, false) }
    /**
     * The ordered picks. This order gives the badge numbers and the order of the returned list.
     */
    private val selected = ArrayList<String>()
    /**
     * The full query result. The albums and the grid are both built from it.
     */
    private var pictures: List<PictureItem> = emptyList()
    private val albums = ArrayList<AlbumItem>()
    private lateinit var galleryAdapter: GalleryAdapter
    private lateinit var selectionAdapter: ImageSelectionAdapter
    private lateinit var stateView: StateView
    private lateinit var doneButton: MaterialButton
    private lateinit var albumTabs: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        stateView = findViewById(R.id.state_view)
        doneButton = findViewById(R.id.btn_done)
        doneButton.visibility = if (multiple) View.VISIBLE else View.GONE
        doneButton.setOnClickListener { returnResult(selected) }
        albumTabs = findViewById(R.id.tab_layout)
        // Seeded before queryPictures runs, so preselected pictures get their numbers from the
        // first display.
        selected.addAll(intent.getStringArrayListExtra(KEY_LIST).orEmpty())

        galleryAdapter = GalleryAdapter(ArrayList(), this).apply {
            setOnItemClick { _, position, item -> onPictureClick(position, item) }
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = galleryAdapter
        // Gets a copy, so its list is separate from selected. onPictureClick pushes each change
        // with replaceItems.
        selectionAdapter = ImageSelectionAdapter(ArrayList(selected), this)
        findViewById<RecyclerView>(R.id.rcv_selected).apply {
            adapter = selectionAdapter
            visibility = if (multiple) View.VISIBLE else View.GONE
        }
        albumTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showAlbum(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Sets the button for a seeded selection before anything is tapped.
        refreshDone()
        loadPictures()
    }

    private fun loadPictures() {
        stateView.showLoading()
        // The query runs on Dispatchers.IO and the rest runs on the main thread. lifecycleScope
        // cancels the work if the activity is destroyed first.
        lifecycleScope.launch {
            val found = withContext(Dispatchers.IO) { queryPictures() }
            pictures = found
            albums.clear()
            // Album 0 has a null path, which showAlbum reads as "no filter". Its cover is the
            // newest picture.
            albums.add(AlbumItem(null, getString(R.string.all), found.size, found.firstOrNull()?.picturePath, null, 0))
            // groupBy keeps the newest-first order, so each folder's cover is its newest picture.
            // A size that does not parse as a number counts as 0 in the folder total.
            found.groupBy { File(it.picturePath ?: "").parent }.forEach { (folder, items) ->
                albums.add(AlbumItem(folder, File(folder ?: "").name, items.size, items.first().picturePath, null,
                    items.sumOf { it.pictureSize?.toLongOrNull() ?: 0L }))
            }
            // Adding the first tab to an empty TabLayout selects it, which fires onTabSelected and
            // fills the grid with album 0. The loading state stays up until then.
            albumTabs.removeAllTabs()
            albums.forEach { albumTabs.addTab(albumTabs.newTab().setText("${it.folderName} (${it.numberOfPics})")) }
        }
    }

    /** Newest first, only files that exist, each numbered by its place in the selection. */
    private fun queryPictures(): List<PictureItem> {
        // This column order fixes the indexes read below: 0 path, 1 name, 2 size, 3 MIME type, 4
        // modified time, 5 id.
        val projection = arrayOf(
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media._ID
        )
        val result = ArrayList<PictureItem>()
        // A null cursor leaves the list empty. use closes the cursor when done.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows with no path, or whose file no longer exists, are skipped.
                val path = cursor.getString(0) ?: continue
                if (!File(path).exists()) continue
                // The size is passed as text and the content Uri is built from the row id.
                // DATE_MODIFIED is in seconds, so it is multiplied by 1000 for Date. The number is
                // indexOf + 1: an unpicked path gives -1 + 1 = 0, and the second pick gets 2.
                result.add(
                    PictureItem(
                        cursor.getString(1), path, cursor.getLong(2).toString(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(cursor.getLong(5).toString()).toString(),
                        cursor.getString(3), Date(cursor.getLong(4) * 1000), selected.indexOf(path) + 1
                    )
                )
            }
        }
        return result
    }

    /**
     * An out-of-range position, or album 0, gives a null folder and shows every picture.
     */
    private fun showAlbum(position: Int) {
        val folder = albums.getOrNull(position)?.path
        val shown = if (folder == null) pictures else pictures.filter { File(it.picturePath ?: "").parent == folder }
        galleryAdapter.replaceItems(shown)
        if (shown.isEmpty()) stateView.showEmpty() else stateView.showLoadingHidden()
    }

    private fun onPictureClick(position: Int, item: PictureItem) {
        val path = item.picturePath ?: return
        if (!multiple) {
            returnResult(listOf(path))
            return
        }
        // Toggles the pick. remove returns false for a path that was not picked, and that path is
        // then appended at the end.
        if (!selected.remove(path)) selected.add(path)
        // Every picture's number follows its place in the selection, so the badges renumber.
        val changed = ArrayList<Int>()
        // Example: picks A, B and C are numbered 1, 2 and 3. Tapping B removes it, C's number
        // drops to 2, and both B (now 0) and C are re-bound. The tapped position is always
        // re-bound.
        galleryAdapter.getItems().forEachIndexed { index, picture ->
            val number = selected.indexOf(picture.picturePath) + 1
            if (picture.selectedIndex != number || index == position) {
                picture.selectedIndex = number
                changed.add(index)
            }
        }
        // Renumbers the full list as well, so pictures in other albums carry correct badges when
        // showAlbum hands them to the adapter.
        pictures.forEach { it.selectedIndex = selected.indexOf(it.picturePath) + 1 }
        galleryAdapter.updateSelection(changed)
        selectionAdapter.replaceItems(selected)
        refreshDone()
    }

    /**
     * The button is disabled with no picks, and its label shows the current count.
     */
    private fun refreshDone() {
        doneButton.isEnabled = selected.isNotEmpty()
        doneButton.text = getString(R.string.format_gallery_done, selected.size)
    }

    /**
     * putStringArrayListExtra needs an ArrayList, hence the copy. Callers read the list under
     * "list_data".
     */
    private fun returnResult(paths: List<String>) {
        setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(KEY_LIST, ArrayList(paths)))
        finish()
    }

    companion object {
        private const val KEY_LIST = "list_data"
        private const val KEY_MULTIPLE = "multiple"

        /**
         * selected is the starting selection; pass an empty list for none.
         */
        fun start(launcher: ActivityResultLauncher<Intent>, activity: Activity, selected: ArrayList<String>, multiple: Boolean) {
            launcher.launch(
                Intent(activity, GalleryActivity::class.java)
                    .putStringArrayListExtra(KEY_LIST, selected)
                    .putExtra(KEY_MULTIPLE, multiple)
            )
        }
    }
}
