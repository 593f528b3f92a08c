package pdfreader.pdfviewer.tool.docreader.service

import android.app.Notification
import android.app.NotificationManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pdfreader.pdfviewer.tool.docreader.screens.HomeScreen
import pdfreader.pdfviewer.tool.docreader.screens.HomeScreen.await
import pdfreader.pdfviewer.tool.docreader.screens.HomeScreen.awaitShown
import pdfreader.pdfviewer.tool.docreader.tools.ToolFlow

/** The new-file watcher: started from the home screen, it notifies a new PDF and keeps the home list in step. */
@RunWith(RobolectricTestRunner::class)
class FileWatcherTest {
    @After fun tearDown() = HomeScreen.clear()

    @Test
    fun newPdfIsNotifiedAndListedAndDeletingItUnlistsIt() {
        val app = RuntimeEnvironment.getApplication()
        HomeScreen.grantStorage(true)
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        HomeScreen.document("old.pdf", 1000)
        val controller = HomeScreen.launch()
        val home = controller.get()
        awaitShown(home, listOf("old.pdf"))
        controller.pause().resume() // back on the home screen, its window shown: the after-permission chain starts the watcher
        val start = shadowOf(app).nextStartedService
        assertEquals(FileJobServiceBelow24::class.java.name, start.component!!.className)
        val service = Robolectric.buildService(FileJobServiceBelow24::class.java, start).create().startCommand(0, 1)
        // Robolectric's FileObserver watches through java.nio's WatchService, one thread per watched folder
        await("storage watched") { Thread.getAllStackTraces().keys.firstOrNull { it.name == "ShadowFileObserver" } }

        val pdf = ToolFlow.pdf("new.pdf", "fresh")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        await("new-file notification", { notifications.allNotifications }) {
            notifications.allNotifications.firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == "new.pdf" }
        }
        awaitShown(home, listOf("new.pdf", "old.pdf"))

        pdf.delete()
        awaitShown(home, listOf("old.pdf"))
        service.destroy()
    }
}
