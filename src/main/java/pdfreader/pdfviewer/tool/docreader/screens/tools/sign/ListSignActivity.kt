/*
 * Lists the PNG files in FileUtils.getSignsDir, newest first, through a SignAdapter. Choosing one
 * finishes with RESULT_OK and a file Uri. A long press deletes both the file and its row. The add
 * button opens GalleryActivity in single mode, and the returned picture is decoded, re-encoded as
 * PNG into the signs folder and inserted at the top. updateEmpty runs after each change to show
 * the empty label when no rows remain.
 */
package pdfreader.pdfviewer.tool.docreader.screens.tools.sign

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SignAdapter
import app.files.FileUtils
import bitmap.BitmapUtils
import com.google.android.material.appbar.MaterialToolbar
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.screens.ocr.gallery.GalleryActivity
import java.io.File

/**
 * The saved signatures (PNG pictures in the signs folder): a tap returns the chosen one's Uri as
 * the result data, a long press deletes it. A picture picked in the gallery is saved there as
 * PNG and joins the list.
 */
class ListSignActivity : AppCompatActivity() {

    private lateinit var adapter: SignAdapter
    private lateinit var emptyView: View
    /**
     * A cancelled pick carries no data, so the chain stops at null and nothing is saved.
     */
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringArrayListExtra("list_data")?.firstOrNull()?.let { saveSign(it) }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, ListSignActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_sign)
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        emptyView = findViewById(R.id.tv_empty)
        // The adapter starts with the files present at creation. Later changes go through addItem
        // and removeAt, not a rescan.
        adapter = SignAdapter(savedSigns(), object : SignAdapter.Callback {
            override fun onSelected(str: String) {
                setResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(str))))
                finish()
            }

            override fun onLongClick(str: String, i: Int) {
                // Deletes the file first, then the row at adapter position i.
                File(str).delete()
                adapter.removeAt(i)
                updateEmpty()
            }
        })
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<View>(R.id.btn_add).setOnClickListener {
            GalleryActivity.start(galleryLauncher, this, ArrayList(), false)
        }
        updateEmpty()
    }

    /**
     * listFiles returns null when the folder is missing or unreadable, which gives an empty list.
     * The extension test ignores case, so "A.PNG" is included.
     */
    private fun savedSigns(): List<String> =
        FileUtils.getSignsDir(this).listFiles { file -> file.extension.equals("png", true) }
            ?.sortedByDescending { it.lastModified() }?.map { it.absolutePath } ?: emptyList()

    private fun saveSign(path: String) {
        // A picture that cannot be decoded is dropped without a message.
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        // Named by the current time in milliseconds, so separate saves get distinct names unless
        // they fall in the same millisecond.
        val file = File(FileUtils.getSignsDir(this), "sign_${System.currentTimeMillis()}.png")
        BitmapUtils.saveBitmap(file, bitmap, Bitmap.CompressFormat.PNG)
        // Inserted at 0 to match the newest-first order from savedSigns.
        adapter.addItem(file.absolutePath, 0)
        updateEmpty()
    }

    private fun updateEmpty() {
        emptyView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }
}
