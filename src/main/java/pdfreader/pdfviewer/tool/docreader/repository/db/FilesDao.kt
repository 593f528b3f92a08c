/*
 * Room data-access interface for the files table. Writes are suspend functions, and most reads
 * return Flows that Room re-emits whenever the table changes. Folder queries match rows by path
 * prefix through LIKE rather than by folderId. applyFileChanges groups removal, update and
 * insertion into one transaction.
 */
package pdfreader.pdfviewer.tool.docreader.repository.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import pdfreader.pdfviewer.tool.docreader.model.FileItem

@Dao
interface FilesDao {
    /**
     * With REPLACE, a row whose key clashes with an existing one deletes the old row before the
     * new one is written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFile(file: FileItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFiles(files: List<FileItem>)

    @Update
    suspend fun updateFile(file: FileItem)

    @Update
    suspend fun updateFiles(files: List<FileItem>)

    @Delete
    suspend fun removeFiles(files: List<FileItem>)

    @Query("SELECT * FROM files WHERE folderId = :folderId")
    fun observeFilesByFolderId(folderId: Long): Flow<List<FileItem>>

    @Query("SELECT * FROM files WHERE path IN (:paths) ORDER BY name COLLATE NOCASE ASC")
    fun observeFilesByPaths(paths: List<String>): Flow<List<FileItem>>

    /**
     * Only rows under the folder match: "/a" matches "/a/x.pdf" and "/a/b/y.pdf" but not
     * "/ab/z.pdf". Any '%' or '_' in the folder acts as a wildcard.
     */
    @Query("SELECT * FROM files WHERE path LIKE :folder || '/%'")
    fun observeFilesByFolder(folder: String): Flow<List<FileItem>>

    @Query("SELECT * FROM files WHERE path = :path")
    suspend fun getFileByPath(path: String): FileItem?

    @Query("SELECT * FROM files WHERE path IN (:paths)")
    suspend fun getFilesByPaths(paths: List<String>): List<FileItem>

    /**
     * Yields true only when the table holds no rows.
     */
    @Query("SELECT NOT EXISTS(SELECT * FROM files)")
    suspend fun isEmpty(): Boolean

    @Query("SELECT * FROM files")
    fun observeAllFiles(): Flow<List<FileItem>>

    /**
     * Uses the same prefix rule as observeFilesByFolder. It is not a suspend function, so it runs
     * on the calling thread.
     */
    @Query("SELECT COUNT(*) FROM files WHERE path LIKE :folder || '/%'")
    fun countFiles(folder: String): Int?

    @Query("SELECT * FROM files WHERE name IN (:names)")
    suspend fun getFilesByNames(names: List<String>): List<FileItem>?

    @Query("DELETE FROM files WHERE path = :path")
    suspend fun deleteFileByPath(path: String)

    /**
     * No slash follows the folder here, so "/a" also deletes rows under "/ab".
     */
    @Query("DELETE FROM files WHERE path LIKE :folder || '%'")
    suspend fun deleteFilesByFolder(folder: String)

    /**
     * lastOpenTime defaults to the wall-clock milliseconds at the moment of the call.
     */
    @Query("UPDATE files SET currentPage = :page, pageCount = :pageCount, lastOpenTime = :lastOpenTime WHERE path = :path")
    suspend fun updatePage(path: String, page: Int, pageCount: Int, lastOpenTime: Long = System.currentTimeMillis())

    @Query("SELECT id FROM files WHERE folderId = :folderId AND path = :path")
    suspend fun findFileId(folderId: Long, path: String): Long

    /**
     * All three steps commit or roll back together, so observers never see a partial change.
     * Removal runs first, then update, then insert.
     */
    @Transaction
    suspend fun applyFileChanges(
        filesToRemove: List<FileItem>,
        filesToUpdate: List<FileItem>,
        filesToInsert: List<FileItem>,
    ) {
        removeFiles(filesToRemove)
        updateFiles(filesToUpdate)
        insertFiles(filesToInsert)
    }

    /**
     * The single string in paths is compared with path, and files is compared with folderId.
     */
    @Query("SELECT * FROM files WHERE path = :paths AND folderId = :files")
    fun observeFileByPath(paths: String, files: Long): Flow<List<FileItem>>
}
