package pdfreader.pdfviewer.tool.docreader.repository

import android.content.Context
import app.files.FileUtils
import app.files.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.withContext
import kotlin.io.FileAlreadyExistsException
import app.model.TrashItem
import pdfreader.pdfviewer.tool.docreader.R
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository
import java.io.File
import java.util.concurrent.TimeUnit

object TrashRepository {

    // --- Operations (UI-facing) ---

    /**
     * Move physical files to trash directory and create DB records.
     * [context] needed for files dir and shortcut updates.
     */
    fun trashFiles(context: Context, files: List<File>): Disposable {
        return Single.fromCallable { moveFilesToTrash(files, context) }
            .subscribeOn(Schedulers.io()) // Chạy ở IO thread
            .observeOn(AndroidSchedulers.mainThread()) // Trả về Main thread để update UI
            .subscribe(
                { result ->
                    // --- MAIN THREAD LOGIC ---
                    FileRepository.getInstance().deleteFiles(files.filter { !it.exists() }) // Update UI Repository

                    // Hiển thị Toast kết quả
                    if (result.failed > 0) {
                        ToastUtils.showCustomToastThird(
                            context,
                            context.getString(
                                R.string.text_delete_mutiple,
                                result.success,
                                result.failed
                            )
                        )
                    } else {
                        ToastUtils.showCustomToastThird(
                            context,
                            context.getString(R.string.text_delete_success)
                        )
                    }
                },
                { it.printStackTrace() } // Xử lý lỗi nếu có
            )
    }

    fun deleteForeverAsync(items: List<TrashItem>): Disposable {
        return Completable.fromAction { deleteForever(items) }
            .subscribeOn(Schedulers.io()) // Background
            .observeOn(AndroidSchedulers.mainThread()) // Main Thread
            .subscribe(
                { },
                {
                    // Xử lý lỗi nếu cần
                }
            )
    }

    // Async wrapper for restore
    fun restoreItemsAsync(context: Context, items: List<TrashItem>): Disposable {
        return Single.fromCallable { restoreItems(items) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    // Thành công:
                    if (result.failed > 0) {
                        val errMsg =
                            if (result.exception is FileAlreadyExistsException) {
                                R.string.text_restore_failed_file_exists
                            } else {
                                R.string.text_restore_failed
                            }
                        ToastUtils.showCustomToastThird(context, context.getString(errMsg))
                    }
                },
                { exception ->
                    // Lỗi
                    exception.printStackTrace()
                }
            )
    }

    // --- Data for UI ---

    fun getItemsFlow(): Flow<List<TrashItem>> {
        return StorageRepository.getTrashItems()
            .mapLatest { items ->
                val validItems = mutableListOf<TrashItem>()
                val expiredItems = mutableListOf<TrashItem>()

                for (item in items) {
                    // An item at exactly 90 days gets 0 and is treated as expired, not shown.
                    if (getRemainingDays(item) <= 0) expiredItems.add(item) else validItems.add(item)
                }

                // Expired items are removed from disk and the database while mapping, so the
                // emitted list never contains them. mapLatest cancels this block when a newer list
                // arrives.
                if (expiredItems.isNotEmpty()) deleteForeverSuspend(expiredItems)

                validItems
            }
    }

    // Days left before a trashed item expires (kept for 90 days)
    fun getRemainingDays(item: TrashItem): Int {
        // toDays truncates, so 89.9 days elapsed counts as 89 and leaves 1 day; 95 days elapsed
        // gives -5.
        val daysElapsed = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - item.deletedDate)
        return 90 - daysElapsed.toInt()
    }

    // --- Internal Data Structs & Logic ---

    data class Result(
        val success: Int,
        val failed: Int,
        val exception: Throwable? = null
    )

    fun trashFile(context: Context, file: File): Disposable {
        return trashFiles(context, listOf(file))
    }

    // --- Implementation Details ---

    private fun moveFilesToTrash(files: List<File>, context: Context): Result {
        val successFiles = mutableListOf<TrashItem>()
        val results = mutableListOf<Boolean>() // Track success/fail individually

        for (file in files) {
            val time = System.currentTimeMillis()
            val originalPath = file.absolutePath
            val size = file.length()
            val isBookmark = StorageRepository.isBookmarked(originalPath)

            val trashDir = getTrashDir(context)
            // The trash file is named by timestamp plus the original extension, with a counter when
            // that name is taken. The original path survives only in the TrashItem record.
            var newFile = File(trashDir, "${System.currentTimeMillis()}.${file.extension}")
            var copyIndex = 1
            while (newFile.exists()) newFile = File(trashDir, "${System.currentTimeMillis()}_${copyIndex++}.${file.extension}")

            // Success is judged by the trash copy's length matching the size read before the
            // copy; only then is the original deleted.
            val moveSuccess = try {
                // Copy with buffer 1024
                file.copyTo(newFile, false, 1024)
                newFile.length() == size
            } catch (e: Exception) {
                false
            }
            results.add(moveSuccess)

            if (moveSuccess) {
                file.delete() // Delete original
                successFiles.add(TrashItem(originalPath, newFile.absolutePath, time, isBookmark))
            }
        }

        // Batch DB operation
        StorageRepository.addItems(successFiles)

        // Shortcut maintenance
        FileUtils.updateShortcutsAsync(context, files, null)

        // Each input file adds exactly one entry, so success plus fail equals the number of files
        // processed.
        val success = results.count { it }
        val fail = results.count { !it }
        return Result(success, fail, null)
    }

    private fun restoreItems(items: List<TrashItem>): Result {
        val results = mutableListOf<Boolean>()
        val successItems = mutableListOf<TrashItem>()
        var firstException: Throwable? = null

        for (item in items) {
            val originalFile = File(item.filePath)
            // An existing file at the original path is never overwritten. It counts as a failure
            // and replaces firstException, so the Result carries the last such conflict.
            if (originalFile.exists()) {
                results.add(false)
                firstException = FileAlreadyExistsException(originalFile)
                continue
            }

            val trashFile = File(item.savedRecyclePath)
            val restored = try {
                // Copy back
                trashFile.copyTo(
                    originalFile,
                    false,
                    1024
                )

                // Verify file can be read
                originalFile.exists() && originalFile.canRead()
            } catch (e: Exception) {
                false
            }
            results.add(restored)

            // The trash copy is deleted only after the restored file exists and is readable.
            if (restored) {
                trashFile.delete() // Cleanup trash
                successItems.add(item)
                FileRepository.getInstance().addFile(originalFile)
            }
        }

        // Only restored items leave the database. Failed ones stay listed in the trash.
        StorageRepository.deleteItems(successItems)

        val success = results.count { it }
        return Result(success, results.count { !it }, firstException)
    }

    private fun deleteForever(items: List<TrashItem>) {
        for (item in items) {
            File(item.savedRecyclePath).delete()
        }
        StorageRepository.deleteItems(items)
    }

    // Helper wrapper for Flow use
    suspend fun deleteForeverSuspend(items: List<TrashItem>) {
        withContext(Dispatchers.IO) { deleteForever(items) }
    }

    fun getTrashDir(context: Context): File {
        // The trash folder lives in app-private storage and is created on first use.
        val dir = File(context.filesDir, "Trash")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    // Single item helper
    fun restoreItem(context: Context, file: TrashItem): Disposable {
        return restoreItemsAsync(context, listOf(file))
    }
}
