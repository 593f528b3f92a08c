/*
 * Keeps an in-memory list of document files found on external storage and mirrors every change
 * into StorageRepository, exposing the load state and per-type item lists as flows. loadFiles
 * walks the storage tree on the io scheduler, swaps the new list into items, hands it to
 * StorageRepository.loadedFiles and sets syncState to LOADED only once that callback runs.
 * getItems combines syncState with a StorageRepository query, so callers see Loading, a
 * PermissionException error or the query results. A process lifecycle observer registered in init
 * rescans on each app start, or sets NEED_PERMISSION when storage permission is missing.
 */
package pdfreader.pdfviewer.tool.docreader.repository

import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.artifex.sonui.MainApp
import app.files.FileUtils
import app.files.KeyboardUtils
import app.model.DocumentType
import app.model.LoadState
import app.model.Result
import app.model.WrapData
import pdfreader.pdfviewer.tool.docreader.model.FileItem
import pdfreader.pdfviewer.tool.docreader.repository.db.StorageRepository
import app.support.StoragePermissionHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import java.io.File

class FileRepository {

    class FileList {
        val files = mutableListOf<File>()
    }

    /**
     * Single shared Throwable used as the error payload in getItems while the state is
     * NEED_PERMISSION.
     */
    object PermissionException : kotlin.Throwable()

    /**
     * Start time of the last scan, used by loadFiles to drop calls that arrive too soon after it.
     */
    private var lastLoadTime = 0L

    /** The document open in the viewer, if any. */
    @JvmField
    var currentFile: File? = null

    private var cacheDir: File? = null
    /**
     * Handle of the running scan; disposing it makes the canceled check in scanDirectory return
     * true.
     */
    private var disposable: Disposable? = null
    private val disposables = CompositeDisposable()
    /**
     * Replaced by a fresh FileList when a scan finishes, rather than cleared and refilled.
     */
    private var items: FileList = FileList()

    /**
     * Starts in LOADING, so getItems emits Loading until the first scan completes or permission is
     * found missing.
     */
    private val syncState by lazy { MutableStateFlow(WrapData(LoadState.LOADING, System.currentTimeMillis())) }

    /**
     * If the emitter is disposed mid-scan, scanDirectory stops early and the partial list is still
     * assigned to items; onComplete then reaches no observer.
     */
    private fun scanDocuments(emitter: CompletableEmitter) {
        val list = FileList()
        val rootPath = FileUtils.externalStorage
        scanDirectory(rootPath, list) { emitter.isDisposed }
        items = list
        emitter.onComplete()
    }

    /**
     * Matches by absolute path, so distinct File objects for the same path are still removed.
     */
    private fun removeFiles(files: List<File>) {
        this.items.let { list ->
            list.files.removeAll { fi -> files.any { it.absolutePath == fi.absolutePath } }
        }
        StorageRepository.deletedFiles(files)
    }

    /**
     * Inserted at index 0 so the newest file comes first.
     */
    fun addFile(file: File) {
        items.files.add(0, file)
        StorageRepository.addedFile(file)
    }

    /**
     * Depth-first walk; the canceled check runs before every entry at every depth, so once it
     * turns true each level returns in turn. listFiles gives null for unreadable paths, which adds
     * nothing.
     */
    fun scanDirectory(file: File, list: FileList, canceled: () -> Boolean) {
        val files = file.listFiles()
        if (files != null && files.isNotEmpty()) {
            var i = 0
            val l = files.size
            while (i < l) {
                if (canceled()) {
                    return
                }
                if (files[i].isDirectory) {
                    val filePath = files[i].absolutePath
                    // the app's own cache directory is not scanned
                    if (!TextUtils.isEmpty(filePath) && !filePath.contains("data/pdfreader.pdfviewer.tool.docreader/cache")) {
                        scanDirectory(files[i], list, canceled)
                    }
                } else {
                    val fileName = files[i].name
                    // The match is case-sensitive: "report.pdf" is collected but "REPORT.PDF" is
                    // not.
                    if (fileName.endsWith(".docb")
                        || fileName.endsWith(".docx")
                        || fileName.endsWith(".doc")
                        || fileName.endsWith(".dotx")
                        || fileName.endsWith(".xls")
                        || fileName.endsWith(".xlsx")
                        || fileName.endsWith(".xlt")
                        || fileName.endsWith(".xlm")
                        || fileName.endsWith(".xlsb")
                        || fileName.endsWith(".ppt")
                        || fileName.endsWith(".pptx")
                        || fileName.endsWith(".pdf")
                        || fileName.endsWith(".txt")
                        || fileName.endsWith(".zip")
                        || fileName.endsWith(".rtf")
                        || fileName.endsWith(".rar")
                    ) {
                        list.files.add(files[i])
                    }
                }
                i++
            }
        }
    }

    fun getFileSyncState(): Flow<LoadState> {
        return syncState.map { it.data }
    }

    /**
     * ALL reads recently added files, OTHER queries all secondary types by icon-type name
     * (unmapped ones become ""), and any other value, including null, queries a single icon type
     * whose name may be null.
     */
    fun getItems(docType: DocumentType?): Flow<Result<List<FileItem>>> {
        val source = when (docType) {
            DocumentType.ALL -> StorageRepository.getAddedRecentlyFiles()
            DocumentType.OTHER -> {
                val types = DocumentType.Companion().getSecondaryTypes().map { DocumentType.Companion().toFileIconType(it)?.name ?: "" }
                StorageRepository.getFilesByTypes(types)
            }
            else -> {
                val path = docType?.let { DocumentType.Companion().toFileIconType(it) }
                StorageRepository.getFilesByType(path?.name)
            }
        }
        // Re-emits whenever either the state or the query result changes.
        return combine(
            syncState,
            source,
            { state, items ->
                when (state.data) {
                    LoadState.NEED_PERMISSION -> Result.Error(PermissionException) as Result<List<FileItem>>
                    LoadState.LOADING -> Result.Loading.INSTANCE as Result<List<FileItem>>
                    LoadState.LOADED -> Result.Success(items)
                }
            }
        )
    }

    fun loadFiles() {
        // Throttle: with a scan started at t, a call at t+200 ms returns here and is ignored.
        if (System.currentTimeMillis() - lastLoadTime < 300) {
            return
        }
        // After the first load, rescans keep LOADED, so getItems keeps showing the old list
        // instead of flipping back to Loading.
        if (syncState.value.data != LoadState.LOADED) {
            syncState.value = WrapData(LoadState.LOADING, System.currentTimeMillis())
        }
        // Cancels any scan still running before starting a new one.
        disposeLoading()
        lastLoadTime = System.currentTimeMillis()
        val scanFlow: Completable = Completable.create {
            scanDocuments(it)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        scanFlow.subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {
                disposable = d
            }

            // A failed scan still ends loading so the UI does not wait forever.
            override fun onError(e: Throwable) {
                syncState.value = WrapData(LoadState.LOADED, System.currentTimeMillis())
            }

            // LOADED is set only after StorageRepository has taken the list, so Success reflects
            // the stored files.
            override fun onComplete() {
                StorageRepository.loadedFiles(files = items.files) {
                    syncState.value = WrapData(LoadState.LOADED, System.currentTimeMillis())
                }
            }
        })
    }

    fun deleteFile(file: File) {
        items.files.removeAll { it.absolutePath == file.absolutePath }
        StorageRepository.deletedFile(file)
    }

    fun deleteFiles(files: List<File>) {
        // Kept in disposables so onDestroy can dispose it.
        val subscription = Completable.fromAction { removeFiles(files) }
            .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe()
        disposables.add(subscription)
    }

    fun renameFile(file: File, newFile: File) {
        // Replaces in place to keep the file's position; StorageRepository is told even when the
        // path is not in the list.
        val index = items.files.indexOfFirst { it.absolutePath == file.absolutePath }
        if (index != -1) {
            items.files[index] = newFile
        }
        StorageRepository.renamedFile(file, newFile)
    }

    fun clearCacheDir() {
        cacheDir = null
    }

    fun disposeLoading() {
        KeyboardUtils.dispose(disposable)
    }

    fun isLoaded(): Boolean {
        return syncState.value.data == LoadState.LOADED
    }

    companion object {

        private var instance: FileRepository? = null

        /**
         * Created on first call; init adds a lifecycle observer, which LifecycleRegistry only
         * allows on the main thread.
         */
        @JvmStatic
        fun getInstance(): FileRepository {
            if (instance == null) {
                instance = FileRepository()
            }
            return instance!!
        }
    }

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // Runs each time the app comes to the foreground, so granting permission in
                // settings and returning triggers a scan.
                if (!StoragePermissionHelper.hasStoragePermission(MainApp.g())) {
                    syncState.value = WrapData(LoadState.NEED_PERMISSION, System.currentTimeMillis())
                } else {
                    loadFiles()
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                KeyboardUtils.dispose(disposable)
                disposables.dispose()
            }
        })
    }
}
