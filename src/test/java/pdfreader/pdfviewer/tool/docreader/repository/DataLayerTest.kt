/*
 * Exercises the file, storage and trash repositories against real files in the app's external
 * storage folder under Robolectric. Tests write small documents and call scan to index them. They
 * watch repository flows through collectors launched on the IO dispatcher, each keeping the latest
 * emitted value in an AtomicReference. Results arrive asynchronously and some work posts to the
 * main looper, so every check goes through await, which idles the looper and polls until a value
 * appears or 10 s pass. After each test the collectors are cancelled and the storage folder is
 * emptied, so no test sees another's files.
 */
package pdfreader.pdfviewer.tool.docreader.repository

import android.os.Looper
import app.files.FileUtils
import app.model.DocumentType
import app.model.Result
import app.model.TrashItem
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pdfreader.pdfviewer.tool.docreader.model.FileItem
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

@OptIn(DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * A getter, so the application is looked up on each use.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val collectors = mutableListOf<Job>()

    @After
    fun tearDown() {
        collectors.forEach { it.cancel() }
        FileUtils.externalStorage.listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * Returns the first non-null value of get. Callers turn a condition into a value with takeIf,
     * so false and null both mean keep polling. The main looper is idled each round for work
     * posted to it. The 10 s deadline is real time, and the 20 ms sleep lets IO threads progress;
     * fail throws, which ends the loop.
     */
    private fun <T : Any> await(what: String, get: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /**
     * The collector keeps running until tearDown cancels it. ref stays null until the first
     * emission, so an await on it also waits for that first value.
     */
    private fun <T> latest(flow: Flow<T>): AtomicReference<T?> {
        val ref = AtomicReference<T?>()
        collectors += GlobalScope.launch(Dispatchers.IO) { flow.collect { ref.set(it) } }
        return ref
    }

    /**
     * Parent folders are made for nested names such as Docs/report.pdf; the written text is what
     * the bin test reads back after a restore.
     */
    private fun document(name: String): File =
        File(FileUtils.externalStorage, name).apply { parentFile?.mkdirs(); writeText("content of $name") }

    /** Scans and waits until the given files are indexed. */
    private fun scan(vararg indexed: File) {
        Thread.sleep(350) // loadFiles ignores a call within 300 ms of the last one
        FileRepository.getInstance().loadFiles()
        // First waits for the whole scan, then for a database row for each given file; scan() with
        // no files waits only for the scan.
        await("scan") { FileRepository.getInstance().isLoaded().takeIf { it } }
        for (file in indexed) await("${file.name} indexed") { StorageRepository.getFileBlocking(file.absolutePath) }
    }

    private fun names(result: Result<List<FileItem>>?) =
        (result as? Result.Success)?.value?.map { it.file.name }?.sorted()

    @Test
    fun scanListsDocumentsPerTypeAndDropsDeletedOnes() {
        val pdf = document("Docs/report.pdf")
        val letter = document("letter.docx")
        // The ALL list awaited below holds only the docx and the pdf, so this file is never
        // listed.
        document("notes.mp3")
        scan(pdf, letter)
        val pdfs = latest(FileRepository.getInstance().getItems(DocumentType.PDF))
        await("pdf list") { names(pdfs.get())?.takeIf { it == listOf("report.pdf") } }
        val all = latest(FileRepository.getInstance().getItems(DocumentType.ALL))
        await("all list") { names(all.get())?.takeIf { it == listOf("letter.docx", "report.pdf") } }

        pdf.delete()
        scan()
        // The PDF flow taken before the delete must itself drop to empty, not only a fresh query.
        await("pdf gone") { names(pdfs.get())?.takeIf { it.isEmpty() } }
    }

    @Test
    fun bookmarkOnAndOff() {
        val pdf = document("book.pdf")
        scan(pdf)
        StorageRepository.addBookmark(context, pdf)
        await("bookmarked") { StorageRepository.isBookmarked(pdf.absolutePath).takeIf { it } }
        StorageRepository.removeBookmark(context, pdf)
        await("unbookmarked") { (!StorageRepository.isBookmarked(pdf.absolutePath)).takeIf { it } }
    }

    @Test
    fun recycleBinMovesRestoresDeletesAndPurges() {
        val first = document("first.pdf")
        val second = document("second.docx")
        scan(first, second)
        val trash = latest(TrashRepository.getItemsFlow())
        TrashRepository.trashFiles(context, listOf(first, second))
        val items = await("two in the bin") { trash.get()?.takeIf { it.size == 2 } }
        assertFalse(first.exists() || second.exists())
        // Each freshly binned item reports 90 days left.
        assertTrue(items.all { TrashRepository.getRemainingDays(it) == 90 })

        val firstItem = items.first { it.filePath == first.absolutePath }
        val secondItem = items.first { it.filePath == second.absolutePath }
        TrashRepository.restoreItemsAsync(context, listOf(firstItem))
        await("restored") { trash.get()?.takeIf { it.size == 1 } }
        assertTrue(first.exists())
        TrashRepository.deleteForeverAsync(listOf(secondItem))
        await("deleted forever") { trash.get()?.takeIf { it.isEmpty() } }
        // Deleting forever also removes the copy kept in the bin folder.
        assertFalse(File(secondItem.savedRecyclePath).exists())

        val oldCopy = File(TrashRepository.getTrashDir(context), "old.pdf").apply { writeText("old") }
        // Binned 91 days ago, one day past the 90 a new item gets; await expects both the row and
        // its copy to go with no further call from the test.
        val old = TrashItem("/gone/old.pdf", oldCopy.absolutePath, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(91), false)
        StorageRepository.addItems(listOf(old))
        await("purged") { trash.get()?.takeIf { it.isEmpty() && !oldCopy.exists() } }
    }

    @Test
    fun aFileThatCannotBeMovedLeavesTheOthersInTheBin() {
        val kept = document("kept.pdf")
        val vanished = document("vanished.pdf")
        scan(kept, vanished)
        assertTrue(vanished.delete()) // gone between listing and the move
        val trash = latest(TrashRepository.getItemsFlow())
        TrashRepository.trashFiles(context, listOf(kept, vanished))
        // singleOrNull with a predicate gives null until exactly one item has kept.pdf's path.
        val item = await("kept.pdf in the bin") { trash.get()?.singleOrNull { it.filePath == kept.absolutePath } }
        assertFalse(kept.exists())
        TrashRepository.restoreItemsAsync(context, listOf(item))
        await("restored") { trash.get()?.takeIf { it.isEmpty() } }
        // This is the text document wrote, so the restored file has its old content.
        assertEquals("content of kept.pdf", kept.readText())
    }

    @Test
    fun recentlyAddedIsCountedPerType() {
        scan(document("old.pdf"))
        // old.pdf comes from the earlier scan and is not counted, so the counts are two PDFs, one
        // Word file and three in ALL.
        scan(document("new1.pdf"), document("new2.pdf"), document("new.docx"))
        val counts = latest(StorageRepository.getAllAddedRecently())
        val map = await("counts") { counts.get()?.takeIf { it.size == 3 } }
        assertEquals(2, map[DocumentType.PDF]!!.notifyCount)
        assertEquals(1, map[DocumentType.WORD]!!.notifyCount)
        assertEquals(3, map[DocumentType.ALL]!!.notifyCount)
    }

    @Test
    fun aRemovedFileOfAnotherTypeLeavesTheBadgeAlone() {
        scan(document("old.pdf"))
        scan(document("new1.pdf"))
        val letter = document("letter.docx")
        scan(letter)
        letter.delete()
        scan(document("new2.pdf"))
        val counts = latest(StorageRepository.getAllAddedRecently())
        val pdfs = await("pdf record with both new files") { counts.get()?.get(DocumentType.PDF)?.takeIf { it.fileCount == 2L } }
        assertEquals(2, pdfs.notifyCount)
    }

    @Test
    fun lastReadPageIsKeptAndRenameMovesTheRow() {
        val pdf = document("read.pdf")
        scan(pdf)
        // Page 3 is saved; the awaits then check the row and that this file became the recent
        // document.
        StorageRepository.saveLastRead(pdf.absolutePath, 3, 10, null)
        await("page saved") { StorageRepository.getFileBlocking(pdf.absolutePath)?.takeIf { it.page == 3 } }
        await("recent document") { StorageRepository.getRecentDocument().takeIf { it.filePath == pdf.absolutePath } }

        val renamed = File(pdf.parentFile, "renamed.pdf")
        assertTrue(pdf.renameTo(renamed))
        FileRepository.getInstance().renameFile(pdf, renamed)
        // getFile suspends, hence runBlocking. There is no await here, so the row must have moved
        // by the time renameFile returns, keeping page 3 and leaving no row at the old path.
        assertEquals(3, runBlocking { StorageRepository.getFile(renamed.absolutePath) }!!.page)
        assertEquals(null, StorageRepository.getFileBlocking(pdf.absolutePath))
    }
}
