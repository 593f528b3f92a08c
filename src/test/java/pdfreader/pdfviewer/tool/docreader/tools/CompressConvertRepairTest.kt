/*
 * Runs the compress, convert and repair tools against the job server that ToolFlow starts before
 * each test and stops after it. Input PDFs are built with PDFBox. fromTile and fromMenu open a
 * tool from the Tools tab or from a file's more menu, and pickFormat and export walk the format
 * list and the export dialog to the resulting file. Outputs are checked by size, page count,
 * extracted text, or the soundness of the cross-reference section. Teardown empties external
 * storage so files never carry over between tests.
 */
package pdfreader.pdfviewer.tool.docreader.tools

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.convertformat.ConvertFormatAdapter
import app.files.FileUtils
import app.tools.ToolConfig
import app.tools.ToolType
import jobserver.JobServer
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdfwriter.compress.CompressParameters
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.screens.HomeScreen
import pdfreader.pdfviewer.tool.docreader.screens.activities.MainActivity
import pdfreader.pdfviewer.tool.docreader.screens.activities.handle_files.HandleConvertFileActivity
import pdfreader.pdfviewer.tool.docreader.screens.tools.DevelopmentToolsActivity
import pdfreader.pdfviewer.tool.docreader.tools.ToolFlow.await
import pdfreader.pdfviewer.tool.docreader.tools.ToolFlow.tapItem
import java.awt.image.BufferedImage
import java.io.File

/** Compress, convert (tile, file menu, another app's intent), repair, through the job server. */
@RunWith(RobolectricTestRunner::class)
class CompressConvertRepairTest {
    /**
     * The server is set in setUp and stopped in tearDown, one per test.
     */
    private lateinit var server: JobServer

    @Before fun setUp() { server = ToolFlow.startServer() }

    @After fun tearDown() {
        server.stop()
        // listFiles can return null, so the safe call skips the cleanup when storage cannot be
        // listed.
        FileUtils.externalStorage.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** From the Tools tab: [tile], the PDF type at [type] in the list, the one file. */
    private fun fromTile(tile: Int, type: Int, input: File): Activity {
        val main = ToolFlow.home(input)
        // Position 3 of the bottom bar is the Tools tab, per the doc comment.
        tapItem(main, R.id.bottomBar, 3)
        val tool: Activity = ToolFlow.follow(main, tile)
        tapItem(tool, R.id.recycler_view, type)
        // The list holds the single input file, so position 0 picks it.
        tapItem(tool, R.id.rcv_fragment_file_list, 0)
        return tool
    }

    /** From the home list: the file's more menu, Convert, the format list. */
    private fun fromMenu(input: File): Activity {
        val main = ToolFlow.home(input) as MainActivity
        HomeScreen.row(main, input.name).findViewById<View>(R.id.imv_item_item_file__more__choose)!!.performClick()
        HomeScreen.inDialog<View>(R.id.btn_convert).performClick()
        // The Convert action starts the tool screen, whose intent is replayed here into a built
        // DevelopmentToolsActivity.
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(DevelopmentToolsActivity::class.java, intent).setup().get()
    }

    /** Taps format [position] of the format list (the convert dialog's, or the screen's). */
    private fun pickFormat(tool: Activity, position: Int, inDialog: Boolean = false) {
        // The list is accepted only once its adapter is the format adapter; in the dialog case,
        // only if the latest dialog is still showing.
        val list = await("formats") {
            (if (inDialog) ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(R.id.recycler_view)
            else tool.findViewById<RecyclerView>(R.id.recycler_view))?.takeIf { it.adapter is ConvertFormatAdapter }
        }
        // measure(0, 0) passes unspecified specs, and the layout then creates view holders so the
        // position can be found and clicked.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Confirms the export dialog and waits for the result screen's path. */
    private fun export(tool: Activity): File {
        await("export dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_continue)?.takeIf { it.isShown } }.performClick()
        val path = await("result screen") { tool.findViewById<TextView>(R.id.tv_file_path)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        // The path text may be a bare path or a labelled one; if it is not a file, the part after
        // ": " is used, so "Path: /a/b.txt" gives /a/b.txt.
        return File(path).takeIf { it.isFile } ?: File(path.substringAfter(": ").trim())
    }

    private fun text(file: File) = Loader.loadPDF(file).use { PDFTextStripper().getText(it) }

    @Test
    fun compressShrinksAPdfWithALargeImageAndKeepsItsPages() {
        val input = ToolFlow.pdf("photo.pdf", "first", "second").apply {
            Loader.loadPDF(readBytes()).use { doc ->
                val picture = BufferedImage(1600, 1600, BufferedImage.TYPE_INT_RGB)
                // x and y are mixed into varied colours across all 1600×1600 pixels, so the
                // lossless image is large.
                for (x in 0 until 1600) for (y in 0 until 1600) picture.setRGB(x, y, (x * 7 xor y * 13) * 2654435761L.toInt())
                PDPageContentStream(doc, doc.getPage(0), PDPageContentStream.AppendMode.APPEND, true).use {
                    // The image goes onto page 0 in APPEND mode, and the file is saved over
                    // itself, so the input keeps its two pages.
                    it.drawImage(LosslessFactory.createFromImage(doc, picture), 50f, 100f, 400f, 400f)
                }
                doc.save(this)
            }
        }
        val out = export(fromTile(R.id.rll_main_compress_file, 0, input))
        // The message shows both sizes if the output is not smaller.
        assertTrue("${out.length()} < ${input.length()}", out.length() < input.length())
        assertEquals(2, Loader.loadPDF(out).use { it.numberOfPages })
    }

    @Test
    fun convertPdfToTxtFromTheTileAndFromTheFileMenu() {
        val input = ToolFlow.pdf("notes.pdf", "alpha words", "beta words")
        val tool = fromTile(R.id.rll_main_convert_file, 1, input)
        // Format position 2 of the dialog's list yields a .txt file, as the next assertion checks.
        pickFormat(tool, 2, inDialog = true)
        val out = export(tool)
        assertEquals("txt", out.extension)
        assertTrue(out.readText().contains("alpha words") && out.readText().contains("beta words"))
        // The file menu's Convert opens the format list for the file and ends on the same screen.
        out.delete()
        val menu = fromMenu(input)
        pickFormat(menu, 2)
        assertTrue(export(menu).readText().contains("beta words"))
    }

    @Test
    fun anUnsupportedPairEndsOnTheErrorScreen() {
        val tool = fromMenu(ToolFlow.pdf("memo.pdf", "hello"))
        pickFormat(tool, 0) // DOC: no served package writes it
        await("export dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_continue)?.takeIf { it.isShown } }.performClick()
        // The error screen is recognised by its cancel button carrying the retry text.
        val retry = await("error screen") { tool.findViewById<Button>(R.id.btnCancel)?.takeIf { it.text == tool.getString(R.string.text_retry) } }
        assertTrue(retry.isShown)
        assertEquals(tool.getString(R.string.format_text_error_tools_api, tool.getString(ToolType.CONVERT.titleRes)),
            tool.findViewById<TextView>(R.id.tvTools)!!.text.toString())
    }

    @Test
    fun anotherAppsConvertIntentOpensTheFormatListForItsFile() {
        val source = ToolFlow.pdf("shared.pdf", "shared text")
        val uri = Uri.parse("content://other.app.files/docs/shared.pdf")
        // Reads of this content URI return the source PDF's bytes, standing in for another app's
        // file provider.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(uri, source.inputStream())
        val handler = Robolectric.buildActivity(HandleConvertFileActivity::class.java,
            Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")).setup().get()
        // The handler starts two activities: first the tool, which is awaited, then the home
        // screen, which the next line checks.
        val intents = listOf(await("tool") { shadowOf(handler).nextStartedActivity }, shadowOf(handler).nextStartedActivity)
        assertEquals(MainActivity::class.java.name, intents[1].component!!.className) // home under the tool
        val config = intents[0].getParcelableExtra<ToolConfig>("config")!!
        assertEquals(ToolType.CONVERT, config.toolType)
        // The config's file path is a readable PDF holding the shared text, so the handler copied
        // the content into a local file.
        assertEquals("shared text", text(File(config.filePath)).trim())
        val tool = Robolectric.buildActivity(DevelopmentToolsActivity::class.java, intents[0]).setup().get()
        val formats = await("formats") { tool.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        // A 4000-pixel-high layout leaves room to lay out the format rows whose texts are read.
        formats.measure(0, 0); formats.layout(0, 0, 1080, 4000)
        assertTrue(ToolFlow.texts(formats).containsAll(listOf("DOCX", "TXT", "JPG")))
    }

    @Test
    fun repairRewritesADamagedCrossReferenceTable() {
        val file = ToolFlow.pdf("broken.pdf", "still here").apply {
            // Saving with no compression writes a plain-text cross-reference table, which the
            // regexes below can edit.
            Loader.loadPDF(readBytes()).use { it.save(this, CompressParameters.NO_COMPRESSION) }
            val bytes = readBytes().toString(Charsets.ISO_8859_1)
            // Every ten-digit in-use offset becomes 1, and startxref becomes 99, so the table no
            // longer points at real objects.
            writeBytes(bytes.replace(Regex("\\d{10} 00000 n"), "0000000001 00000 n")
                .replace(Regex("startxref\\s+\\d+"), "startxref\n99").toByteArray(Charsets.ISO_8859_1))
        }
        // The file must really be damaged before the repair runs.
        assertFalse(xrefSound(file))
        ToolScreens.bindToolsService()
        val tool = Robolectric.buildActivity(DevelopmentToolsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DevelopmentToolsActivity::class.java)
                .putExtra("config", ToolConfig.create(ToolType.FIX, file.absolutePath))).setup().get()
        // The tool screen runs the repair itself and finishes; no button is tapped.
        await("tool finished") { tool.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(tool).resultCode)
        // The result path is the input path, so the repair rewrites the file in place.
        assertEquals(file.absolutePath, shadowOf(tool).resultIntent.getStringExtra("filePath"))
        assertTrue(xrefSound(file))
        assertEquals("still here", text(file).trim())
    }

    /** Whether the file's startxref points at its cross-reference section. */
    private fun xrefSound(file: File): Boolean {
        val bytes = file.readBytes().toString(Charsets.ISO_8859_1)
        // Only the last startxref counts, because the final one is the one a reader follows.
        val at = Regex("startxref\\s+(\\d+)").findAll(bytes).last().groupValues[1].toInt()
        // Sound means the offset lies inside the file and the text there begins with "xref" or an
        // "N G obj" header. An offset of 99 fails unless byte 99 happens to start one of these.
        return at < bytes.length && Regex("^(xref|\\d+ \\d+ obj)").containsMatchIn(bytes.substring(at))
    }
}
