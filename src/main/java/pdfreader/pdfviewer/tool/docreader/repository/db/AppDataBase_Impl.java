/*
 * Implements AppDataBase on top of Room: it lazily creates and caches one instance of each DAO,
 * empties the three tables on demand, and supplies the open helper that creates, drops, opens and
 * validates the schema. Room calls createOpenHelper with the builder's configuration; the delegate
 * inside it then drives createAllTables or onValidateSchema when the file is opened, and onOpen
 * stores the live database and starts invalidation tracking. The table names in the CREATE
 * statements, clearAllTables, the invalidation tracker and the validation checks must stay the
 * same across all four places.
 */
package pdfreader.pdfviewer.tool.docreader.repository.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import app.db.dao.RecentlyAddedDaoImpl;
import app.db.dao.TrashDao;
import app.db.dao.TrashDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AppDataBase_Impl extends AppDataBase {
   /**
    * Holds the FileDao_Impl returned by getFileDao(); volatile so the instance published inside
    * the lock is seen by the unlocked read.
    */
   public volatile FilesDao addedRecentlyDao;
   /**
    * Holds the RecentlyAddedDaoImpl returned by getAddedRecentlyDao().
    */
   public volatile FileDao fileDao;
   public volatile TrashDao trashDao;

   @Override
   public FileDao getAddedRecentlyDao() {
      // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
      // check inside the lock stops two threads that both saw null from creating two instances.
      if (fileDao != null) {
         return fileDao;
      }
      synchronized (this) {
         if (fileDao == null) {
            fileDao = new RecentlyAddedDaoImpl(this);
         }
         return fileDao;
      }
   }

   @Override
   public FilesDao getFileDao() {
      if (addedRecentlyDao != null) {
         return addedRecentlyDao;
      }
      synchronized (this) {
         if (addedRecentlyDao == null) {
            addedRecentlyDao = new FileDao_Impl(this);
         }
         return addedRecentlyDao;
      }
   }

   @Override
   public TrashDao getTrashDao() {
      if (trashDao != null) {
         return trashDao;
      }
      synchronized (this) {
         if (trashDao == null) {
            trashDao = new TrashDaoImpl(this);
         }
         return trashDao;
      }
   }

   @Override
   public void clearAllTables() {
      // Room rejects a call from the main thread here unless main-thread queries were allowed on
      // the builder, as AppDataBase.create does.
      super.assertNotMainThread();
      final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
      try {
         // All three deletes share one transaction, so if one throws none of them is kept.
         super.beginTransaction();
         db.execSQL("DELETE FROM `files`");
         db.execSQL("DELETE FROM `added_recently`");
         db.execSQL("DELETE FROM `trash_files`");
         super.setTransactionSuccessful();
      } finally {
         // Runs even after a failed delete, so the transaction is always closed before the
         // checkpoint.
         super.endTransaction();
         // A full checkpoint copies write-ahead log contents into the main file; the cursor is
         // closed at once since only the side effect matters.
         db.query("PRAGMA wal_checkpoint(FULL)").close();
         // SQLite refuses VACUUM inside a transaction, so it only runs when no outer transaction
         // is still open on this connection.
         if (!db.inTransaction()) {
            db.execSQL("VACUUM");
         }
      }
   }

   @Override
   @NonNull
   public InvalidationTracker createInvalidationTracker() {
      // Empty maps: no FTS shadow tables and no views, so only the three named tables are watched
      // for changes that re-run observed queries.
      HashMap<String, String> shadowTables = new HashMap<>(0);
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      return new InvalidationTracker(this, shadowTables, viewTables, "files", "added_recently", "trash_files");
   }

   @Override
   @NonNull
   public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
      // 1 is the schema version; with AppDataBase's destructive fallback, a different stored
      // version without a migration leads to dropAllTables then createAllTables.
      RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(@NonNull SupportSQLiteDatabase db) {
            // Uses IF NOT EXISTS so repeating the call does not fail. Every column definition here
            // must agree with the expectations built in onValidateSchema(), or validation reports a mismatch.
            db.execSQL("CREATE TABLE IF NOT EXISTS `files` (`filePath` TEXT NOT NULL, `page` INTEGER NOT NULL DEFAULT 0, `pageCount` INTEGER NOT NULL DEFAULT 0, `last_open_time` INTEGER NOT NULL DEFAULT 0, `created_time` INTEGER NOT NULL DEFAULT 0, `file_type` TEXT NOT NULL DEFAULT '', `is_bookmark` INTEGER NOT NULL DEFAULT 0, `is_locked` INTEGER NOT NULL DEFAULT 0, `last_modify` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`filePath`))");
            // notifyCount has no DEFAULT, so every insert must supply it; the other added_recently
            // columns default to 0.
            db.execSQL("CREATE TABLE IF NOT EXISTS `added_recently` (`type` TEXT NOT NULL, `notifyCount` INTEGER NOT NULL, `file_count` INTEGER NOT NULL DEFAULT 0, `time_tracking_mil` INTEGER NOT NULL DEFAULT 0, `last_read_recent_add_view_time_mil` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`type`))");
            // No trash_files column has a default, so each insert supplies all four values.
            db.execSQL("CREATE TABLE IF NOT EXISTS `trash_files` (`filePath` TEXT NOT NULL, `saved_recycle_path` TEXT NOT NULL, `deleted_date` INTEGER NOT NULL, `is_bookmark` INTEGER NOT NULL, PRIMARY KEY(`filePath`))");
            // Room stores the schema's identity hash in a single row with id 42 and compares it
            // with the expected hash when the file is opened.
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2f0397c7d89224ad52aea27fab42499a')");
         }

         @Override
         public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
            // Drops all three tables first, then lets each registered callback react through its
            // onDestructiveMigration().
            db.execSQL("DROP TABLE IF EXISTS `files`");
            db.execSQL("DROP TABLE IF EXISTS `added_recently`");
            db.execSQL("DROP TABLE IF EXISTS `trash_files`");
            // mCallbacks holds the callbacks added on the builder, such as AppDataBase's
            // OnCreateCallback.
            List callbacks = AppDataBase_Impl.this.mCallbacks;
            if (callbacks != null) {
               for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                  callback.onDestructiveMigration(db);
               }
            }
         }

         @Override
         public void onCreate(@NonNull SupportSQLiteDatabase db) {
            // Called only when the file is first created, after createAllTables, so callbacks see
            // freshly created, empty tables.
            List callbacks = AppDataBase_Impl.this.mCallbacks;
            if (callbacks != null) {
               for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                  // Each callback's onCreate() runs here. In AppDataBase.OnCreateCallback, that hands the
                  // database to the onCreate function.
                  callback.onCreate(db);
               }
            }
         }

         @Override
         public void onOpen(@NonNull SupportSQLiteDatabase db) {
            // The database is stored before internalInitInvalidationTracker(db) and before the callbacks' onOpen() run, so both see
            // the open database.
            AppDataBase_Impl.this.mDatabase = db;
            AppDataBase_Impl.this.internalInitInvalidationTracker(db);
            List callbacks = AppDataBase_Impl.this.mCallbacks;
            if (callbacks != null) {
               for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                  callback.onOpen(db);
               }
            }
         }

         @Override
         @NonNull
         public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
            // Each Column is name, type, not-null flag, primary-key position (1 for the only key
            // column, 0 otherwise), default value as SQL text and a created-from marker; e.g. page
            // expects INTEGER NOT NULL DEFAULT 0, matching the CREATE statement.
            HashMap<String, TableInfo.Column> filesColumns = new HashMap<>(9);
            filesColumns.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 1, null, 1));
            filesColumns.put("page", new TableInfo.Column("page", "INTEGER", true, 0, "0", 1));
            filesColumns.put("pageCount", new TableInfo.Column("pageCount", "INTEGER", true, 0, "0", 1));
            filesColumns.put("last_open_time", new TableInfo.Column("last_open_time", "INTEGER", true, 0, "0", 1));
            filesColumns.put("created_time", new TableInfo.Column("created_time", "INTEGER", true, 0, "0", 1));
            // The default is compared as the SQL literal '' including its quotes, matching DEFAULT
            // '' in the CREATE statement.
            filesColumns.put("file_type", new TableInfo.Column("file_type", "TEXT", true, 0, "''", 1));
            filesColumns.put("is_bookmark", new TableInfo.Column("is_bookmark", "INTEGER", true, 0, "0", 1));
            filesColumns.put("is_locked", new TableInfo.Column("is_locked", "INTEGER", true, 0, "0", 1));
            filesColumns.put("last_modify", new TableInfo.Column("last_modify", "INTEGER", true, 0, "0", 1));
            HashSet<TableInfo.ForeignKey> filesForeignKeys = new HashSet<>(0);
            HashSet<TableInfo.Index> filesIndices = new HashSet<>(0);
            TableInfo filesInfo = new TableInfo("files", filesColumns, filesForeignKeys, filesIndices);
            // TableInfo.read reads the table's real columns, keys and indices from the file; any
            // difference fails validation with both versions in the message.
            TableInfo filesExisting = TableInfo.read(db, "files");
            if (!filesInfo.equals(filesExisting)) {
               return new RoomOpenHelper.ValidationResult(false,
                       "files(pdfreader.pdfviewer.tool.docreader.model.FileItem).\n Expected:\n" + filesInfo
                       + "\n Found:\n" + filesExisting);
            }
            HashMap<String, TableInfo.Column> addedColumns = new HashMap<>(5);
            addedColumns.put("type", new TableInfo.Column("type", "TEXT", true, 1, null, 1));
            // No default here, matching the CREATE statement; adding one on only one side would
            // fail validation.
            addedColumns.put("notifyCount", new TableInfo.Column("notifyCount", "INTEGER", true, 0, null, 1));
            addedColumns.put("file_count", new TableInfo.Column("file_count", "INTEGER", true, 0, "0", 1));
            addedColumns.put("time_tracking_mil", new TableInfo.Column("time_tracking_mil", "INTEGER", true, 0, "0", 1));
            addedColumns.put("last_read_recent_add_view_time_mil",
                    new TableInfo.Column("last_read_recent_add_view_time_mil", "INTEGER", true, 0, "0", 1));
            HashSet<TableInfo.ForeignKey> addedForeignKeys = new HashSet<>(0);
            HashSet<TableInfo.Index> addedIndices = new HashSet<>(0);
            TableInfo addedInfo = new TableInfo("added_recently", addedColumns, addedForeignKeys, addedIndices);
            TableInfo addedExisting = TableInfo.read(db, "added_recently");
            if (!addedInfo.equals(addedExisting)) {
               return new RoomOpenHelper.ValidationResult(false,
                       "added_recently(pdfreader.pdfviewer.tool.docreader.model.AddedFiles).\n Expected:\n" + addedInfo
                       + "\n Found:\n" + addedExisting);
            }
            HashMap<String, TableInfo.Column> trashColumns = new HashMap<>(4);
            trashColumns.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 1, null, 1));
            trashColumns.put("saved_recycle_path", new TableInfo.Column("saved_recycle_path", "TEXT", true, 0, null, 1));
            trashColumns.put("deleted_date", new TableInfo.Column("deleted_date", "INTEGER", true, 0, null, 1));
            trashColumns.put("is_bookmark", new TableInfo.Column("is_bookmark", "INTEGER", true, 0, null, 1));
            HashSet<TableInfo.ForeignKey> trashForeignKeys = new HashSet<>(0);
            HashSet<TableInfo.Index> trashIndices = new HashSet<>(0);
            TableInfo trashInfo = new TableInfo("trash_files", trashColumns, trashForeignKeys, trashIndices);
            TableInfo trashExisting = TableInfo.read(db, "trash_files");
            if (!trashInfo.equals(trashExisting)) {
               return new RoomOpenHelper.ValidationResult(false,
                       "trash_files(pdfreader.pdfviewer.tool.docreader.model.TrashItem).\n Expected:\n" + trashInfo
                       + "\n Found:\n" + trashExisting);
            }
            // Reached only when all three tables match their expected shape.
            return new RoomOpenHelper.ValidationResult(true, null);
         }

         @Override
         public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
         }

         @Override
         public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
            // Clears Room's FTS sync triggers before a migration runs.
            DBUtil.dropFtsSyncTriggers(db);
         }
      }, "2f0397c7d89224ad52aea27fab42499a", "0f31374cff3e0b4ed1c3deb91f9e7005");
      // The database file name comes from the builder configuration, and openHelper is installed
      // as the callback so the delegate above receives create, open and validation events.
      SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build();
      return config.sqliteOpenHelperFactory.create(helperConfig);
   }

   @Override
   @NonNull
   public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      // Maps each DAO interface to the type converters its implementation needs, pairing them as
      // the getters do: FilesDao with FileDao_Impl and FileDao with RecentlyAddedDaoImpl.
      HashMap typeConverters = new HashMap<>();
      typeConverters.put(FilesDao.class, FileDao_Impl.getRequiredConverters());
      typeConverters.put(FileDao.class, RecentlyAddedDaoImpl.getRequiredConverters());
      typeConverters.put(TrashDao.class, TrashDaoImpl.getRequiredConverters());
      return typeConverters;
   }

   @Override
   @NonNull
   public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
      // No automatic migrations are declared, so schema changes depend on the builder's
      // destructive fallback.
      return new ArrayList<>();
   }

   @Override
   @NonNull
   public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      return new HashSet<>();
   }
}
