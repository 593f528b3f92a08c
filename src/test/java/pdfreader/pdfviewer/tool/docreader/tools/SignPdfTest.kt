/*
 * Exercises the sign tool with real pixels. A black signature PNG goes into the signs folder, a
 * two-page text PDF is indexed through ToolFlow.home, and the tool is reached either from the home
 * tile or from the viewer's sign button. addSign goes through ListSignActivity as a screen started
 * for a result, and save leaves sticker edit mode and confirms the export dialog. The output is
 * read with org.apache.pdfbox's Loader and checked for image XObjects page by page.
 */
package pdfreader.pdfviewer.tool.docreader.tools

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.files.FileUtils
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.screens.ScreenTestSupport
import pdfreader.pdfviewer.tool.docreader.screens.activities.ViewEditorActivity
import pdfreader.pdfviewer.tool.docreader.screens.ocr.gallery.GalleryActivity
import pdfreader.pdfviewer.tool.docreader.screens.tools.sign.ListSignActivity
import pdfreader.pdfviewer.tool.docreader.tools.ToolFlow.await
import pdfreader.pdfviewer.tool.docreader.tools.ToolFlow.tapItem
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PdfiumShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels in the signature and the page it is drawn on
class SignPdfTest {
    /**
     * A getter, so the folder is looked up again on each use.
     */
    private val signs get() = FileUtils.getSignsDir(RuntimeEnvironment.getApplication())

    /**
     * Empties external storage after each test, so the next test's counts of PNGs and PDFs in the
     * signs folder start from zero.
     */
    @After fun tearDown() { FileUtils.externalStorage.listFiles()?.forEach { it.deleteRecursively() } }

    /** A black 120x40 signature picture at [path] under the signs folder's parent. */
    private fun png(path: String) = File(signs.parentFile, path).apply {
        outputStream().use { Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Lazy, so the PDF is written on first use inside the running test, once per test instance.
     */
    private val input by lazy { ToolFlow.pdf("contract.pdf", "one", "two") }

    /** From the sign tile: the 2-page PDF picked, its pages shown in the sign screen. */
    private fun openSign(): Activity = ToolFlow.follow<Activity>(ToolFlow.home(input), R.id.rll_main_sign_file).also {
        tapItem(it, R.id.rcv_fragment_file_list, 0)
        // Waits for both page thumbnails before the caller acts on them.
        awaitPages(it)
    }

    private fun awaitPages(tool: Activity) =
        await("pages") { tool.findViewById<RecyclerView>(R.id.recycler_view_pages)?.takeIf { it.adapter?.itemCount == 2 } }

    private fun shownDialog(): Dialog = await("dialog") { (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing } }

    /** The add button, the signature list (where [onList] acts first), its first signature tapped and placed. */
    private fun addSign(tool: Activity, onList: (Activity) -> Unit = {}) {
        tool.findViewById<View>(R.id.fabAdd)!!.performClick()
        // The add button starts the signature list for a result, and its recorded intent is used
        // to build that screen.
        val pick = shadowOf(tool).nextStartedActivityForResult
        val list = Robolectric.buildActivity(ListSignActivity::class.java, pick.intent).setup().get()
        onList(list)
        tapItem(list, R.id.recycler_view, 0)
        // Tapping a signature must finish the list, which then carries the chosen result.
        assertTrue(list.isFinishing)
        shadowOf(tool).receiveResult(pick.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        // The sticker's toolbar being shown means the signature is placed and in edit mode.
        await("sticker") { tool.findViewById<View>(R.id.ln_toolbar)!!.takeIf { it.isShown } }
    }

    /** A tap beside the sticker leaves edit mode; save, and the export dialog's default file. */
    private fun save(tool: Activity) {
        // A down and an up at (2, 2), 50 ms apart, form a tap in the container's corner, away from
        // the placed sticker.
        val t = SystemClock.uptimeMillis()
        val container = tool.findViewById<View>(R.id.signContainerView)!!
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2f, 2f, 0))
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2f, 2f, 0))
        tool.findViewById<View>(R.id.btn_done)!!.performClick()
        shownDialog().findViewById<View>(R.id.btn_continue)!!.performClick()
    }

    /**
     * Keeps only image XObjects from the page resources. A signature drawn on the page shows up as
     * one of them.
     */
    private fun images(page: PDPage) = page.resources.xObjectNames.map { page.resources.getXObject(it) }.filterIsInstance<PDImageXObject>()

    @Test
    fun signsPageTwoInRed() {
        png("signs/mine.png")
        val tool = openSign()
        tapItem(tool, R.id.recycler_view_pages, 1) // page 2's thumbnail
        addSign(tool) { list ->
            // Another signature from the gallery's single pick joins the saved ones as a PNG.
            list.findViewById<View>(R.id.btn_add)!!.performClick()
            val gallery = shadowOf(list).nextStartedActivityForResult
            assertEquals(GalleryActivity::class.java.name, gallery.intent.component!!.className)
            // The gallery's result carries the picked path in the list_data string list.
            shadowOf(list).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("list_data", arrayListOf(png("scan.jpg").path)))
            // Two PNGs are now in the folder: mine.png and the imported copy.
            assertEquals(2, signs.listFiles()!!.count { it.extension == "png" })
        }
        tool.findViewById<View>(R.id.btn_color)!!.performClick()
        val colors = shownDialog()
        colors.findViewById<RecyclerView>(R.id.recyclerView)!!.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
            .findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        colors.findViewById<View>(R.id.btn_continue)!!.performClick()
        save(tool)
        await("result screen") { tool.findViewById<View>(R.id.tv_file_path)?.takeIf { it.isShown } }

        // The signed PDF is written into the signs folder and must be the only PDF there.
        Loader.loadPDF(signs.listFiles()!!.single { it.extension == "pdf" }).use { doc ->
            assertEquals(2, doc.numberOfPages)
            val image = images(doc.getPage(1)).single().image
            // Masks off alpha and compares the RGB at the centre of the page 2 signature image.
            assertEquals(0xE22400, image.getRGB(image.width / 2, image.height / 2) and 0xFFFFFF)
            assertTrue(images(doc.getPage(0)).isEmpty())
        }
        // The source PDF stays unsigned.
        Loader.loadPDF(input).use { assertTrue(images(it.getPage(0)).isEmpty()) }
    }

    @Test
    fun viewerSignButtonReopensTheSignedFile() {
        png("signs/mine.png")
        // Used only for its setup: storage access, indexing of the input and the tools service
        // binding.
        ToolFlow.home(input)
        val viewer = Robolectric.buildActivity(ViewEditorActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.fromFile(input))).setup().get()
        val sign = viewer.getString(R.string.text_sign_file)
        // Searches the viewer's whole view tree for a visible Button whose text equals the sign
        // label.
        await("sign button") { ScreenTestSupport.views(viewer.window.decorView).firstOrNull { it is Button && it.text == sign && it.isShown } }.performClick()
        val started = shadowOf(viewer).nextStartedActivityForResult
        assertEquals(69906, started.requestCode)
        @Suppress("UNCHECKED_CAST")
        val tool = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup().get()
        awaitPages(tool)
        addSign(tool)
        save(tool)
        // takeIf yields null until the tool is finishing, so await keeps polling until then.
        await("signed") { tool.isFinishing.takeIf { it } }
        val signed = File(shadowOf(tool).resultIntent.getStringExtra("filePath")!!)
        Loader.loadPDF(signed).use { assertEquals(1, images(it.getPage(0)).size) }
        // Handing the tool's result back makes the viewer finish and open the signed file's URI.
        shadowOf(viewer).receiveResult(started.intent, shadowOf(tool).resultCode, shadowOf(tool).resultIntent)
        assertTrue(viewer.isFinishing)
        assertEquals(Uri.fromFile(signed), shadowOf(viewer.application).nextStartedActivity.data)
    }

    @Test
    fun signingWithNoStickerWritesNothing() {
        val tool = openSign()
        tool.findViewById<View>(R.id.btn_done)!!.performClick()
        // Polls until any toast has been shown, and then checks its text.
        await("toast") { ShadowToast.getTextOfLatestToast() }
        assertEquals(tool.getString(R.string.text_empty_sign), ShadowToast.getTextOfLatestToast())
        // With no sticker placed, no PDF is written.
        assertTrue(signs.listFiles()!!.none { it.extension == "pdf" })
    }
}
