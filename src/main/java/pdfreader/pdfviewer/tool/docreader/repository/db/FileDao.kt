/*
 * Access to stored AddedFiles records: the suspend calls give one result each, while the Flow
 * calls give streams a collector reads over time.
 */
package pdfreader.pdfviewer.tool.docreader.repository.db

import app.model.AddedFiles
import kotlinx.coroutines.flow.Flow

interface FileDao {
   suspend fun insertFiles(vararg files: AddedFiles)

   suspend fun getFileByPath(path: String): AddedFiles?

   fun observeFileByPath(path: String): Flow<AddedFiles?>

   fun getAllFiles(): Flow<List<AddedFiles>>

   suspend fun getAllFilesSnapshot(): List<AddedFiles>

   /**
    * An omitted now is System.currentTimeMillis().
    */
   suspend fun resetAllNotifyCount(now: Long = System.currentTimeMillis())

   /**
    * Interface defaults bind every implementation, so an omitted now here is also the current
    * time.
    */
   suspend fun resetNotifyCount(path: String, now: Long = System.currentTimeMillis())

   suspend fun deleteFileByType(path: String)

   suspend fun deleteZeroFileWithNotifyCountOnInit(path: String)

   suspend fun deleteAll()
}
