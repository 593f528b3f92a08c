/*
 * Trash-item storage: a Flow of the trash list, plus suspending insert and delete.
 */
package app.db.dao

import app.model.TrashItem
import kotlinx.coroutines.flow.Flow

interface TrashDao {
    fun observeTrashFiles(): Flow<List<TrashItem>>

    suspend fun insertTrashFiles(vararg trashItems: TrashItem)

    suspend fun deleteTrashFiles(trashItems: List<TrashItem>)
}
