/*
 * Stores the app's document records in a local database: file items, per-type "added recently"
 * counters, trash items, and the last-read page with its thumbnail. init must run before any other
 * member, because appDataBase is lateinit. Most writes go through runWithErrorHandler, which
 * launches on TaskLauncher and ignores exceptions, while the runBlocking helpers block the calling
 * thread. File changes from loadedFiles, deletedFile(s) and addedFile feed updateAddedRecently,
 * which recomputes each type's notify count, file count and tracking start time. The observing
 * flows drop expired counters through isFileValid, and the folder set by setCurrentPath always
 * gets a notify count of 0.
 */
package pdfreader.pdfviewer.tool.docreader.repository.db

import android.content.Context
import android.graphics.Bitmap
import bitmap.BitmapUtils
import com.artifex.sonui.MainApp
import vl.TaskLauncher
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
import pdfreader.pdfviewer.tool.docreader.R
import app.files.ToastUtils
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.min
import remoteconfig.RemoteConfig
import java.io.File
import java.util.concurrent.TimeUnit

object StorageRepository {

    /**
     * Holds the running loadedFiles job so a newer call can cancel it; the block sets it back to
     * null once it finishes.
     */
    private var job: Job? = null
    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    private lateinit var appDataBase: AppDataBase
    /**
     * Fallback for the remote-config interval: 4320 minutes, which becomes 259,200,000 ms in
     * getRecentDocumentTimeoutMillis.
     */
    val clearIntervalMinute: Int by lazy { 24 * 60 * 3 } // 3 days
    /**
     * Resolved on first access from the application's filesDir; lastReadThumbnailFile below uses
     * the same file name.
     */
    val thumbnailFile: File by lazy {
        val app = MainApp.getContext()
        return@lazy File(app.filesDir, "last_read_thumbnail.png")
    }
    /**
     * Compared after normalizePath in updateAddedRecently; the matching type's notify count is
     * forced to 0.
     */
    private var currentPath: String? = null

    fun setCurrentPath(currentPath: String?) {
        this.currentPath = currentPath
    }

    /**
     * Each call replaces the database instance that every other member reads.
     */
    fun init(context: Context) {
        appDataBase = AppDataBase.Companion().create(context, null)
    }

    @JvmStatic
    fun addBookmark(context: Context, file: File?) {
        file ?: return
        // Runs the database step off the caller's thread; the one-argument overload then shows the
        // toast.
        runWithErrorHandler {
            appDataBase.fileDao.deleteFilesByFolder(file.absolutePath)
            // This resolves to the one-argument addBookmark(context) overload, not back to this
            // method.
            withContext(Dispatchers.Main) {
                addBookmark(context)
            }
        }
    }

    @JvmStatic
    fun removeBookmark(context: Context, file: File?) {
        file ?: return
        // As in addBookmark, the toast only appears when the database step does not throw.
        runWithErrorHandler {
            appDataBase.fileDao.deleteFileByPath(file.absolutePath)
            withContext(Dispatchers.Main) {
                removeBookmark(context)
            }
        }
    }

    /**
     * Fire-and-forget; an exception from the update is dropped without notice.
     */
    fun updateFile(item: FileItem) {
        runWithErrorHandler {
            appDataBase.fileDao.updateFile(item)
        }
    }

    @JvmStatic
    fun loadedFiles(files: List<File>, onDone: () -> Unit) {
        // Only the newest file list is processed; a list still being applied is abandoned.
        job?.cancel()
        job = runWithErrorHandler(block = {
            val context = MainApp.getContext()
            val paths = files.map {
                it.absolutePath
            }
            if (!appDataBase.fileDao.isEmpty()) {
                // Blank paths are skipped so the factory never sees them.
                val itemsToAdd = paths.mapNotNull { path ->
                    path.takeIf { it.isNotBlank() }?.let {
                        FileItem.factory.create(context, path)
                    }
                }
                appDataBase.fileDao.insertFiles(itemsToAdd)
            } else {
                // Stored files that are no longer among the loaded paths
                val removedItems = appDataBase.fileDao.getFilesByPaths(paths)
                // Records are matched to paths by exact filePath equality, so a path with
                // different casing counts as new.
                val cacheData = appDataBase.fileDao.getFilesByNames(paths).orEmpty()
                val restoreItems = arrayListOf<FileItem>()
                val updateItems = arrayListOf<FileItem>()
                paths.forEach { path ->
                    val cacheItem = cacheData.find { it.filePath == path }
                    if (cacheItem != null) {
                        // An existing record is refreshed with the file's current lastModified
                        // time.
                        val updateItem = FileItem.`copy$default`(cacheItem, null, 0, 0, 0L, 0L, null, false, false, cacheItem.file.lastModified(), 255, null)
                        updateItems.add(updateItem)
                    } else {
                        // A path with no stored record gets a fresh FileItem built by the factory.
                        val newItem = FileItem.factory.create(context, path)
                        restoreItems.add(newItem)
                    }
                }
                // Removed, refreshed and new items go to the DAO in a single call.
                appDataBase.fileDao.applyFileChanges(removedItems, updateItems, restoreItems)
                // With nothing new, each counter is only checked for expiry; isFileValid deletes
                // expired ones, and its result is not used here.
                if (restoreItems.isEmpty()) {
                    appDataBase.addedRecentlyDao.getAllFilesSnapshot().forEach {
                        isFileValid(it)
                    }
                } else {
                    // Each restored file's type is used as the record key, and only removed files of
                    // the same type are passed with each group.
                    restoreItems.groupBy { it.fileType }.forEach {
                        // For example, new items of types pdf, pdf and doc give two calls: pdf
                        // with two added files and doc with one.
                        updateAddedRecently(it.key, addFile = it.value, removeFile = removedItems.filter { item -> item.fileType == it.key })
                    }
                }
            }
            withContext(Dispatchers.Main) {
                // onDone runs on Main only after all database work; if any step throws, the
                // handler swallows the exception and onDone is never called.
                onDone.invoke()
            }
            job = null
        })
    }

    @JvmStatic
    fun deletedFile(file: File?) {
        // Blocks the calling thread until done, and exceptions reach the caller because there is
        // no handler here.
        runBlocking {
            file ?: return@runBlocking
            appDataBase.fileDao.getFileByPath(file.absolutePath)?.let {
                appDataBase.fileDao.insertFile(it)
                // The record's fileType is the key of the added-recently counter that gets
                // updated.
                updateAddedRecently(it.fileType, removeFile = listOf(it))
            }
        }
    }

    @JvmStatic
    fun deletedFiles(file: List<File?>) {
        runBlocking {
            // An empty list, or one holding only nulls, leads to no database change.
            file.takeIf { it.isNotEmpty() }
                ?.mapNotNull { it?.absolutePath }?.let {
                    appDataBase.fileDao.getFilesByNames(it).orEmpty().takeIf { items ->
                        items.isNotEmpty()
                    }?.let { items ->
                        appDataBase.fileDao.removeFiles(items)
                        // Removed records are grouped by type, so each counter is adjusted once
                        // per batch.
                        items.groupBy { it.fileType }.forEach {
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
                // Returns without change when the old path has no stored record.
                val fileDB = appDataBase.fileDao.getFileByPath(oldFile.absolutePath) ?: return@runBlocking
                appDataBase.fileDao.insertFile(fileDB)
                val newFileDB = FileItem.`copy$default`(
                    fileDB, newFile.absolutePath, 0, 0, 0L, 0L, null, false, false,
                    newFile.lastModified(), 254, null
                )
                appDataBase.fileDao.updateFile(newFileDB)
            }
        }
    }

    @JvmStatic
    fun addedFile(file: File) {
        runBlocking {
            // The record is built from the file on disk, then counted as an added file under its
            // type.
            val newItem = FileItem.factory.create(MainApp.getContext(), file.absolutePath)
            appDataBase.fileDao.updateFile(newItem)
            updateAddedRecently(newItem.fileType, addFile = listOf(newItem))
        }
    }

    @JvmStatic
    fun isBookmarked(absolutePath: String?): Boolean {
        if (absolutePath.isNullOrBlank()) return false
        // Only exactly one matching row counts as bookmarked; zero or several rows give false.
        return appDataBase.fileDao.countFiles(absolutePath) == 1
    }

    @JvmStatic
    fun getLastReadPage(path: String?, action: (Int) -> Unit): Job {
        // When the lookup throws, the caller still receives page 0 on Main.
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
            val page = appDataBase.fileDao.getFileByPath(path)?.page ?: 0
            withContext(Dispatchers.Main) {
                action.invoke(page)
            }
        })
    }

    fun getAddedRecentlyFiles() = appDataBase.fileDao.observeAllFiles()

    @JvmStatic
    fun getAddedRecentlyFlow(path: String?): Flow<AddedFiles> {
        // A blank path gives one summary across all types; any other path observes that single
        // type's counter.
        return when {
            path.isNullOrBlank() -> {
                appDataBase.addedRecentlyDao.getAllFiles()
                    .mapLatest { list ->
                        var count = 0
                        var fileCount = 0L
                        list.forEach {
                            // isFileValid returns true when it deleted an expired record, so only
                            // live records are summed. For example, pdf (2 notices, 5 files) live
                            // plus doc (1, 3) expired gives 2 and 5.
                            if (!isFileValid(it)) {
                                count += it.notifyCount
                                fileCount += it.fileCount
                            }
                        }
                        AddedFiles(
                            "",
                            count,
                            fileCount,
                            list.minOfOrNull { it.timeTrackingMil } ?: System.currentTimeMillis(), 0L
                        )
                    }
            }

            else -> {
                // The path is lowercased to match keys stored through normalizePath.
                appDataBase.addedRecentlyDao.observeFileByPath(normalizePath(path))
                    .mapLatest {
                        // A type with no record yields a zero-count placeholder stamped with the
                        // current time.
                        it ?: AddedFiles(
                            normalizePath(path), 0, 0L,
                            System.currentTimeMillis(), 0L
                        )
                    }
            }
        }
    }

    @JvmStatic
    fun getAddedRecentlyFilesFlow(path: String?): Flow<List<FileItem>> {
        // Each new summary switches to a new file query, and flatMapLatest cancels the previous
        // one.
        return getAddedRecentlyFlow(path).flatMapLatest {
            // A blank type passes only the tracking start time; otherwise the query uses both the
            // type and the time.
            if (it.isTypeBlank()) {
                appDataBase.fileDao.observeFilesByFolderId(it.timeTrackingMil)
            } else {
                appDataBase.fileDao.observeFileByPath(it.type, it.timeTrackingMil)
            }
        }
    }

    @JvmStatic
    fun getAllAddedRecently(): Flow<Map<DocumentType, AddedFiles>> {
        // Builds a map of live counters per DocumentType, plus an ALL total.
        return appDataBase.addedRecentlyDao.getAllFiles().mapLatest { list ->
            val map = mutableMapOf<DocumentType, AddedFiles>()
            var count = 0
            var fileCount = 0L
            list.forEach { item ->
                if (!isFileValid(item)) {
                    // Two records that resolve to the same DocumentType both add to the totals,
                    // but only the later one stays in the map.
                    FileIconType.Companion.find(item.type).let { fileIconType ->
                        DocumentType.Companion().fromFileIconType(fileIconType).let { docType ->
                            count += item.notifyCount
                            fileCount += item.fileCount
                            map[docType] = item
                        }
                    }
                }
            }
            // The ALL entry appears only when the live records hold at least one file.
            if (fileCount > 0) {
                map[DocumentType.ALL] = AddedFiles(
                    "",
                    count,
                    fileCount,
                    list.minOfOrNull { it.timeTrackingMil } ?: System.currentTimeMillis(), 0L
                )
            }
            return@mapLatest map
        }
    }

    fun saveRecentDocument(data: ReadingNotice) {
        // The lock covers only the launch; the actual write runs later on another coroutine,
        // outside the lock.
        synchronized(this) {
            runWithErrorHandler {
                updateRecentDocument(data)
            }
        }
    }

    /**
     * The remote value is in minutes, with clearIntervalMinute as the default, and is converted to
     * milliseconds.
     */
    fun getRecentDocumentTimeoutMillis(): Long {
        return TimeUnit.MINUTES.toMillis(
            RemoteConfig.getValue("recent_add_clear_interval_minute", clearIntervalMinute, Int::class.java)
                .toLong()
        )
    }

    /**
     * Each type is lowercased so it matches the stored keys.
     */
    fun getFilesByTypes(type: List<String>) =
        appDataBase.fileDao.observeFilesByPaths(type.map {
            normalizePath(it)
        })

    fun getFilesByType(type: String?) =
        appDataBase.fileDao.observeFilesByFolder(normalizePath(type))

    suspend fun getFile(path: String) = appDataBase.fileDao.getFileByPath(path)

    /**
     * Blocks the calling thread until the lookup returns.
     */
    fun getFileBlocking(filePath: String) = runBlocking {
        appDataBase.fileDao.getFileByPath(filePath)
    }

    fun getRecentDocument(): ReadingNotice {
        return RecentDocumentUtils.getRecentDocument(MainApp.getContext())
    }

    @JvmStatic
    fun getTrashItems(): Flow<List<TrashItem>> {
        return appDataBase.trashDao.observeTrashFiles()
    }

    /**
     * Blocks until the insert completes; the list is spread into the DAO's vararg parameter.
     */
    fun addItems(items: List<TrashItem>) {
        runBlocking {
            appDataBase.trashDao.insertTrashFiles(*items.toTypedArray())
        }
    }

    fun deleteItems(items: List<TrashItem>) {
        runBlocking {
            appDataBase.trashDao.deleteTrashFiles(items)
        }
    }

    @JvmStatic
    fun resetCountAddedRecentlyByType(type: String?) {
        runWithErrorHandler {
            // A null or blank type resets every counter; otherwise only the normalized type is
            // reset.
            if (type.isNullOrBlank()) {
                appDataBase.addedRecentlyDao.resetAllNotifyCount()
            } else {
                appDataBase.addedRecentlyDao.resetNotifyCount(normalizePath(type))
            }
        }
    }

    fun saveThumbnail(thumbnail: Bitmap?) {
        val tempThumbnail = thumbnail
        // A null bitmap removes the saved file so an old thumbnail is not shown later.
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
            // A missing or empty file yields null, and any decode exception also yields null;
            // decoding targets the screen width and passes -1 as the other bound.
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
            // Nothing happens when the file has no stored record.
            val fileDB = appDataBase.fileDao.getFileByPath(filePath) ?: return@runWithErrorHandler
            appDataBase.addedRecentlyDao.getFileByPath(normalizePath(fileDB.fileType))?.let {
                // Only a file created at or after the tracking start was counted, so only such a
                // file lowers the notify count. The count is clamped at 0, so 1 becomes 0 and 0
                // stays 0.
                if (it.timeTrackingMil <= fileDB.createdTime) {
                    appDataBase.addedRecentlyDao.insertFiles(AddedFiles.`copy$default`(it, null, (it.notifyCount - 1).coerceAtLeast(0), 0L, 0L, 0L, 29, null))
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
            // The second argument is true unless page equals pageCount; for example, page 10 of 10
            // gives false.
            val data = ReadingNotice(
                filePath,
                page != pageCount, false, 0L, false
            )
            // saveRecentDocument launches its own job, so this write is not ordered with the page
            // update below.
            saveRecentDocument(data)
            appDataBase.fileDao.updatePage(
                path = filePath,
                page = page,
                pageCount = pageCount
            )
            // Reaching the last page deletes the thumbnail; any other page saves the given one,
            // and a null thumbnail also deletes it.
            if (page == pageCount) {
                deleteThumbnail()
            } else {
                saveThumbnail(thumbnail)
            }
        }
    }

    suspend fun updateAddedRecently(
        path: String?,
        addFile: List<FileItem> = emptyList(),
        removeFile: List<FileItem> = emptyList(),
    ) {
        // With no added and no removed files, the database is not touched.
        if (addFile.isEmpty() && removeFile.isEmpty()) return
        val pathString = normalizePath(path)
        // A missing record starts from zeros, and a timeTrackingMil of 0 means tracking has not
        // begun.
        val addedFiles = appDataBase.addedRecentlyDao.getFileByPath(pathString) ?: AddedFiles(pathString, 0, 0L, 0L, 0L)
        // Removed files that were counted since tracking started
        var fileRemoves = 0
        // Removals are counted only when tracking has started and the file was created at or after
        // that time.
        if (addedFiles.timeTrackingMil > 0L && removeFile.isNotEmpty()) {
            removeFile.forEach {
                if (it.createdTime >= addedFiles.timeTrackingMil) {
                    fileRemoves += 1
                }
            }
        }
        val isCurrentFolder = pathString == normalizePath(currentPath)
        // For example, 3 notices with 1 counted removal and 2 additions give (3 - 1) + 2 = 4; the
        // folder currently being viewed always gets 0.
        val newNotifyCount = if (isCurrentFolder) 0 else {
            val newAddCount = addFile.size
            (addedFiles.notifyCount - fileRemoves).coerceAtLeast(0) + newAddCount
        }
        // The new window starts at the earliest added file's creation time, or now when nothing
        // was added.
        var startTime =
            addFile.minOfOrNull { item -> item.createdTime } ?: System.currentTimeMillis()
        // An active record keeps its older start time; for example, a start of 1000 and a new file
        // at 1500 give 1000.
        if ((newNotifyCount > 0 || addedFiles.fileCount > 0L) && addedFiles.timeTrackingMil != 0L) {
            startTime = minOf(addedFiles.timeTrackingMil, startTime)
        }
        // The DAO's result is treated as the file count since startTime; a count of 0 or less
        // deletes the counter.
        val fileCount = appDataBase.fileDao.findFileId(startTime, pathString)
        if (fileCount <= 0L) {
            appDataBase.addedRecentlyDao.deleteFileByType(pathString)
            return
        }
        // The notify count is capped at the file count; for example, 4 notices over 3 files become
        // 3.
        val newData = AddedFiles.`copy$default`(
            addedFiles, null, newNotifyCount.coerceAtMost(fileCount.toInt()),
            fileCount,
            startTime, 0L, 17, null
        )
        // The write is skipped when the recomputed record equals the stored one.
        if (addedFiles != newData) {
            appDataBase.addedRecentlyDao.insertFiles(newData)
        }
    }

    /**
     * Null becomes an empty string; Kotlin's lowercase() is locale-independent, so keys compare
     * consistently.
     */
    fun normalizePath(path: String?) = path?.lowercase() ?: ""

    // Launches block; error runs when block throws
    fun runWithErrorHandler(
        error: suspend CoroutineScope.() -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // Only Exception subclasses reach error, and the returned Job lets the caller cancel the
        // work.
        return TaskLauncher.launch {
            try {
                block()
            } catch (e: Exception) {
                error()
            }
        }
    }

    // Drops a record whose tracking window has expired; true when it was dropped
    private suspend fun isFileValid(item: AddedFiles): Boolean {
        // A record with a tracking time of 0 never expires. For example, with a 3-day timeout, a
        // record tracked 4 days ago is deleted and true is returned.
        return withContext(Dispatchers.IO) {
            val expired = item.timeTrackingMil > 0L &&
                System.currentTimeMillis() - item.timeTrackingMil > getRecentDocumentTimeoutMillis()
            if (expired) {
                appDataBase.addedRecentlyDao.deleteFileByType(item.type)
            }
            expired
        }
    }


    /**
     * Shared IO scope for the fire-and-forget helpers below; each call returns before its work
     * runs.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Equals 4320 minutes, the same value as clearIntervalMinute, but not read from remote config.
     */
    private val minutesThreeDays: Int by lazy { TimeUnit.DAYS.toMinutes(3L).toInt() }

    fun updateRecentDocument(readingNotice: ReadingNotice) {
        scope.launch {
            RecentDocumentUtils.updateRecentDocument(MainApp.h(), readingNotice)
        }
    }

    /**
     * Asynchronous counterpart of addItems: it returns before the insert happens.
     */
    fun addRecyclebin(items: List<TrashItem>) {
        scope.launch {
            appDataBase.trashDao.insertTrashFiles(*items.toTypedArray())
        }
    }

    /**
     * Asynchronous counterpart of deleteItems.
     */
    fun deleteRecyclebin(items: List<TrashItem>) {
        scope.launch {
            appDataBase.trashDao.deleteTrashFiles(items)
        }
    }

    fun getFileItemBlocking(path: String): FileItem? = runBlocking {
        appDataBase.fileDao.getFileByPath(path)
    }

    /**
     * Null returns false. A record with no pending notices whose recent-add view is 3 or more days
     * old is deleted, and a blank type clears every record; the result tells whether anything was
     * deleted.
     */
    suspend fun resetAddedRecentlyIfNeed(addedFiles: AddedFiles?): Boolean = withContext(Dispatchers.IO) {
        val notice = addedFiles ?: return@withContext false
        val deletedRecently = notice.notifyCount <= 0 &&
            System.currentTimeMillis() - notice.lastReadRecentAddViewTimeMil >= TimeUnit.MINUTES.toMillis(minutesThreeDays.toLong())
        if (deletedRecently) {
            if (notice.isTypeBlank) {
                appDataBase.addedRecentlyDao.deleteAll()
            } else {
                appDataBase.addedRecentlyDao.deleteFileByType(notice.type)
            }
        }
        deletedRecently
    }

    fun addBookmark(context: Context) {
        // Posts the toast to Main, so callers on any thread may use it.
        scope.launch {
            withContext(Dispatchers.Main) {
                ToastUtils.showShort(context, context.getString(R.string.toast_added_bookmark))
            }
        }
    }

    fun removeBookmark(context: Context) {
        scope.launch {
            withContext(Dispatchers.Main) {
                ToastUtils.showShort(context, context.getString(R.string.toast_removed_file))
            }
        }
    }

    fun loadedFiles(onLoaded: () -> Unit) {
        // Only schedules onLoaded on Main and does no loading itself.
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
        // coroutineScope waits for any children launched by block; an exception from block is
        // printed before fallback runs, and exceptions from fallback propagate.
        coroutineScope {
            try {
                block()
            } catch (e: Exception) {
                e.printStackTrace()
                fallback()
            }
        }
    }

    /**
     * Names the same file as thumbnailFile, resolved through MainApp.getInstance().
     */
    val lastReadThumbnailFile: File by lazy {
        File(MainApp.getInstance().filesDir, "last_read_thumbnail.png")
    }

    fun updateFileItem(fileItem: FileItem) {
        // A new scope is created on each call, and the update is not awaited.
        CoroutineScope(Dispatchers.IO).launch {
            appDataBase.getFileDao().updateFile(fileItem)
        }
    }
}
