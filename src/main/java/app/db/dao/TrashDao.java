package app.db.dao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

import app.model.TrashItem;

/**
 * Access to trash_files. The Flow re-emits the whole list after every change.
 */
public interface TrashDao {
    Flow<List<TrashItem>> observeTrashFiles();

    Object insertTrashFiles(TrashItem[] trashItems, Continuation<? super Unit> continuation);

    Object deleteTrashFiles(List<TrashItem> trashItems, Continuation<? super Unit> continuation);
}
