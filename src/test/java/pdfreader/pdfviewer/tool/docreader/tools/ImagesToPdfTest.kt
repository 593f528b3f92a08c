/*
 * Drives the images-to-PDF tool end to end with real pixels. Three PNGs of different sizes are
 * written to storage, indexed, and served by a fake MediaStore provider so the gallery lists them.
 * Each screen is built from the intent the previous one started for a result, and its result
 * intent is handed back by hand, so the steps must run in the order gallery, editor, output. The
 * output PDF's page boxes are read with PDFBox to check which pictures survived, in what order and
 * in what shape.
 */
package pdfreader.pdfviewer.tool.docreader.tools

import android.app.Activity
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.files.FileUtils
import app.image.edit.SortOrder
import com.isseiaoki.simplecropview.CropImageView
import com.tom_roush.pdfbox.pdmodel.PDDocument
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowContentResolver
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.tools.ToolScreens.await
import pdfreader.pdfviewer.tool.docreader.tools.ToolScreens.clickItem
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: the editor decodes, rotates and saves the picture
class ImagesToPdfTest {
    /**
     * Writes a blank PNG of the given pixel size under DCIM in external storage and stamps its
     * modification time. The sizes differ so that each output page can be told apart by its media
     * box.
     */
    private fun picture(name: String, width: Int, height: Int, modified: Long) = File(FileUtils.externalStorage, "DCIM/$name").apply {
        parentFile?.mkdirs()
        outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        setLastModified(modified)
    }

    /** Starts the activity [from] asked for a result, and returns it. */
    private fun started(from: Activity): Pair<Activity, android.content.Intent> {
        // Robolectric launches nothing, so the intent recorded by startActivityForResult is read
        // and its named class is built and set up. The intent is returned as well, because
        // receiveResult must be given that same intent.
        val intent = shadowOf(from).nextStartedActivityForResult.intent
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get() to intent
    }

    private fun row(activity: Activity, index: Int, id: Int) {
        val list = await("rows") { ToolScreens.shown<RecyclerView>(activity, R.id.recycler_view) }
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is measured and laid out 4000 pixels tall, which holds every row.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(id)!!.performClick()
        // A condition that is true at once only idles the main looper, so the work posted by the
        // click runs before the caller goes on.
        await("click") { true }
    }

    @Test
    fun threePicturesSortedOneDeletedOneRotatedGiveTwoPages() {
        // The file times rise from a to c. The provider below ranks the rows by its own
        // date_modified column instead.
        val pictures = listOf(picture("a.png", 300, 200, 1_000_000), picture("b.png", 320, 470, 2_000_000), picture("c.png", 150, 100, 3_000_000))
        ToolScreens.scan()
        // The device's MediaStore: the gallery's query gets the pictures, newest first.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
                MatrixCursor(projection ?: arrayOf()).apply {
                    // Only the images content URI gets rows, and any other URI gets an empty
                    // cursor with the asked-for columns. Each asked-for column is looked up in the
                    // map, and a column the map lacks reads as null. In the map, date_modified is
                    // 1000, 999 and 998 and _id is 1, 2 and 3 for a, b and c.
                    if (uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI) pictures.forEachIndexed { i, f ->
                        addRow(projection!!.map { mapOf("_data" to f.absolutePath, "_display_name" to f.name, "_size" to f.length(),
                            "mime_type" to "image/png", "date_modified" to 1000L - i, "_id" to i + 1L)[it] })
                    }
                }
            // The provider's write and type calls do nothing and return null or 0.
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        })
        val tool = ToolScreens.openTool(R.id.rll_main_image_to_pdf)

        val (gallery, galleryIntent) = started(tool)
        // Selects all three gallery rows, each click waiting until three items are listed.
        for (i in 0..2) clickItem(gallery, R.id.recycler_view, i, count = 3)
        gallery.findViewById<View>(R.id.btn_done)!!.performClick()
        // Passes the gallery's result intent back to the tool as its own result.
        shadowOf(tool).receiveResult(galleryIntent, Activity.RESULT_OK, shadowOf(gallery).resultIntent)

        val (edit, editIntent) = started(tool)
        // Newest first (c, b, a), then c deleted and b rotated: the rotated page lands in b's slot.
        ToolScreens.shown<Toolbar>(edit, R.id.toolbar)!!.menu.performIdentifierAction(R.id.menu_more, 0)
        // Picks the dialog entry at TIME_DESC's enum ordinal, which relies on the dialog listing
        // the sort orders in enum order.
        ToolFlow.latestDialog().listView.performItemClick(null, SortOrder.TIME_DESC.ordinal, 0)
        // After the sort, row 0 is c. Deleting it shifts b up to row 0, so the crop button on row
        // 0 opens b.
        row(edit, 0, R.id.btn_delete)
        row(edit, 0, R.id.btn_crop)
        // Waits until the crop view is shown and its decoded bitmap is loaded, so the rotation
        // acts on the picture.
        val crop = await("picture in the editor") { ToolScreens.shown<CropImageView>(edit, R.id.cropImageView)?.takeIf { it.imageBitmap != null } }
        val menu = ToolScreens.shown<Toolbar>(edit, R.id.toolbar)!!.menu
        menu.performIdentifierAction(R.id.menu_rotate, 0)
        // Rotation swaps b's 320x470 to 470x320.
        assertEquals(470 to 320, crop.imageBitmap.width to crop.imageBitmap.height)
        menu.performIdentifierAction(R.id.menu_done, 0)
        await("back in review, two pictures left") { ToolScreens.shown<RecyclerView>(edit, R.id.recycler_view)?.adapter?.takeIf { it.itemCount == 2 } }
        edit.findViewById<View>(R.id.btn_continue)!!.performClick()
        shadowOf(tool).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).resultIntent)

        // Polls for up to 30 seconds until there is exactly one output PDF that PDFBox can load. A
        // half-written file fails to load and keeps the wait going.
        val out = await("images PDF", 30) { ToolScreens.outputs().singleOrNull()?.takeIf { f -> runCatching { PDDocument.load(f).close() }.isSuccess } }
        val sizes = PDDocument.load(out).use { doc -> doc.pages.map { it.mediaBox.width.toInt() to it.mediaBox.height.toInt() } }
        // The page size equals the picture's pixel size: first the rotated b, then a.
        assertEquals(listOf(470 to 320, 300 to 200), sizes)
    }
}
