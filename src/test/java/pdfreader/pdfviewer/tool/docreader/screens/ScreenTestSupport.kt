/*
 * Helpers the screen tests call to grant storage access, poll until background work shows a
 * result, and read texts from lists and dialogs.
 */
package pdfreader.pdfviewer.tool.docreader.screens

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.files.FileUtils
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import pdfreader.pdfviewer.tool.docreader.R

/** What the screen tests share: storage access, waiting for background work, reading lists. */
object ScreenTestSupport {
    fun grantStorage() {
        ShadowEnvironment.addExternalDir(FileUtils.externalStorage.path)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    /**
     * Each round idles the main looper so queued UI work runs, then returns the first non-null
     * value of get; callers map false to null with takeIf. It fails after millis (10 s by default)
     * and sleeps 20 ms between rounds so background threads can progress.
     */
    fun <T : Any> await(what: String, millis: Long = 10_000, get: () -> T?): T {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun texts(list: RecyclerView, id: Int): List<String> {
        // Measuring at an exact 1080 by 1920 and laying out makes the list create its child rows.
        // Only attached rows are read, and rows without the id are skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    /**
     * Depth-first: the view itself first, then each child's subtree in order.
     */
    fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The names the home list shows on its visible pages. */
    fun homeTitles(root: View): List<String> = views(root).filter { it.id == R.id.rcv_fragment_file_list && it.isShown }
        .flatMap { texts(it as RecyclerView, R.id.txv_item_item_file__title) }

    fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_continue)!!.performClick()
}
