/*
 * Implements TrashDao over the trash_files table, mapping TrashItem objects to rows keyed for
 * deletion by filePath. Writes run through CoroutinesRoom.execute with the transaction flag set,
 * inside begin, setTransactionSuccessful and end, so a failure partway rolls back the whole batch.
 * The insertion adapter stores the bookmark flag as 1 or 0, and the observing query turns any
 * non-zero value back into true. The Flow re-runs its query after each change to trash_files and
 * emits the list newest first by deleted_date.
 */
package app.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.model.TrashItem;

public final class TrashDaoImpl implements TrashDao {
   /**
    * Database that the adapters, the query and the transactions in this class all run against.
    */
   @NonNull
   public final RoomDatabase __db;
   /**
    * Writes full TrashItem rows; it is used by insertTrashFiles.
    */
   @NonNull
   public final EntityInsertionAdapter<TrashItem> __insertionAdapterOfTrashItem;
   /**
    * Deletes rows by filePath; it is used by deleteTrashFiles.
    */
   @NonNull
   public final EntityDeletionOrUpdateAdapter<TrashItem> __deletionAdapterOfTrashItem;

   public TrashDaoImpl(@NonNull final RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfTrashItem = new EntityInsertionAdapter<TrashItem>(__db) {
         @Override
         public void bind(@NonNull SupportSQLiteStatement __statement, @NonNull TrashItem __value) {
            // Null paths are bound as SQL NULL instead of being passed to bindString, so either
            // path column can be stored as NULL.
            if (__value.getFilePath() == null) {
               __statement.bindNull(1);
            } else {
               __statement.bindString(1, __value.getFilePath());
            }

            if (__value.getSavedRecyclePath() == null) {
               __statement.bindNull(2);
            } else {
               __statement.bindString(2, __value.getSavedRecyclePath());
            }

            __statement.bindLong(3, __value.getDeletedDate());
            // The boolean is stored as the integer 1 or 0, because the statement binds it as a
            // long.
            int isBookmarkValue = __value.isBookmark() ? 1 : 0;
            __statement.bindLong(4, (long)isBookmarkValue);
         }

         @Override
         @NonNull
         public String createQuery() {
            // OR REPLACE makes SQLite remove any row that conflicts on a unique or primary key
            // before inserting, so re-trashing an item overwrites the old row.
            return "INSERT OR REPLACE INTO `trash_files` (`filePath`,`saved_recycle_path`,`deleted_date`,`is_bookmark`) VALUES (?,?,?,?)";
         }
      };
      // Binds only filePath, which fills the single placeholder of the DELETE below.
      this.__deletionAdapterOfTrashItem = new EntityDeletionOrUpdateAdapter<TrashItem>(__db) {
         @Override
         public void bind(@NonNull SupportSQLiteStatement __statement, @NonNull TrashItem __value) {
            if (__value.getFilePath() == null) {
               __statement.bindNull(1);
            } else {
               __statement.bindString(1, __value.getFilePath());
            }

         }

         @Override
         @NonNull
         public String createQuery() {
            return "DELETE FROM `trash_files` WHERE `filePath` = ?";
         }
      };
   }

   @Override
   public Object insertTrashFiles(final TrashItem[] trashItems, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, (Callable)(new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            TrashDaoImpl.this.__db.beginTransaction();

            Unit result;
            try {
               // Every item is inserted inside one transaction. If any insert throws, the earlier
               // rows are rolled back when endTransaction runs without success.
               TrashDaoImpl.this.__insertionAdapterOfTrashItem.insert(trashItems);
               TrashDaoImpl.this.__db.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               TrashDaoImpl.this.__db.endTransaction();
            }

            return result;
         }
      }), $completion);
   }

   @Override
   public Object deleteTrashFiles(final List<TrashItem> trashItems, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, (Callable)(new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            TrashDaoImpl.this.__db.beginTransaction();

            Unit result;
            try {
               // handleMultiple binds and runs the delete once per list element by filePath. An
               // element whose path matches no row, or is null, deletes nothing, and an empty list
               // commits an empty transaction.
               TrashDaoImpl.this.__deletionAdapterOfTrashItem.handleMultiple(trashItems);
               TrashDaoImpl.this.__db.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               TrashDaoImpl.this.__db.endTransaction();
            }

            return result;
         }
      }), $completion);
   }

   @Override
   public Flow<List<TrashItem>> observeTrashFiles() {
      // The descending order puts the largest deleted_date first; rows with dates 300 and 100 are
      // emitted as 300, then 100.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from trash_files order by deleted_date desc", 0);
      // Listing trash_files makes Room re-run the callable and emit a new list after every insert
      // or delete on that table.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"trash_files"}, new Callable<List<TrashItem>>() {
         @Override
         @NonNull
         public List<TrashItem> call() throws Exception {
            Cursor _cursor = DBUtil.query(TrashDaoImpl.this.__db, _statement, false, (CancellationSignal)null);

            List<TrashItem> resultList;
            try {
               // Columns are located by name, and a missing column throws instead of mapping the
               // wrong data.
               int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
               int _cursorIndexOfSavedRecyclePath = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_recycle_path");
               int _cursorIndexOfDeletedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_date");
               int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
               List<TrashItem> _result = new ArrayList(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  String _tmpFilePath;
                  if (_cursor.isNull(_cursorIndexOfFilePath)) {
                     _tmpFilePath = null;
                  } else {
                     _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                  }

                  String _tmpSavedRecyclePath;
                  if (_cursor.isNull(_cursorIndexOfSavedRecyclePath)) {
                     _tmpSavedRecyclePath = null;
                  } else {
                     _tmpSavedRecyclePath = _cursor.getString(_cursorIndexOfSavedRecyclePath);
                  }

                  long _tmpDeletedDate = _cursor.getLong(_cursorIndexOfDeletedDate);
                  boolean _tmpIsBookmark;
                  // Any non-zero stored value reads back as true; for example, 1 gives true and 0
                  // gives false.
                  if (_cursor.getInt(_cursorIndexOfIsBookmark) != 0) {
                     _tmpIsBookmark = true;
                  } else {
                     _tmpIsBookmark = false;
                  }

                  // The constructor takes filePath, saved_recycle_path, deleted_date and
                  // is_bookmark in the order they were read here.
                  TrashItem _item = new TrashItem(_tmpFilePath, _tmpSavedRecyclePath, _tmpDeletedDate, _tmpIsBookmark);
                  _result.add(_item);
               }

               resultList = _result;
            } finally {
               _cursor.close();
            }

            return resultList;
         }

         // The query is reused on every emission, so it is only released with the callable.
         @Override
         public void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Returns no type converters, because every TrashItem column is bound as a string or an
    * integer.
    */
   @NonNull
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
