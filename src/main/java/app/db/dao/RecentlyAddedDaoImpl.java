/*
 * Implements FileDao over the added_recently table through Room, turning AddedFiles objects into
 * rows and rows back into AddedFiles. The suspend write methods run through CoroutinesRoom.execute
 * with the transaction flag set, and each one wraps its statement in begin,
 * setTransactionSuccessful and end, so an exception leaves the table unchanged. The constructor
 * builds an insertion adapter, a deletion adapter and four shared statements, all bound to the one
 * RoomDatabase. The write methods other than insertFiles acquire one of those statements, bind it,
 * run it and release it. The read methods map each cursor row to an AddedFiles by column name; the
 * Flow variants re-run their query whenever added_recently is invalidated.
 */
package app.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.AddedFiles;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import pdfreader.pdfviewer.tool.docreader.repository.db.FileDao;

public final class RecentlyAddedDaoImpl implements FileDao {
   /**
    * Database that every adapter, statement and query in this class runs against; it is also used
    * directly to open and close transactions.
    */
   @NonNull
   public final RoomDatabase __db;
   /**
    * Writes whole AddedFiles rows; it is used only by insertFiles.
    */
   @NonNull
   public final EntityInsertionAdapter<AddedFiles> __insertionAdapterOfAddedFiles;
   /**
    * Prepared delete keyed on the type column; it binds nothing but the entity's type.
    */
   @NonNull
   public final EntityDeletionOrUpdateAdapter<AddedFiles> __deletionAdapterOfAddedFiles;
   /**
    * Holds the statement that deletes every row of added_recently, as run by deleteAll.
    */
   @NonNull
   public final SharedSQLiteStatement __updateAdapterOfAddedFiles;
   /**
    * Holds the statement that zeroes notifyCount and sets the view time on every row, as run by
    * resetAllNotifyCount.
    */
   @NonNull
   public final SharedSQLiteStatement __updateAdapterOfAddedFiles_1;
   /**
    * Holds the same update as the field above, but limited to one type; it takes the time first
    * and the type second and is run by resetNotifyCount.
    */
   @NonNull
   public final SharedSQLiteStatement __updateAdapterOfAddedFiles_2;
   /**
    * Holds the statement that deletes rows by type; both deleteFileByType and
    * deleteZeroFileWithNotifyCountOnInit run it.
    */
   @NonNull
   public final SharedSQLiteStatement __updateAdapterOfAddedFiles_3;

   /**
    * Only prepares the SQL text and binding rules; no statement is compiled or run until a method
    * below acquires one.
    */
   public RecentlyAddedDaoImpl(@NonNull final RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfAddedFiles = new EntityInsertionAdapter<AddedFiles>(__db) {
         @Override
         public void bind(@NonNull SupportSQLiteStatement __statement, @NonNull AddedFiles __value) {
            // A null type is bound as SQL NULL instead of being passed to bindString, so an entity
            // without a type is stored with a NULL type column.
            if (__value.getType() == null) {
               __statement.bindNull(1);
            } else {
               __statement.bindString(1, __value.getType());
            }

            // Indexes 2 to 5 follow the column order of the INSERT text below; reordering either
            // side would store values in the wrong columns. notifyCount is an int, so it is
            // widened to long for bindLong.
            __statement.bindLong(2, (long)__value.getNotifyCount());
            __statement.bindLong(3, __value.getFileCount());
            __statement.bindLong(4, __value.getTimeTrackingMil());
            __statement.bindLong(5, __value.getLastReadRecentAddViewTimeMil());
         }

         @Override
         @NonNull
         public String createQuery() {
            // OR REPLACE makes SQLite delete any existing row that conflicts on a unique or
            // primary key before inserting, so inserting an entity a second time overwrites it
            // instead of failing.
            return "INSERT OR REPLACE INTO `added_recently` (`type`,`notifyCount`,`file_count`,`time_tracking_mil`,`last_read_recent_add_view_time_mil`) VALUES (?,?,?,?,?)";
         }
      };
      this.__deletionAdapterOfAddedFiles = new EntityDeletionOrUpdateAdapter<AddedFiles>(__db) {
         @Override
         public void bind(@NonNull SupportSQLiteStatement __statement, @NonNull AddedFiles __value) {
            if (__value.getType() == null) {
               __statement.bindNull(1);
            } else {
               __statement.bindString(1, __value.getType());
            }

         }

         @Override
         @NonNull
         public String createQuery() {
            // The WHERE clause has one placeholder, which is why the bind method above fills only
            // index 1.
            return "DELETE FROM `added_recently` WHERE `type` = ?";
         }
      };
      this.__updateAdapterOfAddedFiles = new SharedSQLiteStatement(__db) {
         @Override
         @NonNull
         public String createQuery() {
            return "delete from added_recently";
         }
      };
      this.__updateAdapterOfAddedFiles_1 = new SharedSQLiteStatement(__db) {
         @Override
         @NonNull
         public String createQuery() {
            return "update added_recently set notifyCount=0, last_read_recent_add_view_time_mil=?";
         }
      };
      this.__updateAdapterOfAddedFiles_2 = new SharedSQLiteStatement(__db) {
         @Override
         @NonNull
         public String createQuery() {
            return "update added_recently set notifyCount=0, last_read_recent_add_view_time_mil=? where type=?";
         }
      };
      this.__updateAdapterOfAddedFiles_3 = new SharedSQLiteStatement(__db) {
         @Override
         @NonNull
         public String createQuery() {
            return "delete from added_recently where type=?";
         }
      };
   }

   @Override
   public Object insertFiles(final AddedFiles[] files, final Continuation<? super Unit> $completion) {
      // The second argument, true, makes Room run the callable on its transaction executor, so it
      // does not interleave with other writes.
      return CoroutinesRoom.execute(this.__db, true, (Callable)(new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            RecentlyAddedDaoImpl.this.__db.beginTransaction();

            Unit result;
            try {
               // Every element of the array is inserted inside the single transaction opened
               // above. If any insert throws, setTransactionSuccessful is skipped and
               // endTransaction rolls back the rows already written. An empty array commits a
               // transaction that changes nothing.
               RecentlyAddedDaoImpl.this.__insertionAdapterOfAddedFiles.insert(files);
               RecentlyAddedDaoImpl.this.__db.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               RecentlyAddedDaoImpl.this.__db.endTransaction();
            }

            return result;
         }
      }), $completion);
   }

   /**
    * Returns the first row whose type equals the argument, or null when none matches.
    */
   @Override
   public Object getFileByPath(final String type, Continuation<? super AddedFiles> $completion) {
      // The query is acquired and bound on the calling thread and then read on Room's executor; it
      // is released only inside the callable's finally block.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from added_recently where type=?", 1);
      // A null argument binds SQL NULL, and since "type = NULL" is never true in SQL this lookup
      // then finds no row and returns null.
      if (type == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, type);
      }

      // The signal is handed to CoroutinesRoom.execute, which ties the query's work to the
      // cancellation of the calling coroutine.
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, (Callable)(new Callable<AddedFiles>() {
         @Override
         @Nullable
         public AddedFiles call() throws Exception {
            Cursor _cursor = DBUtil.query(RecentlyAddedDaoImpl.this.__db, _statement, false, (CancellationSignal)null);

            AddedFiles _result = null;
            try {
               // Column positions are looked up by name, so the mapping does not depend on the
               // order in which select * returns columns. A missing column throws instead of
               // reading the wrong data.
               int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               int _cursorIndexOfNotifyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyCount");
               int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_count");
               int _cursorIndexOfTimeTrackingMil = CursorUtil.getColumnIndexOrThrow(_cursor, "time_tracking_mil");
               int _cursorIndexOfLastReadRecentAddViewTimeMil = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_recent_add_view_time_mil");
               // Only the first row is read; if several rows share a type, the rest are ignored,
               // and an empty cursor leaves the result null.
               if (_cursor.moveToFirst()) {
                  String _tmpType;
                  if (_cursor.isNull(_cursorIndexOfType)) {
                     _tmpType = null;
                  } else {
                     _tmpType = _cursor.getString(_cursorIndexOfType);
                  }

                  // Numeric columns are read with getInt and getLong, which return 0 for a NULL
                  // value, so only type can come back as null.
                  int _tmpNotifyCount = _cursor.getInt(_cursorIndexOfNotifyCount);
                  long _tmpFileCount = _cursor.getLong(_cursorIndexOfFileCount);
                  long _tmpTimeTrackingMil = _cursor.getLong(_cursorIndexOfTimeTrackingMil);
                  long _tmpLastReadRecentAddViewTimeMil = _cursor.getLong(_cursorIndexOfLastReadRecentAddViewTimeMil);
                  _result = new AddedFiles(_tmpType, _tmpNotifyCount, _tmpFileCount, _tmpTimeTrackingMil, _tmpLastReadRecentAddViewTimeMil);
               }
            } finally {
               // Closing the cursor and releasing the pooled query in finally returns them even
               // when mapping throws. The query cannot be reused after this, so the callable must
               // run only once.
               _cursor.close();
               _statement.release();
            }

            return _result;
         }
      }), $completion);
   }

   /**
    * Returns a Flow that emits the full table now and again after every change to added_recently.
    */
   @Override
   public Flow<List<AddedFiles>> getAllFiles() {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from added_recently", 0);
      // The table name array tells Room which invalidations re-run the callable; each emission is
      // a newly built list.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"added_recently"}, new Callable<List<AddedFiles>>() {
         @Override
         @NonNull
         public List<AddedFiles> call() throws Exception {
            Cursor _cursor = DBUtil.query(RecentlyAddedDaoImpl.this.__db, _statement, false, (CancellationSignal)null);

            List<AddedFiles> resultList;
            try {
               int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               int _cursorIndexOfNotifyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyCount");
               int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_count");
               int _cursorIndexOfTimeTrackingMil = CursorUtil.getColumnIndexOrThrow(_cursor, "time_tracking_mil");
               int _cursorIndexOfLastReadRecentAddViewTimeMil = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_recent_add_view_time_mil");
               // The list is sized to the cursor's row count up front, so adding the rows does not
               // grow it. An empty table emits an empty list, not null.
               List<AddedFiles> _result = new ArrayList(_cursor.getCount());

               // moveToNext starts before the first row, so the loop visits every row exactly once
               // in cursor order.
               while(_cursor.moveToNext()) {
                  String _tmpType;
                  if (_cursor.isNull(_cursorIndexOfType)) {
                     _tmpType = null;
                  } else {
                     _tmpType = _cursor.getString(_cursorIndexOfType);
                  }

                  int _tmpNotifyCount = _cursor.getInt(_cursorIndexOfNotifyCount);
                  long _tmpFileCount = _cursor.getLong(_cursorIndexOfFileCount);
                  long _tmpTimeTrackingMil = _cursor.getLong(_cursorIndexOfTimeTrackingMil);
                  long _tmpLastReadRecentAddViewTimeMil = _cursor.getLong(_cursorIndexOfLastReadRecentAddViewTimeMil);
                  AddedFiles _item = new AddedFiles(_tmpType, _tmpNotifyCount, _tmpFileCount, _tmpTimeTrackingMil, _tmpLastReadRecentAddViewTimeMil);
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
    * Like getFileByPath, but as a Flow that emits the matching row, or null, each time
    * added_recently changes.
    */
   @Override
   public Flow<AddedFiles> observeFileByPath(final String type) {
      // The type is bound once when the Flow is built; every later emission re-runs the same bound
      // query.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from added_recently where type=?", 1);
      if (type == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, type);
      }

      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"added_recently"}, new Callable<AddedFiles>() {
         @Override
         @Nullable
         public AddedFiles call() throws Exception {
            Cursor _cursor = DBUtil.query(RecentlyAddedDaoImpl.this.__db, _statement, false, (CancellationSignal)null);

            AddedFiles _result = null;
            try {
               int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               int _cursorIndexOfNotifyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyCount");
               int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_count");
               int _cursorIndexOfTimeTrackingMil = CursorUtil.getColumnIndexOrThrow(_cursor, "time_tracking_mil");
               int _cursorIndexOfLastReadRecentAddViewTimeMil = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_recent_add_view_time_mil");
               // When no row matches, the Flow emits null rather than skipping the emission.
               if (_cursor.moveToFirst()) {
                  String _tmpType;
                  if (_cursor.isNull(_cursorIndexOfType)) {
                     _tmpType = null;
                  } else {
                     _tmpType = _cursor.getString(_cursorIndexOfType);
                  }

                  int _tmpNotifyCount = _cursor.getInt(_cursorIndexOfNotifyCount);
                  long _tmpFileCount = _cursor.getLong(_cursorIndexOfFileCount);
                  long _tmpTimeTrackingMil = _cursor.getLong(_cursorIndexOfTimeTrackingMil);
                  long _tmpLastReadRecentAddViewTimeMil = _cursor.getLong(_cursorIndexOfLastReadRecentAddViewTimeMil);
                  _result = new AddedFiles(_tmpType, _tmpNotifyCount, _tmpFileCount, _tmpTimeTrackingMil, _tmpLastReadRecentAddViewTimeMil);
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         // The query is reused on every emission, so it is only released with the callable.
         @Override
         public void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * One-shot read of every row, returning the list once instead of observing the table.
    */
   @Override
   public Object getAllFilesSnapshot(Continuation<? super List<AddedFiles>> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from added_recently", 0);
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // Unlike getAllFiles, this query is released in the callable's finally, because it runs only
      // once.
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, (Callable)(new Callable<List<AddedFiles>>() {
         @Override
         @NonNull
         public List<AddedFiles> call() throws Exception {
            Cursor _cursor = DBUtil.query(RecentlyAddedDaoImpl.this.__db, _statement, false, (CancellationSignal)null);

            List<AddedFiles> resultList;
            try {
               int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               int _cursorIndexOfNotifyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyCount");
               int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_count");
               int _cursorIndexOfTimeTrackingMil = CursorUtil.getColumnIndexOrThrow(_cursor, "time_tracking_mil");
               int _cursorIndexOfLastReadRecentAddViewTimeMil = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_recent_add_view_time_mil");
               List<AddedFiles> _result = new ArrayList(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  String _tmpType;
                  if (_cursor.isNull(_cursorIndexOfType)) {
                     _tmpType = null;
                  } else {
                     _tmpType = _cursor.getString(_cursorIndexOfType);
                  }

                  int _tmpNotifyCount = _cursor.getInt(_cursorIndexOfNotifyCount);
                  long _tmpFileCount = _cursor.getLong(_cursorIndexOfFileCount);
                  long _tmpTimeTrackingMil = _cursor.getLong(_cursorIndexOfTimeTrackingMil);
                  long _tmpLastReadRecentAddViewTimeMil = _cursor.getLong(_cursorIndexOfLastReadRecentAddViewTimeMil);
                  AddedFiles _item = new AddedFiles(_tmpType, _tmpNotifyCount, _tmpFileCount, _tmpTimeTrackingMil, _tmpLastReadRecentAddViewTimeMil);
                  _result.add(_item);
               }

               resultList = _result;
            } finally {
               _cursor.close();
               _statement.release();
            }

            return resultList;
         }
      }), $completion);
   }

   @Override
   public Object deleteFileByType(final String type, Continuation<? super Unit> $completion) {
      // A null type binds SQL NULL, which matches no row, so the call then commits a transaction
      // that deletes nothing.
      return CoroutinesRoom.execute(this.__db, true, (Callable)(new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            // The shared statement is acquired before the transaction and released in the outer
            // finally, so it is returned to the pool even if the delete throws.
            SupportSQLiteStatement _stmt = RecentlyAddedDaoImpl.this.__updateAdapterOfAddedFiles_3.acquire();
            if (type == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, type);
            }

            Unit result;
            try {
               // The delete runs inside an explicit transaction; endTransaction in the inner
               // finally commits only if setTransactionSuccessful was reached.
               RecentlyAddedDaoImpl.this.__db.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  RecentlyAddedDaoImpl.this.__db.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  RecentlyAddedDaoImpl.this.__db.endTransaction();
               }
            } finally {
               RecentlyAddedDaoImpl.this.__updateAdapterOfAddedFiles_3.release(_stmt);
            }

            return result;
         }
      }), $completion);
   }

   @Override
   public Object deleteZeroFileWithNotifyCountOnInit(final String type, Continuation<? super Unit> $completion) {
      // Runs the same delete-by-type statement as deleteFileByType, with no condition on
      // notifyCount or file_count in the SQL, so for a given type both calls remove the same rows.
      return CoroutinesRoom.execute(this.__db, true, (Callable)(new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = RecentlyAddedDaoImpl.this.__updateAdapterOfAddedFiles_3.acquire();
            if (type == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, type);
            }

            Unit result;
            try {
               RecentlyAddedDaoImpl.this.__db.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  RecentlyAddedDaoImpl.this.__db.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  RecentlyAddedDaoImpl.this.__db.endTransaction();
               }
            } finally {
               RecentlyAddedDaoImpl.this.__updateAdapterOfAddedFiles_3.release(_stmt);
            }

            return result;
         }
      }), $completion);
   }

   @Override
   public Object resetNotifyCount(final String type, final long timeMil, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, (Callable)(new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            // The time goes to placeholder 1 and the type to placeholder 2, matching the SQL
            // order. For example, timeMil 5000 and type "pdf" set notifyCount to 0 and
            // last_read_recent_add_view_time_mil to 5000 on the rows whose type is "pdf".
            SupportSQLiteStatement _stmt = RecentlyAddedDaoImpl.this.__updateAdapterOfAddedFiles_2.acquire();
            _stmt.bindLong(1, timeMil);
            if (type == null) {
               _stmt.bindNull(2);
            } else {
               _stmt.bindString(2, type);
            }

            Unit result;
            try {
               RecentlyAddedDaoImpl.this.__db.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  RecentlyAddedDaoImpl.this.__db.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  RecentlyAddedDaoImpl.this.__db.endTransaction();
               }
            } finally {
               RecentlyAddedDaoImpl.this.__updateAdapterOfAddedFiles_2.release(_stmt);
            }

            return result;
         }
      }), $completion);
   }

   @Override
   public Object resetAllNotifyCount(final long timeMil, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, (Callable)(new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            // The SQL has no WHERE clause, so every row gets notifyCount 0 and the same view time.
            // With timeMil 5000, all rows end up holding 5000.
            SupportSQLiteStatement _stmt = RecentlyAddedDaoImpl.this.__updateAdapterOfAddedFiles_1.acquire();
            _stmt.bindLong(1, timeMil);

            Unit result;
            try {
               RecentlyAddedDaoImpl.this.__db.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  RecentlyAddedDaoImpl.this.__db.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  RecentlyAddedDaoImpl.this.__db.endTransaction();
               }
            } finally {
               RecentlyAddedDaoImpl.this.__updateAdapterOfAddedFiles_1.release(_stmt);
            }

            return result;
         }
      }), $completion);
   }

   @Override
   public Object deleteAll(Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, (Callable)(new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            // Deletes every row in one statement. The empty-table Flows above are then invalidated
            // and emit an empty list or null.
            SupportSQLiteStatement _stmt = RecentlyAddedDaoImpl.this.__updateAdapterOfAddedFiles.acquire();

            Unit result;
            try {
               RecentlyAddedDaoImpl.this.__db.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  RecentlyAddedDaoImpl.this.__db.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  RecentlyAddedDaoImpl.this.__db.endTransaction();
               }
            } finally {
               RecentlyAddedDaoImpl.this.__updateAdapterOfAddedFiles.release(_stmt);
            }

            return result;
         }
      }), $completion);
   }

   /**
    * Returns no type converters, because every AddedFiles column is bound and read directly as a
    * string or a number.
    */
   @NonNull
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
