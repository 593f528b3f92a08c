package pdfreader.pdfviewer.tool.docreader.repository.db

import android.content.Context
import android.graphics.Bitmap
import bitmap.BitmapUtils
import com.artifex.sonui.MainApp
import coroutine.CoroutineUtils
import app.model.AddedFiles
import app.model.DocumentType
import app.model.ReadingNotice
import app.model.TrashItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import pdfreader.pdfviewer.tool.docreader.model.FileIconType
import pdfreader.pdfviewer.tool.docreader.model.FileItem
import recent.RecentDocumentUtils
import remoteconfig.RemoteConfigUtils
import java.io.File
import java.util.concurrent.TimeUnit

object StorageRepository {

    private var job: Job? = null
    private lateinit var appDataBase: AppDataBase
    val clearIntervalMinute: Int by lazy { 24 * 60 * 3 } // 3 days
    val thumbnailFile: File by lazy {
        val app = MainApp.getContext()
        return@lazy File(app.filesDir, "last_read_thumbnail.png")
    }
    private var currentPath: String? = null

    fun setCurrentPath(currentPath: String?) {
        this.currentPath = currentPath
    }

    fun init(context: Context) {
        appDataBase = AppDataBase.create(context)
    }

    @JvmStatic
    fun addBookmark(context: Context, file: File?) {
        file ?: return
        runWithErrorHandler {
            appDataBase.fileDao().addFile(file.absolutePath)
            withContext(Dispatchers.Main) {
                FileDetailDialogHelper.addBookmarkToast(context)
            }
        }
    }

    @JvmStatic
    fun removeBookmark(context: Context, file: File?) {
        file ?: return
        runWithErrorHandler {
            appDataBase.fileDao().removeFiles(file.absolutePath)
            withContext(Dispatchers.Main) {
                FileDetailDialogHelper.removeBookmarkToast(context)
            }
        }
    }

    fun updateFile(item: FileItem) {
        runWithErrorHandler {
            appDataBase.fileDao().updateFile(item)
        }
    }

    @JvmStatic
    fun loadedFiles(items: List<File>, onDone: () -> Unit) {
        // Only the latest load may sync. A running one is cancelled so two syncs never race on the
        // same table.
        job?.cancel()
        job = runWithErrorHandler(block = {
            val context = MainApp.getContext()
            val paths = items.map {
                it.absolutePath
            }
            if (!appDataBase.fileDao().hasFiles()) {
                val itemsToAdd = paths.mapNotNull { path ->
                    path.takeIf { it.isNotBlank() }?.let {
                        FileItem.factory.create(context, path)
                    }
                }
                appDataBase.fileDao().insertFiles(itemsToAdd)
            } else {
                // Stored files that are no longer among the loaded paths
                val removedItems = appDataBase.fileDao().getFilesNotInPaths(paths)
                val cacheData = appDataBase.fileDao().getFilesByPaths(paths)
                val restoreItems = arrayListOf<FileItem>()
                val updateItems = arrayListOf<FileItem>()
                paths.forEach { path ->
                    val cacheItem = cacheData.find { it.filePath == path }
                    if (cacheItem != null) {
                        // Known files keep their stored fields and only refresh lastModify from
                        // disk.
                        val updateItem = cacheItem.copy(lastModify = cacheItem.file.lastModified())
                        updateItems.add(updateItem)
                    } else {
                        val newItem = FileItem.factory.create(context, path)
                        restoreItems.add(newItem)
                    }
                }
                appDataBase.fileDao().syncFiles(removedItems, updateItems, restoreItems)
                // With nothing restored, the pass only prunes expired added-recently records
                // (isFileValid deletes them as a side effect).
                if (restoreItems.isEmpty()) {
                    appDataBase.addedRecentlyDao().getAll().forEach {
                        isFileValid(it)
                    }
                } else {
                    // Each restored path is used as the record key, and the full removed list is
                    // passed with every group.
                    restoreItems.groupBy { it.filePath }.forEach {
                        updateAddedRecently(it.key, addFile = it.value, removeFile = removedItems)
                    }
                }
            }
            withContext(Dispatchers.Main) {
                // onDone runs on the main thread and only when the sync completed without
                // throwing.
                onDone.invoke()
            }
            job = null
        })
    }

    @JvmStatic
    fun deletedFile(file: File?) {
        // Blocks the calling thread until the delete finishes. Errors are not caught here, unlike
        // runWithErrorHandler.
        runBlocking {
            file ?: return@runBlocking
            appDataBase.fileDao().getFileByPath(file.absolutePath)?.let {
                appDataBase.fileDao().deleteFile(it)
                updateAddedRecently(it.type, removeFile = listOf(it))
            }
        }
    }

    @JvmStatic
    fun deletedFiles(file: List<File?>) {
        runBlocking {
            file.takeIf { it.isNotEmpty() }
                ?.mapNotNull { it?.absolutePath }?.let {
                    appDataBase.fileDao().getFilesByPaths(it).takeIf { items ->
                        items.isNotEmpty()
                    }?.let { items ->
                        appDataBase.fileDao().deleteFiles(items)
                        items.groupBy { it.filePath }.forEach {
                            updateAddedRecently(it.key, removeFile = it.value)
                        }
                    }
                }
        }
    }

    @JvmStatic
    fun renamedFile(oldFile: File?, newFile: File?) {
        runBlocking {
            if (oldFile != null && newFile != null) {
                // A rename moves the stored row to the new path, keeping its other fields. An
                // unknown old path changes nothing.
                val fileDB = appDataBase.fileDao().getFileByPath(oldFile.absolutePath) ?: return@runBlocking
                appDataBase.fileDao().deleteFile(fileDB)
                val newFileDB = fileDB.copy(
                    filePath = newFile.absolutePath,
                    lastModify = newFile.lastModified()
                )
                appDataBase.fileDao().insertFile(newFileDB)
            }
        }
    }

    @JvmStatic
    fun addedFile(file: File) {
        runBlocking {
            val newItem = FileItem.factory.create(MainApp.getContext(), file.absolutePath)
            appDataBase.fileDao().insertFile(newItem)
            updateAddedRecently(newItem.type, addFile = listOf(newItem))
        }
    }

    @JvmStatic
    fun isBookmarked(absolutePath: String?): Boolean {
        if (absolutePath.isNullOrBlank()) return false
        // Counts as bookmarked only when exactly one row matches the path.
        return appDataBase.fileDao().countFiles(absolutePath) == 1
    }

    @JvmStatic
    fun getLastReadPage(path: String?, action: (Int) -> Unit): Job {
        // action is always called on the main thread. It gets 0 for a blank path, a missing row,
        // or any failure.
        return runWithErrorHandler(error = {
            withContext(Dispatchers.Main) {
                action.invoke(0)
            }
        }, block = {
            if (path.isNullOrBlank()) {
                withContext(Dispatchers.Main) {
                    action.invoke(0)
                }
                return@runWithErrorHandler
            }
            val page = appDataBase.fileDao().getFileByPath(path)?.page ?: 0
            withContext(Dispatchers.Main) {
                action.invoke(page)
            }
        })
    }

    fun getAddedRecentlyFiles() = appDataBase.fileDao().getAddedRecentlyFiles()

    @JvmStatic
    fun getAddedRecentlyFlow(path: String?): Flow<AddedFiles> {
        return when {
            path.isNullOrBlank() -> {
                appDataBase.addedRecentlyDao().getAllAddedRecently()
                    .mapLatest { list ->
                        var count = 0
                        var fileCount = 0L
                        list.forEach {
                            // isFileValid returns true when the record expired and was removed.
                            // Only live records are summed.
                            if (!isFileValid(it)) {
                                count += it.notifyCount
                                fileCount += it.fileCount
                            }
                        }
                        AddedFiles(
                            type = "",
                            notifyCount = count,
                            fileCount = fileCount,
                            timeTrackingMil = list.minOfOrNull { it.timeTrackingMil } ?: System.currentTimeMillis()
                        )
                    }
            }

            else -> {
                appDataBase.addedRecentlyDao().observeFileByPath(normalizePath(path))
                    .mapLatest {
                        it ?: AddedFiles(
                            type = normalizePath(path),
                            timeTrackingMil = System.currentTimeMillis()
                        )
                    }
            }
        }
    }

    @JvmStatic
    fun getAddedRecentlyFilesFlow(path: String?): Flow<List<FileItem>> {
        return getAddedRecentlyFlow(path).flatMapLatest {
            // A blank type stands for the all-types summary, so files are matched by time only,
            // not by folder.
            if (it.isTypeBlank()) {
                appDataBase.fileDao().observeAddedRecentlyFiles(it.timeTrackingMil)
            } else {
                appDataBase.fileDao().observeFilesByFolder(it.type, it.timeTrackingMil)
            }
        }
    }

    @JvmStatic
    fun getAllAddedRecently(): Flow<Map<DocumentType, AddedFiles>> {
        return appDataBase.addedRecentlyDao().getAllAddedRecently().mapLatest { list ->
            val map = mutableMapOf<DocumentType, AddedFiles>()
            var count = 0
            var fileCount = 0L
            list.forEach { item ->
                if (!isFileValid(item)) {
                    FileIconType.fromType(item.type)?.let { fileIconType ->
                        DocumentType.fromFileIconType(fileIconType)?.let { docType ->
                            count += item.notifyCount
                            fileCount += item.fileCount
                            map[docType] = item
                        }
                    }
                }
            }
            // The ALL entry appears only once at least one live record has files.
            if (fileCount > 0) {
                map[DocumentType.ALL] = AddedFiles(
                    type = "",
                    notifyCount = count,
                    fileCount = fileCount,
                    timeTrackingMil = list.minOfOrNull { it.timeTrackingMil } ?: System.currentTimeMillis()
                )
            }
            return@mapLatest map
        }
    }

    fun saveRecentDocument(data: ReadingNotice) {
        synchronized(this) {
            runWithErrorHandler {
                appDataBase.fileDao().saveRecentDocument(data)
            }
        }
    }

    fun getRecentDocumentTimeoutMillis(): Long {
        // The remote value overrides the 4320-minute default. For example, 4320 minutes is
        // 259,200,000 ms.
        return TimeUnit.MINUTES.toMillis(
            RemoteConfigUtils.getValue("recent_add_clear_interval_minute", clearIntervalMinute, Int::class.java)
                .toLong()
        )
    }

    fun getFilesByTypes(type: List<String>) =
        appDataBase.fileDao().observeFilesByPaths(type.map {
            normalizePath(it)
        })

    fun getFilesByType(type: String?) =
        appDataBase.fileDao().observeFilesByType(normalizePath(type))

    suspend fun getFile(path: String) = appDataBase.fileDao().getFileByPath(path)

    fun getFileBlocking(filePath: String) = runBlocking {
        appDataBase.fileDao().getFileByPath(filePath)
    }

    fun getRecentDocument(): ReadingNotice {
        return RecentDocumentUtils.getRecentDocument(MainApp.getContext())
    }

    @JvmStatic
    fun getTrashItems(): Flow<List<TrashItem>> {
        return appDataBase.trashDao().observeAll()
    }

    fun addItems(items: List<TrashItem>) {
        runBlocking {
            appDataBase.trashDao().insertAll(items)
        }
    }

    fun deleteItems(items: List<TrashItem>) {
        runBlocking {
            appDataBase.trashDao().deleteAll(items)
        }
    }

    @JvmStatic
    fun resetCountAddedRecentlyByType(type: String?) {
        runWithErrorHandler {
            if (type.isNullOrBlank()) {
                appDataBase.addedRecentlyDao().resetAllNotifyCount()
            } else {
                appDataBase.addedRecentlyDao().resetNotifyCount(normalizePath(type))
            }
        }
    }

    fun saveThumbnail(thumbnail: Bitmap?) {
        val tempThumbnail = thumbnail
        // A null thumbnail removes the stored one so an old image is not shown.
        if (tempThumbnail == null) {
            deleteThumbnail()
            return
        }
        BitmapUtils.saveBitmap(thumbnailFile, tempThumbnail, Bitmap.CompressFormat.PNG)
    }

    fun deleteThumbnail() {
        if (thumbnailFile.exists()) {
            thumbnailFile.delete()
        }
    }

    fun getBitmapThumbnail(): Bitmap? {
       return  try {
            // An empty or unreadable file is treated as no thumbnail rather than throwing.
            if (thumbnailFile.exists() && thumbnailFile.length() > 0) {
                BitmapUtils.decodeBitmap(
                    thumbnailFile.absolutePath,
                    MainApp.getContext().resources.displayMetrics.widthPixels,
                    -1
                )
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun resetCountAddedRecentlyFile(filePath: String) {
        runWithErrorHandler {
            val fileDB = appDataBase.fileDao().getFileByPath(filePath) ?: return@runWithErrorHandler
            appDataBase.addedRecentlyDao().getFileRecord(normalizePath(fileDB.type))?.let {
                // Only files created inside the tracking window were counted, so only they lower
                // the badge.
                if (it.timeTrackingMil <= fileDB.createdTime) {
                    appDataBase.addedRecentlyDao().insertOrUpdate(it.copy(notifyCount = it.notifyCount - 1))
                }
            }
        }
    }

    @JvmStatic
    fun saveLastRead(
        filePath: String,
        page: Int,
        pageCount: Int,
        thumbnail: Bitmap?
    ) {
        runWithErrorHandler {
            val data = ReadingNotice(
                filePath = filePath,
                isMarkViewTime = page != pageCount
            )
            saveRecentDocument(data)
            appDataBase.fileDao().updatePage(
                filePath = filePath,
                page = page,
                pageCount = pageCount
            )
            if (page == pageCount) {
                deleteThumbnail()
            } else {
                saveThumbnail(thumbnail)
            }
        }
    }

    /**
     * Keeps the per-type "added recently" record in step with file changes. The badge count
     * (notifyCount) is reset for the open folder, otherwise adjusted by removals and additions.
     * The record is dropped when no files remain for the key.
     */
    suspend fun updateAddedRecently(
        path: String?,
        addFile: List<FileItem> = emptyList(),
        removeFile: List<FileItem> = emptyList(),
    ) {
        // No-op when there is nothing to add or remove, so no record is created or touched.
        if (addFile.isEmpty() && removeFile.isEmpty()) return
        val pathString = normalizePath(path)
        val addedFiles = appDataBase.addedRecentlyDao().getFileRecord(pathString) ?: AddedFiles(type = pathString)
        // Removed files that were counted since tracking started
        var fileRemoves = 0
        // A removed file lowers the badge only if it was created at or after tracking began; older
        // files were never counted. A timeTrackingMil of 0 means nothing was tracked yet.
        if (addedFiles.timeTrackingMil > 0L && removeFile.isNotEmpty()) {
            removeFile.forEach {
                if (it.createdTime >= addedFiles.timeTrackingMil) {
                    fileRemoves += 1
                }
            }
        }
        val isCurrentFolder = pathString == normalizePath(currentPath)
        // The folder being viewed shows no badge, so its count is reset to 0. Otherwise, with
        // notifyCount 5, two counted removals and one addition, the result is max(5 - 2, 0) + 1 =
        // 4.
        val newNotifyCount = if (isCurrentFolder) 0 else {
            val newAddCount = addFile.size
            (addedFiles.notifyCount - fileRemoves).coerceAtLeast(0) + newAddCount
        }
        // The window starts at the earliest creation time among added files, or now if none were
        // added. An existing start is kept when it is older and the record still has a count or
        // files.
        var startTime =
            addFile.minOfOrNull { item -> item.createdTime } ?: System.currentTimeMillis()
        if ((newNotifyCount > 0 || addedFiles.fileCount > 0L) && addedFiles.timeTrackingMil != 0L) {
            startTime = minOf(addedFiles.timeTrackingMil, startTime)
        }
        // updateTime reports how many files the key has from startTime on. Zero or less drops the
        // record instead of storing an empty one.
        val fileCount = appDataBase.fileDao().updateTime(startTime, pathString)
        if (fileCount <= 0L) {
            appDataBase.addedRecentlyDao().removeByPath(pathString)
            return
        }
        val newData = addedFiles.copy(
            notifyCount = newNotifyCount.coerceAtMost(fileCount.toInt()),
            fileCount = fileCount,
            timeTrackingMil = startTime
        )
        // Writes only when something changed, so observers of the record see no redundant update.
        if (addedFiles != newData) {
            appDataBase.addedRecentlyDao().insertOrUpdate(newData)
        }
    }

    /**
     * Keys are lowercased so paths differing only in case share one record. Null maps to "".
     */
    fun normalizePath(path: String?) = path?.lowercase() ?: ""

    // Launches block; error runs when block throws
    fun runWithErrorHandler(
        error: suspend CoroutineScope.() -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // Cancellation exceptions are Exceptions too, so a cancelled job also goes through error.
        return CoroutineUtils.launch {
            try {
                block()
            } catch (e: Exception) {
                error()
            }
        }
    }

    // Drops a record whose tracking window has expired; true when it was dropped
    private suspend fun isFileValid(item: AddedFiles): Boolean {
        return withContext(Dispatchers.IO) {
            // Records with timeTrackingMil 0 never expire. With the default 4320-minute window, a
            // record tracked since more than 259,200,000 ms ago is removed, and true is returned.
            val expired = item.timeTrackingMil > 0L &&
                System.currentTimeMillis() - item.timeTrackingMil > getRecentDocumentTimeoutMillis()
            if (expired) {
                appDataBase.addedRecentlyDao().removeByPath(item.type)
            }
            expired
        }
    }
}
