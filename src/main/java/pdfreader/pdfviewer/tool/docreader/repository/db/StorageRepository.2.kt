package pdfreader.pdfviewer.tool.docreader.repository.db

import com.artifex.sonui.MainApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdfreader.pdfviewer.tool.docreader.model.FileItem
import java.io.File

object StorageRepository {
    private lateinit var appDataBase: AppDataBase

    val lastReadThumbnailFile: File by lazy {
        File(MainApp.getInstance().filesDir, "last_read_thumbnail.png")
    }

    /**
     * Returns at once; the update runs later on an IO coroutine, so callers cannot wait for it or
     * see whether it failed.
     */
    fun updateFileItem(fileItem: FileItem) {
        CoroutineScope(Dispatchers.IO).launch {
            appDataBase.getAddedRecentlyDao().updateFile(fileItem)
        }
    }
}
