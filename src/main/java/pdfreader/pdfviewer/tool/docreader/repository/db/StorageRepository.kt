package pdfreader.pdfviewer.tool.docreader.repository.db

import android.content.Context
import com.artifex.sonui.MainApp
import app.model.AddedFiles
import app.model.ReadingNotice
import app.model.TrashItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlin.math.min
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.model.FileItem
import utils.FileHelper
import app.files.ToastUtils

object StorageRepository {

    /**
     * Must be assigned before any DAO-backed call, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appDataBase: AppDataBase

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * 3 × 24 × 60 = 4320.
     */
    private val minutesThreeDays: Int by lazy { TimeUnit.DAYS.toMinutes(3L).toInt() }

    fun updateRecentDocument(readingNotice: ReadingNotice) {
        scope.launch {
            FileHelper.updateRecentDocument(MainApp.h(), readingNotice)
        }
    }

    fun addRecyclebin(items: List<TrashItem>) {
        scope.launch {
            appDataBase.trashDao.insertTrashFiles(*items.toTypedArray())
        }
    }

    fun deleteRecyclebin(items: List<TrashItem>) {
        scope.launch {
            appDataBase.trashDao.deleteTrashFiles(items)
        }
    }

    /**
     * Blocks the calling thread until the query returns, so calling it on the main thread stalls
     * the UI.
     */
    fun getFileItemBlocking(path: String): FileItem? = runBlocking {
        appDataBase.fileItemDao.getFileByPath(path)
    }

    suspend fun resetAddedRecentlyIfNeed(addedFiles: AddedFiles?): Boolean = withContext(Dispatchers.IO) {
        // Null input deletes nothing and reports false.
        val notice = addedFiles ?: return@withContext false
        val deletedRecently = notice.notifyCount <= 0 &&
            System.currentTimeMillis() - notice.lastReadRecentAddViewTimeMil >= minutesThreeDays
        if (deletedRecently) {
            // A blank type clears every entry; otherwise only entries whose path equals type are
            // removed.
            if (notice.isTypeBlank) {
                appDataBase.fileDao.deleteAll()
            } else {
                appDataBase.fileDao.deleteByPath(notice.type)
            }
        }
        deletedRecently
    }

    fun addBookmark(context: Context) {
        scope.launch {
            withContext(Dispatchers.Main) {
                ToastUtils.showToast(context, context.getString(R.string.toast_added_bookmark))
            }
        }
    }

    fun removeBookmark(context: Context) {
        scope.launch {
            withContext(Dispatchers.Main) {
                ToastUtils.showToast(context, context.getString(R.string.toast_removed_file))
            }
        }
    }

    fun loadedFiles(onLoaded: () -> Unit) {
        scope.launch {
            withContext(Dispatchers.Main) {
                onLoaded()
            }
        }
    }

    suspend fun run(
        block: suspend CoroutineScope.() -> Unit,
        fallback: suspend CoroutineScope.() -> Unit
    ) {
        coroutineScope {
            try {
                block()
            } catch (e: Exception) {
                e.printStackTrace()
                fallback()
            }
        }
    }

    fun getLastReadPage(path: String?, callback: (Int) -> Unit) {
        // A null path still gets its callback with 0 on the main thread, so callers always receive
        // exactly one answer.
        if (path == null) {
            scope.launch {
                withContext(Dispatchers.Main) {
                    callback(0)
                }
            }
            return
        }
        scope.launch {
            run(
                block = {
                    val fileItem = appDataBase.fileItemDao.getFileByPath(path)
                    withContext(Dispatchers.Main) {
                        // Clamps a stored page beyond the document's length, e.g. page 12 with
                        // pageCount 10 reports 10.
                        callback(if (fileItem == null) 0 else min(fileItem.page, fileItem.pageCount))
                    }
                },
                fallback = {
                    withContext(Dispatchers.Main) {
                        callback(0)
                    }
                }
            )
        }
    }

}
