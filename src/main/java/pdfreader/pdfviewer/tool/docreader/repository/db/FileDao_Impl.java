/*
 * Stores, updates and queries rows of the `files` table, where each row maps to one FileItem
 * holding a file path, page progress, open and creation times, a type string, bookmark and lock
 * flags and a modification time. The constructor builds every statement adapter and shared
 * prepared statement once from the RoomDatabase, and the methods reuse them. Each write method
 * runs inside a database transaction on Room's coroutine machinery and completes its Continuation
 * with Unit. One-shot reads bind their arguments to a pooled RoomSQLiteQuery, map the cursor rows
 * into FileItem values and release the query when done. Observing reads return Flows that re-run
 * their query whenever the `files` table changes; countFiles is the one query that blocks the
 * calling thread.
 */
package pdfreader.pdfviewer.tool.docreader.repository.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import pdfreader.pdfviewer.tool.docreader.model.FileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-generated implementation of FilesDao. Write methods that return Object and take a
 * Continuation are the Java form of Kotlin suspend functions: they either return a result directly
 * or signal suspension and resume the continuation later. Every SQL string, bind index and cursor
 * column name below must stay in step with the `files` table and with the FileItem constructor
 * order, because nothing here checks this at compile time.
 */
@SuppressWarnings("unchecked")
public final class FileDao_Impl implements FilesDao {
  /**
   * The database that every adapter, shared statement and query in this class is bound to; it
   * supplies transactions, cursors and the table invalidation that drives the returned Flows.
   */
  public final RoomDatabase __db;

  /**
   * Writes whole FileItem rows with INSERT OR REPLACE, so a row that clashes on a uniqueness
   * constraint is replaced rather than making the insert fail. Used by insertFiles and updateFile.
   */
  public final EntityInsertionAdapter<FileItem> __insertionAdapterOfFileItem;

  /**
   * Deletes rows by filePath only; every other field of the FileItem passed in is ignored. Used by
   * removeFiles and insertFile.
   */
  public final EntityDeletionOrUpdateAdapter<FileItem> __deletionAdapterOfFileItem;

  /**
   * Rewrites all nine columns of the row found by filePath. Used only by updateFiles.
   */
  public final EntityDeletionOrUpdateAdapter<FileItem> __updateAdapterOfFileItem;

  /**
   * Shared statement that writes page, pageCount and last_open_time for one path; updatePage
   * acquires it and must release it after use.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateProgress;

  /**
   * Shared statement that sets only last_open_time for one path.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateLastOpenTime;

  /**
   * Shared statement that sets is_bookmark to 1 for one path; deleteFilesByFolder acquires it.
   */
  public final SharedSQLiteStatement __preparedStmtOfSetBookmark;

  /**
   * Shared statement that sets is_bookmark to 0 for one path; deleteFileByPath acquires it.
   */
  public final SharedSQLiteStatement __preparedStmtOfClearBookmark;

  /**
   * Only creates the adapter objects; no SQL runs here. Each adapter supplies its SQL through
   * createQuery and its parameter values through bind, and Room compiles and reuses the statement
   * when a method below executes it.
   */
  public FileDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileItem = new EntityInsertionAdapter<FileItem>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column list fixes parameter positions 1 to 9, and bind below must fill them in
        // exactly this order; adding a column means changing both together.
        return "INSERT OR REPLACE INTO `files` (`filePath`,`page`,`pageCount`,`last_open_time`,`created_time`,`file_type`,`is_bookmark`,`is_locked`,`last_modify`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FileItem entity) {
        // A null path is bound as SQL NULL instead of causing an exception, so the row is still
        // written with a NULL filePath.
        if (entity.getFilePath() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFilePath());
        }
        // page and pageCount are ints widened to long; SQLite stores all of these as INTEGER.
        statement.bindLong(2, entity.getPage());
        statement.bindLong(3, entity.getPageCount());
        statement.bindLong(4, entity.getLastOpenTime());
        statement.bindLong(5, entity.getCreatedTime());
        if (entity.getFileType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFileType());
        }
        // Booleans are stored as 1 or 0, and the read paths below turn any non-zero value back
        // into true.
        final int _tmp = entity.isBookmark() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.isLocked() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        // Position 9 must stay last to match `last_modify` in the column list above.
        statement.bindLong(9, entity.getLastModify());
      }
    };
    this.__deletionAdapterOfFileItem = new EntityDeletionOrUpdateAdapter<FileItem>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches rows on filePath alone, so at most the rows with that exact path are removed.
        return "DELETE FROM `files` WHERE `filePath` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FileItem entity) {
        // When the path is null the clause becomes `filePath = NULL`, which SQL never treats as
        // true, so the delete removes nothing.
        if (entity.getFilePath() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFilePath());
        }
      }
    };
    this.__updateAdapterOfFileItem = new EntityDeletionOrUpdateAdapter<FileItem>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Ten parameters: positions 1 to 9 are the new values and position 10 is the key in the
        // WHERE clause. OR ABORT makes a constraint violation abort this statement.
        return "UPDATE OR ABORT `files` SET `filePath` = ?,`page` = ?,`pageCount` = ?,`last_open_time` = ?,`created_time` = ?,`file_type` = ?,`is_bookmark` = ?,`is_locked` = ?,`last_modify` = ? WHERE `filePath` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FileItem entity) {
        // Positions 1 to 9 follow the same order as the insert adapter, so both bind methods must
        // change together.
        if (entity.getFilePath() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFilePath());
        }
        statement.bindLong(2, entity.getPage());
        statement.bindLong(3, entity.getPageCount());
        statement.bindLong(4, entity.getLastOpenTime());
        statement.bindLong(5, entity.getCreatedTime());
        if (entity.getFileType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFileType());
        }
        final int _tmp = entity.isBookmark() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.isLocked() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        statement.bindLong(9, entity.getLastModify());
        // Position 10 is filled from the same getFilePath value as position 1, so the row is
        // located by its current path and filePath is written back unchanged. A null path matches
        // no row.
        if (entity.getFilePath() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFilePath());
        }
      }
    };
    this.__preparedStmtOfUpdateProgress = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Parameter order is page, pageCount, last_open_time, then the path; updatePage binds
        // positions 1 to 4 in exactly this order.
        final String _query = "update files set page=?, pageCount=?, last_open_time=? where filePath=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastOpenTime = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Position 1 is the new time and position 2 is the path.
        final String _query = "update files set last_open_time=? where filePath=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetBookmark = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The flag value 1 is part of the SQL, so the only parameter is the path.
        final String _query = "update files set is_bookmark=1 where filePath=?";
        return _query;
      }
    };
    this.__preparedStmtOfClearBookmark = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Mirrors the statement above, with 0 in place of 1; the path is again the only parameter.
        final String _query = "update files set is_bookmark=0 where filePath=?";
        return _query;
      }
    };
  }

  /**
   * Inserts every item in one transaction, so either all of them are written or none are.
   */
  @Override
  public Object insertFiles(final List<FileItem> items,
      final Continuation<? super Unit> $completion) {
    // Passing true tells Room the callable is a transaction, so it runs on Room's transaction
    // dispatcher and not on the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls back every row already written in this call. An empty list commits an empty
        // transaction.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFileItem.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Applies the update adapter to each item in one transaction.
   */
  @Override
  public Object updateFiles(final List<FileItem> items,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the UPDATE once for each item and returns the number of rows
          // changed, which is discarded here; an item whose path has no row changes nothing and
          // raises no error.
          __updateAdapterOfFileItem.handleMultiple(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Removes the row for each item's path in one transaction; only the paths of the items are used.
   */
  @Override
  public Object removeFiles(final List<FileItem> items,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Items whose path has no row are skipped without error, and a failure part way rolls
          // back the deletes already made in this call.
          __deletionAdapterOfFileItem.handleMultiple(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * withTransaction keeps one transaction open across the suspending default body, so the other
   * suspending DAO calls it makes join that transaction. Whatever that body does with the three
   * lists commits together or rolls back together if any step throws.
   */
  @Override
  public Object applyFileChanges(final List<FileItem> firstItems, final List<FileItem> secondItems,
      final List<FileItem> thirdItems, final Continuation<? super Unit> $completion) {
    // Runs the interface's default implementation inside a single transaction.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> FilesDao.DefaultImpls.applyFileChanges(
        FileDao_Impl.this, firstItems, secondItems, thirdItems, __cont), $completion);
  }

  /**
   * Writes a single item through INSERT OR REPLACE, so it adds a row or replaces a conflicting row
   * in full, overwriting every column with the item's fields.
   */
  @Override
  public Object updateFile(final FileItem item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The insertion adapter's single-entity insert is used here, not the update adapter; a
          // FileItem with default values overwrites the stored progress and flags.
          __insertionAdapterOfFileItem.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Runs the deletion adapter on the item, so the row whose filePath equals item.getFilePath() is
   * removed; the item's other fields play no part.
   */
  @Override
  public Object insertFile(final FileItem item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows deleted, which is discarded; zero when no row has
          // that path.
          __deletionAdapterOfFileItem.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Records reading progress for one path in a single UPDATE; the arguments arrive in the same
   * order the SQL expects. Example: updatePage("/a.pdf", 3, 10, t) runs `update files set page=3,
   * pageCount=10, last_open_time=t where filePath='/a.pdf'`.
   */
  @Override
  public Object updatePage(final String filePath, final int page, final int pageCount,
      final long lastOpenTime, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement, so every acquire must be paired with
        // the release in the outer finally before the statement can be reused by another call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgress.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, page);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, pageCount);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, lastOpenTime);
        _argIndex = 4;
        // A null path is bound as NULL, and since `filePath = NULL` is never true the update then
        // changes no row.
        if (filePath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, filePath);
        }
        // The outer try puts the statement back even when beginTransaction or the update throws;
        // the inner try rolls back if executeUpdateDelete fails.
        try {
          __db.beginTransaction();
          try {
            // The count of changed rows is discarded; a path with no row is silently left
            // unchanged.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateProgress.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Executes the clear-bookmark statement for one path: is_bookmark on that row becomes 0 and the
   * row itself stays in the table.
   */
  @Override
  public Object deleteFileByPath(final String filePath,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The acquired statement belongs to __preparedStmtOfClearBookmark, so release must go back
        // to that same object in the finally below.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearBookmark.acquire();
        int _argIndex = 1;
        if (filePath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, filePath);
        }
        try {
          __db.beginTransaction();
          try {
            // Changes at most the rows whose filePath equals the argument exactly; other columns
            // are untouched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearBookmark.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Executes the set-bookmark statement with folderPath as its only argument, so is_bookmark
   * becomes 1 on the row whose filePath equals folderPath exactly. No prefix or folder matching
   * takes place.
   */
  @Override
  public Object deleteFilesByFolder(final String folderPath,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired from __preparedStmtOfSetBookmark and released to the same
        // object in the finally below.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetBookmark.acquire();
        int _argIndex = 1;
        if (folderPath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, folderPath);
        }
        try {
          __db.beginTransaction();
          try {
            // No row changes when no filePath equals the argument, and no error is reported.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetBookmark.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Looks up one row by exact path and resumes with the FileItem, or with null when no row
   * matches.
   */
  @Override
  public Object getFileByPath(final String filePath,
      final Continuation<? super FileItem> $completion) {
    final String _sql = "SELECT * FROM files WHERE filePath=?";
    // The pooled query is acquired and bound on the caller's thread before execution, so it is
    // ready when Room's executor runs the callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    // Passing this signal to execute lets cancelling the calling coroutine cancel the work; false
    // means the read is not wrapped in a transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FileItem>() {
      @Override
      @Nullable
      public FileItem call() throws Exception {
        // The false argument asks DBUtil.query not to copy the cursor into memory, so this
        // callable reads rows straight from the database cursor.
        final Cursor cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name rather than position, so the order of columns under SELECT *
          // does not matter; a missing column makes getColumnIndexOrThrow throw.
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(cursor, "pageCount");
          final int _cursorIndexOfLastOpenTime = CursorUtil.getColumnIndexOrThrow(cursor, "last_open_time");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "created_time");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
          final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmark");
          final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(cursor, "is_locked");
          final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(cursor, "last_modify");
          final FileItem _result;
          // Only the first row is read. If several rows had the same path, the rest would be
          // ignored; with no row the result is null.
          if (cursor.moveToFirst()) {
            final String _tmpFilePath;
            // Only filePath and file_type are read as nullable; the numeric columns go straight
            // into primitive fields.
            if (cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
            }
            final int _tmpPage;
            _tmpPage = cursor.getInt(_cursorIndexOfPage);
            final int _tmpPageCount;
            _tmpPageCount = cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpLastOpenTime;
            _tmpLastOpenTime = cursor.getLong(_cursorIndexOfLastOpenTime);
            final long _tmpCreatedTime;
            _tmpCreatedTime = cursor.getLong(_cursorIndexOfCreatedTime);
            final String _tmpFileType;
            if (cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = cursor.getString(_cursorIndexOfFileType);
            }
            final boolean _tmpIsBookmark;
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfIsBookmark);
            // Any non-zero stored value reads as true, for example 1 becomes true and 0 becomes
            // false.
            _tmpIsBookmark = _tmp != 0;
            final boolean _tmpIsLocked;
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfIsLocked);
            _tmpIsLocked = _tmp_1 != 0;
            final long _tmpLastModify;
            _tmpLastModify = cursor.getLong(_cursorIndexOfLastModify);
            // Constructor arguments follow the table's column order and must match the FileItem
            // constructor's parameter order.
            _result = new FileItem(_tmpFilePath,_tmpPage,_tmpPageCount,_tmpLastOpenTime,_tmpCreatedTime,_tmpFileType,_tmpIsBookmark,_tmpIsLocked,_tmpLastModify);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the query is returned to Room's pool on every path, including
          // exceptions, so _statement must not be used after this point.
          cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Despite the parameter name, this returns the rows whose filePath is NOT among the given paths,
   * in no particular order.
   */
  @Override
  public Object getFilesByPaths(final List<String> filePaths,
      final Continuation<? super List<FileItem>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The placeholder count follows the list size: two paths give `SELECT * FROM files WHERE
    // filePath NOT IN (?,?)`.
    _stringBuilder.append("SELECT * FROM files WHERE filePath NOT IN (");
    // filePaths must not be null, since size() is called on it directly. With an empty list SQLite
    // treats NOT IN () as true, so every row is returned.
    final int _inputSize = filePaths.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size because the SQL has no fixed parameters besides the
    // placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Paths are bound at positions 1 to n in iteration order. A null element is bound as NULL, and
    // by SQL rules NOT IN with a NULL in the list is never true, so the query then returns no
    // rows.
    for (String _item : filePaths) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs off the calling thread, outside a transaction, and can be cancelled through
    // _cancellationSignal.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FileItem>>() {
      @Override
      @NonNull
      public List<FileItem> call() throws Exception {
        final Cursor cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(cursor, "pageCount");
          final int _cursorIndexOfLastOpenTime = CursorUtil.getColumnIndexOrThrow(cursor, "last_open_time");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "created_time");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
          final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmark");
          final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(cursor, "is_locked");
          final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(cursor, "last_modify");
          // The list is pre-sized to the cursor's row count, so it never has to grow while rows
          // are added.
          final List<FileItem> _result = new ArrayList<FileItem>(cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row exactly once
          // and the loop ends when it returns false.
          while (cursor.moveToNext()) {
            final FileItem _item_1;
            final String _tmpFilePath;
            if (cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
            }
            final int _tmpPage;
            _tmpPage = cursor.getInt(_cursorIndexOfPage);
            final int _tmpPageCount;
            _tmpPageCount = cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpLastOpenTime;
            _tmpLastOpenTime = cursor.getLong(_cursorIndexOfLastOpenTime);
            final long _tmpCreatedTime;
            _tmpCreatedTime = cursor.getLong(_cursorIndexOfCreatedTime);
            final String _tmpFileType;
            if (cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = cursor.getString(_cursorIndexOfFileType);
            }
            final boolean _tmpIsBookmark;
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfIsBookmark);
            _tmpIsBookmark = _tmp != 0;
            final boolean _tmpIsLocked;
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfIsLocked);
            _tmpIsLocked = _tmp_1 != 0;
            final long _tmpLastModify;
            _tmpLastModify = cursor.getLong(_cursorIndexOfLastModify);
            // Each row becomes a new FileItem; an empty result gives an empty list, never null.
            _item_1 = new FileItem(_tmpFilePath,_tmpPage,_tmpPageCount,_tmpLastOpenTime,_tmpCreatedTime,_tmpFileType,_tmpIsBookmark,_tmpIsLocked,_tmpLastModify);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // Closing and releasing here is safe because a one-shot query runs only once.
          cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Reads the is_bookmark value stored for the row whose filePath equals the argument. The result
   * is 1 or 0 for an existing row and null when no row matches.
   */
  @Override
  public Integer countFiles(final String folderPath) {
    final String _sql = "select is_bookmark from files where filePath=?";
    // One parameter; a null argument is bound as NULL and so matches no row, which gives a null
    // result.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderPath);
    }
    // This method runs synchronously on the caller's thread, and the assertion throws if it is
    // called inside a suspending Room transaction, where a blocking query could stall that
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // Only the first row counts; its single column is at index 0.
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        // A NULL stored value is returned as null, while 0 or 1 are boxed as Integer.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Close and release run even when reading the cursor throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Despite the parameter name, the argument is compared with file_type. The Flow emits every
   * matching row, most recently modified first.
   */
  @Override
  public Flow<List<FileItem>> observeFilesByFolder(final String fileType) {
    // Rows are ordered by last_modify descending; rows with equal last_modify come back in no
    // defined order.
    final String _sql = "select * from files where file_type=? order by last_modify desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type is bound as NULL and `file_type = NULL` is never true, so the Flow then emits
    // empty lists.
    if (fileType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileType);
    }
    // createFlow runs the callable when the Flow is collected and again each time a write through
    // __db invalidates the `files` table, emitting a fresh list each time. The same bound
    // _statement is reused for every run.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"files"}, new Callable<List<FileItem>>() {
      @Override
      @NonNull
      public List<FileItem> call() throws Exception {
        final Cursor cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(cursor, "pageCount");
          final int _cursorIndexOfLastOpenTime = CursorUtil.getColumnIndexOrThrow(cursor, "last_open_time");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "created_time");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
          final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmark");
          final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(cursor, "is_locked");
          final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(cursor, "last_modify");
          final List<FileItem> _result = new ArrayList<FileItem>(cursor.getCount());
          while (cursor.moveToNext()) {
            final FileItem _item;
            final String _tmpFilePath;
            if (cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
            }
            final int _tmpPage;
            _tmpPage = cursor.getInt(_cursorIndexOfPage);
            final int _tmpPageCount;
            _tmpPageCount = cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpLastOpenTime;
            _tmpLastOpenTime = cursor.getLong(_cursorIndexOfLastOpenTime);
            final long _tmpCreatedTime;
            _tmpCreatedTime = cursor.getLong(_cursorIndexOfCreatedTime);
            final String _tmpFileType;
            if (cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = cursor.getString(_cursorIndexOfFileType);
            }
            final boolean _tmpIsBookmark;
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfIsBookmark);
            _tmpIsBookmark = _tmp != 0;
            final boolean _tmpIsLocked;
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfIsLocked);
            _tmpIsLocked = _tmp_1 != 0;
            final long _tmpLastModify;
            _tmpLastModify = cursor.getLong(_cursorIndexOfLastModify);
            _item = new FileItem(_tmpFilePath,_tmpPage,_tmpPageCount,_tmpLastOpenTime,_tmpCreatedTime,_tmpFileType,_tmpIsBookmark,_tmpIsLocked,_tmpLastModify);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query stays alive because later table changes run
          // it again.
          cursor.close();
        }
      }

      // The pooled query is released only when this callable object is garbage collected, since
      // the Flow may run it any number of times until then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Despite the parameter name, the list is matched against file_type. The Flow emits every row
   * whose type is in the list, most recently modified first.
   */
  @Override
  public Flow<List<FileItem>> observeFilesByPaths(final List<String> fileTypes) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // For a list of three types the SQL reads `select * from files where file_type in (?,?,?)
    // order by last_modify desc`.
    _stringBuilder.append("select * from files where file_type in (");
    // fileTypes must not be null. An empty list produces `in ()`, which SQLite accepts and which
    // matches nothing, so the Flow emits empty lists.
    final int _inputSize = fileTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by last_modify desc");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Types are bound at positions 1 to n in list order; a null element is bound as NULL and
    // matches no row.
    for (String _item : fileTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Re-queries whenever the `files` table is invalidated, reusing the same bound statement for
    // each run.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"files"}, new Callable<List<FileItem>>() {
      @Override
      @NonNull
      public List<FileItem> call() throws Exception {
        final Cursor cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(cursor, "pageCount");
          final int _cursorIndexOfLastOpenTime = CursorUtil.getColumnIndexOrThrow(cursor, "last_open_time");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "created_time");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
          final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmark");
          final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(cursor, "is_locked");
          final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(cursor, "last_modify");
          final List<FileItem> _result = new ArrayList<FileItem>(cursor.getCount());
          while (cursor.moveToNext()) {
            final FileItem _item_1;
            final String _tmpFilePath;
            if (cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
            }
            final int _tmpPage;
            _tmpPage = cursor.getInt(_cursorIndexOfPage);
            final int _tmpPageCount;
            _tmpPageCount = cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpLastOpenTime;
            _tmpLastOpenTime = cursor.getLong(_cursorIndexOfLastOpenTime);
            final long _tmpCreatedTime;
            _tmpCreatedTime = cursor.getLong(_cursorIndexOfCreatedTime);
            final String _tmpFileType;
            if (cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = cursor.getString(_cursorIndexOfFileType);
            }
            final boolean _tmpIsBookmark;
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfIsBookmark);
            _tmpIsBookmark = _tmp != 0;
            final boolean _tmpIsLocked;
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfIsLocked);
            _tmpIsLocked = _tmp_1 != 0;
            final long _tmpLastModify;
            _tmpLastModify = cursor.getLong(_cursorIndexOfLastModify);
            _item_1 = new FileItem(_tmpFilePath,_tmpPage,_tmpPageCount,_tmpLastOpenTime,_tmpCreatedTime,_tmpFileType,_tmpIsBookmark,_tmpIsLocked,_tmpLastModify);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // The query is not released here, because the Flow may run it again.
          cursor.close();
        }
      }

      // Releases the pooled query when the callable is garbage collected, once no further
      // emissions can occur.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Despite the parameter name, the list is compared with filePath. Returns the rows whose path is
   * in the list, in no particular order.
   */
  @Override
  public Object getFilesByNames(final List<String> fileNames,
      final Continuation<? super List<FileItem>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Two paths produce `SELECT * FROM files WHERE filePath IN (?,?)`. Paths with no row are
    // simply absent from the result, and repeating a path in the list does not repeat its row.
    _stringBuilder.append("SELECT * FROM files WHERE filePath IN (");
    // An empty list gives `IN ()`, which matches nothing, so the result is an empty list.
    final int _inputSize = fileNames.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Null elements are bound as NULL and never match, so they add nothing to the result.
    for (String _item : fileNames) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The query is one-shot: it is released in the finally below after a single run.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FileItem>>() {
      @Override
      @NonNull
      public List<FileItem> call() throws Exception {
        final Cursor cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(cursor, "pageCount");
          final int _cursorIndexOfLastOpenTime = CursorUtil.getColumnIndexOrThrow(cursor, "last_open_time");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "created_time");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
          final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmark");
          final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(cursor, "is_locked");
          final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(cursor, "last_modify");
          // Pre-sized from getCount; the result is empty rather than null when nothing matches.
          final List<FileItem> _result = new ArrayList<FileItem>(cursor.getCount());
          while (cursor.moveToNext()) {
            final FileItem _item_1;
            final String _tmpFilePath;
            if (cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
            }
            final int _tmpPage;
            _tmpPage = cursor.getInt(_cursorIndexOfPage);
            final int _tmpPageCount;
            _tmpPageCount = cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpLastOpenTime;
            _tmpLastOpenTime = cursor.getLong(_cursorIndexOfLastOpenTime);
            final long _tmpCreatedTime;
            _tmpCreatedTime = cursor.getLong(_cursorIndexOfCreatedTime);
            final String _tmpFileType;
            if (cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = cursor.getString(_cursorIndexOfFileType);
            }
            final boolean _tmpIsBookmark;
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfIsBookmark);
            _tmpIsBookmark = _tmp != 0;
            final boolean _tmpIsLocked;
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfIsLocked);
            _tmpIsLocked = _tmp_1 != 0;
            final long _tmpLastModify;
            _tmpLastModify = cursor.getLong(_cursorIndexOfLastModify);
            _item_1 = new FileItem(_tmpFilePath,_tmpPage,_tmpPageCount,_tmpLastOpenTime,_tmpCreatedTime,_tmpFileType,_tmpIsBookmark,_tmpIsLocked,_tmpLastModify);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Despite its name, returns a count: the number of rows whose created_time is at least
   * lastOpenTime and whose file_type equals folderPath. Example: rows of that type with
   * created_time 5, 10 and 15 and lastOpenTime 10 give 2.
   */
  @Override
  public Object findFileId(final long lastOpenTime, final String folderPath,
      final Continuation<? super Long> $completion) {
    // count(filePath) skips rows whose filePath is NULL. The aggregate always yields exactly one
    // row, so the result is 0 rather than null when nothing matches.
    final String _sql = "select count(filePath) from files where created_time>=? and file_type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Position 1 is the time bound and position 2 is the type; a null type matches nothing, so the
    // count is then 0.
    _statement.bindLong(_argIndex, lastOpenTime);
    _argIndex = 2;
    if (folderPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderPath);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        final Cursor cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (cursor.moveToFirst()) {
            final Long _tmp;
            if (cursor.isNull(0)) {
              _tmp = null;
            } else {
              // The count is read as a long from column 0 of the single aggregate row.
              _tmp = cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * The result is true when the table holds at least one row and false when it has none.
   */
  @Override
  public Object isEmpty(final Continuation<? super Boolean> $completion) {
    // exists(...) yields 1 as soon as any row is found and 0 otherwise, so the query never has to
    // scan the whole table.
    final String _sql = "select exists(select 1 from files)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @NonNull
      public Boolean call() throws Exception {
        final Cursor cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (cursor.moveToFirst()) {
            final Integer _tmp;
            if (cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = cursor.getInt(0);
            }
            // Converts the 0 or 1 from SQLite into a Boolean, where non-zero means true, and keeps
            // null only if the column itself was NULL.
            _result = _tmp == null ? null : _tmp != 0;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Emits all rows whose created_time is at least startId, newest first. Example: startId 100
   * includes rows created at 100 and later and drops anything earlier.
   */
  @Override
  public Flow<List<FileItem>> observeFilesByFolderId(final long startId) {
    final String _sql = "SELECT * FROM files WHERE created_time>=? order by created_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single parameter is the lower bound, bound as a long; the comparison is inclusive.
    _statement.bindLong(_argIndex, startId);
    // Any write through __db that touches `files` makes this Flow run the query again and emit a
    // fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"files"}, new Callable<List<FileItem>>() {
      @Override
      @NonNull
      public List<FileItem> call() throws Exception {
        final Cursor cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(cursor, "pageCount");
          final int _cursorIndexOfLastOpenTime = CursorUtil.getColumnIndexOrThrow(cursor, "last_open_time");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "created_time");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
          final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmark");
          final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(cursor, "is_locked");
          final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(cursor, "last_modify");
          final List<FileItem> _result = new ArrayList<FileItem>(cursor.getCount());
          while (cursor.moveToNext()) {
            final FileItem _item;
            final String _tmpFilePath;
            if (cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
            }
            final int _tmpPage;
            _tmpPage = cursor.getInt(_cursorIndexOfPage);
            final int _tmpPageCount;
            _tmpPageCount = cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpLastOpenTime;
            _tmpLastOpenTime = cursor.getLong(_cursorIndexOfLastOpenTime);
            final long _tmpCreatedTime;
            _tmpCreatedTime = cursor.getLong(_cursorIndexOfCreatedTime);
            final String _tmpFileType;
            if (cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = cursor.getString(_cursorIndexOfFileType);
            }
            final boolean _tmpIsBookmark;
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfIsBookmark);
            _tmpIsBookmark = _tmp != 0;
            final boolean _tmpIsLocked;
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfIsLocked);
            _tmpIsLocked = _tmp_1 != 0;
            final long _tmpLastModify;
            _tmpLastModify = cursor.getLong(_cursorIndexOfLastModify);
            _item = new FileItem(_tmpFilePath,_tmpPage,_tmpPageCount,_tmpLastOpenTime,_tmpCreatedTime,_tmpFileType,_tmpIsBookmark,_tmpIsLocked,_tmpLastModify);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The statement outlives each run; only the cursor is closed here.
          cursor.close();
        }
      }

      // Releases the pooled query once the callable is garbage collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Despite the parameter names, path is compared with file_type and startId is an inclusive lower
   * bound on created_time. Rows are emitted newest created first.
   */
  @Override
  public Flow<List<FileItem>> observeFileByPath(final String path, final long startId) {
    final String _sql = "SELECT * FROM files WHERE file_type=? and created_time>=? order by created_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Binding order follows the SQL: the type at position 1, the time at position 2. A null type
    // matches no row.
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startId);
    // The query is re-run and a new list is emitted whenever the `files` table is invalidated.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"files"}, new Callable<List<FileItem>>() {
      @Override
      @NonNull
      public List<FileItem> call() throws Exception {
        final Cursor cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(cursor, "pageCount");
          final int _cursorIndexOfLastOpenTime = CursorUtil.getColumnIndexOrThrow(cursor, "last_open_time");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "created_time");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
          final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmark");
          final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(cursor, "is_locked");
          final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(cursor, "last_modify");
          final List<FileItem> _result = new ArrayList<FileItem>(cursor.getCount());
          while (cursor.moveToNext()) {
            final FileItem _item;
            final String _tmpFilePath;
            if (cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
            }
            final int _tmpPage;
            _tmpPage = cursor.getInt(_cursorIndexOfPage);
            final int _tmpPageCount;
            _tmpPageCount = cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpLastOpenTime;
            _tmpLastOpenTime = cursor.getLong(_cursorIndexOfLastOpenTime);
            final long _tmpCreatedTime;
            _tmpCreatedTime = cursor.getLong(_cursorIndexOfCreatedTime);
            final String _tmpFileType;
            if (cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = cursor.getString(_cursorIndexOfFileType);
            }
            final boolean _tmpIsBookmark;
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfIsBookmark);
            _tmpIsBookmark = _tmp != 0;
            final boolean _tmpIsLocked;
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfIsLocked);
            _tmpIsLocked = _tmp_1 != 0;
            final long _tmpLastModify;
            _tmpLastModify = cursor.getLong(_cursorIndexOfLastModify);
            _item = new FileItem(_tmpFilePath,_tmpPage,_tmpPageCount,_tmpLastOpenTime,_tmpCreatedTime,_tmpFileType,_tmpIsBookmark,_tmpIsLocked,_tmpLastModify);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, while the statement is kept for later runs.
          cursor.close();
        }
      }

      // The pooled query is released only on garbage collection of the callable.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the whole table, most recently modified first, and emits again after each change to
   * `files`.
   */
  @Override
  public Flow<List<FileItem>> observeAllFiles() {
    final String _sql = "select * from files order by last_modify desc";
    // No parameters, so the pooled query is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"files"}, new Callable<List<FileItem>>() {
      @Override
      @NonNull
      public List<FileItem> call() throws Exception {
        final Cursor cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(cursor, "pageCount");
          final int _cursorIndexOfLastOpenTime = CursorUtil.getColumnIndexOrThrow(cursor, "last_open_time");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "created_time");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
          final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(cursor, "is_bookmark");
          final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(cursor, "is_locked");
          final int _cursorIndexOfLastModify = CursorUtil.getColumnIndexOrThrow(cursor, "last_modify");
          final List<FileItem> _result = new ArrayList<FileItem>(cursor.getCount());
          while (cursor.moveToNext()) {
            final FileItem _item;
            final String _tmpFilePath;
            if (cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
            }
            final int _tmpPage;
            _tmpPage = cursor.getInt(_cursorIndexOfPage);
            final int _tmpPageCount;
            _tmpPageCount = cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpLastOpenTime;
            _tmpLastOpenTime = cursor.getLong(_cursorIndexOfLastOpenTime);
            final long _tmpCreatedTime;
            _tmpCreatedTime = cursor.getLong(_cursorIndexOfCreatedTime);
            final String _tmpFileType;
            if (cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = cursor.getString(_cursorIndexOfFileType);
            }
            final boolean _tmpIsBookmark;
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfIsBookmark);
            _tmpIsBookmark = _tmp != 0;
            final boolean _tmpIsLocked;
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfIsLocked);
            _tmpIsLocked = _tmp_1 != 0;
            final long _tmpLastModify;
            _tmpLastModify = cursor.getLong(_cursorIndexOfLastModify);
            _item = new FileItem(_tmpFilePath,_tmpPage,_tmpPageCount,_tmpLastOpenTime,_tmpCreatedTime,_tmpFileType,_tmpIsBookmark,_tmpIsLocked,_tmpLastModify);
            _result.add(_item);
          }
          // An empty table gives an empty list, never null.
          return _result;
        } finally {
          cursor.close();
        }
      }

      // The pooled query is released once the callable is garbage collected, since each emission
      // reuses it until then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because every column maps directly to a String, int, long or a boolean
   * stored as an integer, so no type converter is needed.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
