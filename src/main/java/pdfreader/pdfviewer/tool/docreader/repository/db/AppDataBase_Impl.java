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

import k4.h0_2;
import k4.j0_2;

import o4.h_2;

/**
 * Concrete database. Each DAO is created lazily, and this class defines how the tables files,
 * added_recently and trash_files are created, dropped and validated.
 */
public final class AppDataBase_Impl extends AppDataBase {
   /**
    * The field names are crossed with the types. addedRecentlyDao backs getFileDao, and fileDao
    * backs getAddedRecentlyDao.
    */
   public volatile FilesDao addedRecentlyDao;
   public volatile FileDao fileDao;
   public volatile TrashDao trashDao;

   @Override
   public FileDao getAddedRecentlyDao() {
      // The volatile read skips the lock once the DAO exists. The second check inside the lock
      // stops racing threads from creating two instances.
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
   @NonNull
   public InvalidationTracker g() {
      HashMap<String, String> shadowTables = new HashMap<>(0);
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      // These table names must match the CREATE TABLE statements below for change tracking to
      // cover every table.
      return new InvalidationTracker(this, shadowTables, viewTables, "files", "added_recently", "trash_files");
   }

   @Override
   @NonNull
   public h_2 h(@NonNull k4.g_2 config) {
      j0_2 openHelper = new j0_2(config, new j0_2.b_2(1) {
         @Override
         public void a(@NonNull o4.g_2 db) {
            // Uses IF NOT EXISTS so repeating the call does not fail. Every column definition here
            // must agree with the expectations built in g(), or validation reports a mismatch.
            db.J("CREATE TABLE IF NOT EXISTS `files` (`filePath` TEXT NOT NULL, `page` INTEGER NOT NULL DEFAULT 0, `pageCount` INTEGER NOT NULL DEFAULT 0, `last_open_time` INTEGER NOT NULL DEFAULT 0, `created_time` INTEGER NOT NULL DEFAULT 0, `file_type` TEXT NOT NULL DEFAULT '', `is_bookmark` INTEGER NOT NULL DEFAULT 0, `is_locked` INTEGER NOT NULL DEFAULT 0, `last_modify` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`filePath`))");
            db.J("CREATE TABLE IF NOT EXISTS `added_recently` (`type` TEXT NOT NULL, `notifyCount` INTEGER NOT NULL, `file_count` INTEGER NOT NULL DEFAULT 0, `time_tracking_mil` INTEGER NOT NULL DEFAULT 0, `last_read_recent_add_view_time_mil` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`type`))");
            db.J("CREATE TABLE IF NOT EXISTS `trash_files` (`filePath` TEXT NOT NULL, `saved_recycle_path` TEXT NOT NULL, `deleted_date` INTEGER NOT NULL, `is_bookmark` INTEGER NOT NULL, PRIMARY KEY(`filePath`))");
            db.J("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The identity hash is written to row 42. It is the same string passed as the first
            // hash to the open helper below, so the two must change together.
            db.J("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2f0397c7d89224ad52aea27fab42499a')");
         }

         @Override
         public void b(@NonNull o4.g_2 db) {
            // Drops all three tables first, then lets each registered callback react through its
            // b().
            db.J("DROP TABLE IF EXISTS `files`");
            db.J("DROP TABLE IF EXISTS `added_recently`");
            db.J("DROP TABLE IF EXISTS `trash_files`");
            List callbacks = AppDataBase_Impl.this.h;
            if (callbacks != null) {
               for (h0_2.b_2 callback : (List<h0_2.b_2>) callbacks) {
                  callback.b(db);
               }
            }
         }

         @Override
         public void c(@NonNull o4.g_2 db) {
            List callbacks = AppDataBase_Impl.this.h;
            if (callbacks != null) {
               for (h0_2.b_2 callback : (List<h0_2.b_2>) callbacks) {
                  // Each callback's a() runs here. In AppDataBase.OnCreateCallback, that hands the
                  // database to the onCreate function.
                  callback.a(db);
               }
            }
         }

         @Override
         public void d(@NonNull o4.g_2 db) {
            // The database is stored before x(db) and before the callbacks' c() run, so both see
            // the open database.
            AppDataBase_Impl.this.a = db;
            AppDataBase_Impl.this.x(db);
            List callbacks = AppDataBase_Impl.this.h;
            if (callbacks != null) {
               for (h0_2.b_2 callback : (List<h0_2.b_2>) callbacks) {
                  callback.c(db);
               }
            }
         }

         @Override
         @NonNull
         public j0_2.c_2 g(@NonNull o4.g_2 db) {
            HashMap<String, m4.e_2.a_2> filesColumns = new HashMap<>(9);
            // Each entry mirrors the SQL above. For example, `page` INTEGER NOT NULL DEFAULT 0
            // becomes ("page", "INTEGER", true, 0, "0", 1). The fourth argument is 1 only for the
            // PRIMARY KEY column.
            filesColumns.put("filePath", new m4.e_2.a_2("filePath", "TEXT", true, 1, null, 1));
            filesColumns.put("page", new m4.e_2.a_2("page", "INTEGER", true, 0, "0", 1));
            filesColumns.put("pageCount", new m4.e_2.a_2("pageCount", "INTEGER", true, 0, "0", 1));
            filesColumns.put("last_open_time", new m4.e_2.a_2("last_open_time", "INTEGER", true, 0, "0", 1));
            filesColumns.put("created_time", new m4.e_2.a_2("created_time", "INTEGER", true, 0, "0", 1));
            // DEFAULT '' is recorded as the three characters "''", with the quotes kept.
            filesColumns.put("file_type", new m4.e_2.a_2("file_type", "TEXT", true, 0, "''", 1));
            filesColumns.put("is_bookmark", new m4.e_2.a_2("is_bookmark", "INTEGER", true, 0, "0", 1));
            filesColumns.put("is_locked", new m4.e_2.a_2("is_locked", "INTEGER", true, 0, "0", 1));
            filesColumns.put("last_modify", new m4.e_2.a_2("last_modify", "INTEGER", true, 0, "0", 1));
            HashSet<m4.e_2.c_2> filesForeignKeys = new HashSet<>(0);
            HashSet<m4.e_2.e_3> filesIndices = new HashSet<>(0);
            m4.e_2 filesInfo = new m4.e_2("files", filesColumns, filesForeignKeys, filesIndices);
            m4.e_2 filesExisting = m4.e_2.a(db, "files");
            // The first table that differs returns a failure showing the expected and found
            // definitions. Later tables are not checked.
            if (!filesInfo.equals(filesExisting)) {
               return new j0_2.c_2(false,
                       "files(pdfreader.pdfviewer.tool.docreader.model.FileItem).\n Expected:\n" + filesInfo
                       + "\n Found:\n" + filesExisting);
            }
            HashMap<String, m4.e_2.a_2> addedColumns = new HashMap<>(5);
            addedColumns.put("type", new m4.e_2.a_2("type", "TEXT", true, 1, null, 1));
            // notifyCount has no DEFAULT in its CREATE statement, so its default here is null. The
            // same applies to every trash_files column.
            addedColumns.put("notifyCount", new m4.e_2.a_2("notifyCount", "INTEGER", true, 0, null, 1));
            addedColumns.put("file_count", new m4.e_2.a_2("file_count", "INTEGER", true, 0, "0", 1));
            addedColumns.put("time_tracking_mil", new m4.e_2.a_2("time_tracking_mil", "INTEGER", true, 0, "0", 1));
            addedColumns.put("last_read_recent_add_view_time_mil",
                    new m4.e_2.a_2("last_read_recent_add_view_time_mil", "INTEGER", true, 0, "0", 1));
            HashSet<m4.e_2.c_2> addedForeignKeys = new HashSet<>(0);
            HashSet<m4.e_2.e_3> addedIndices = new HashSet<>(0);
            m4.e_2 addedInfo = new m4.e_2("added_recently", addedColumns, addedForeignKeys, addedIndices);
            m4.e_2 addedExisting = m4.e_2.a(db, "added_recently");
            if (!addedInfo.equals(addedExisting)) {
               return new j0_2.c_2(false,
                       "added_recently(pdfreader.pdfviewer.tool.docreader.model.AddedFiles).\n Expected:\n" + addedInfo
                       + "\n Found:\n" + addedExisting);
            }
            HashMap<String, m4.e_2.a_2> trashColumns = new HashMap<>(4);
            trashColumns.put("filePath", new m4.e_2.a_2("filePath", "TEXT", true, 1, null, 1));
            trashColumns.put("saved_recycle_path", new m4.e_2.a_2("saved_recycle_path", "TEXT", true, 0, null, 1));
            trashColumns.put("deleted_date", new m4.e_2.a_2("deleted_date", "INTEGER", true, 0, null, 1));
            trashColumns.put("is_bookmark", new m4.e_2.a_2("is_bookmark", "INTEGER", true, 0, null, 1));
            HashSet<m4.e_2.c_2> trashForeignKeys = new HashSet<>(0);
            HashSet<m4.e_2.e_3> trashIndices = new HashSet<>(0);
            m4.e_2 trashInfo = new m4.e_2("trash_files", trashColumns, trashForeignKeys, trashIndices);
            m4.e_2 trashExisting = m4.e_2.a(db, "trash_files");
            if (!trashInfo.equals(trashExisting)) {
               return new j0_2.c_2(false,
                       "trash_files(pdfreader.pdfviewer.tool.docreader.model.TrashItem).\n Expected:\n" + trashInfo
                       + "\n Found:\n" + trashExisting);
            }
            // Reached only when all three tables match.
            return new j0_2.c_2(true, null);
         }

         @Override
         public void e(@NonNull o4.g_2 db) {
         }

         @Override
         public void f(@NonNull o4.g_2 db) {
            m4.b_2.b(db);
         }
      }, "2f0397c7d89224ad52aea27fab42499a", "0f31374cff3e0b4ed1c3deb91f9e7005");
      h_2.b_2 helperConfig = h_2.b_2.a(config.a).c(config.b).b(openHelper).a();
      return config.c.a(helperConfig);
   }

   @Override
   @NonNull
   public Map<Class<?>, List<Class<?>>> q() {
      HashMap typeConverters = new HashMap<>();
      // Converter lists are keyed by DAO interface, each paired with the implementation class used
      // for that interface's getter.
      typeConverters.put(FilesDao.class, FileDao_Impl.getRequiredConverters());
      typeConverters.put(FileDao.class, RecentlyAddedDaoImpl.getRequiredConverters());
      typeConverters.put(TrashDao.class, TrashDaoImpl.getRequiredConverters());
      return typeConverters;
   }

   @Override
   @NonNull
   public List<l4.a_2> j(@NonNull Map<Class<Object>, Object> autoMigrationSpecs) {
      // No automatic migrations are declared.
      return new ArrayList<>();
   }

   @Override
   @NonNull
   public Set<Class<Object>> p() {
      return new HashSet<>();
   }
}
