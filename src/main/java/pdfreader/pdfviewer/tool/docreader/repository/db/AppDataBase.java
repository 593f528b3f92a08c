/*
 * Declares the Room database with its three DAOs and builds it through Companion.create. create
 * opens the "document_office.db" file, and OnCreateCallback runs an optional caller function with
 * the built instance when Room first creates that file. The holder object is shared between create
 * and the callback so the callback can reach the database that create returns.
 */
package pdfreader.pdfviewer.tool.docreader.repository.db;

import android.content.Context;

import app.db.dao.TrashDao;

import kotlin.Unit;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Ref;

public abstract class AppDataBase extends RoomDatabase {
    public static final Companion Companion = new Companion();

    /**
     * Each getter returns the DAO that AppDataBase_Impl creates once and then reuses.
     */
    public abstract FileDao getAddedRecentlyDao();

    public abstract FilesDao getFileDao();

    public abstract TrashDao getTrashDao();

    public static final class Companion {
        public final AppDataBase create(Context context, Function2<? super Context, ? super AppDataBase, Unit> onCreate) {
            // The holder lets OnCreateCallback reach the built instance. holder.element is assigned only
            // after the build call returns.
            Ref.ObjectRef holder = new Ref.ObjectRef<>();
            // fallbackToDestructiveMigration makes Room drop and recreate the tables, losing their
            // rows, when the schema version changes without a migration; allowMainThreadQueries
            // lets DAO calls run on the UI thread.
            return (AppDataBase) (holder.element = Room.databaseBuilder(context, AppDataBase.class, "document_office.db").fallbackToDestructiveMigration().allowMainThreadQueries()
                    .addCallback(new OnCreateCallback(holder, onCreate, context)).build());
        }

        public Companion() {
        }

        /**
         * Bit 2 of mask marks onCreate as left out, e.g. mask 2 passes null, so OnCreateCallback
         * never calls anything.
         */
        public static AppDataBase create$default(Companion companion, Context context, Function2 onCreate, int mask, Object unused) {
            return companion.create(context, (mask & 2) != 0 ? null : onCreate);
        }

        // Hands the built database to the optional callback once the database file is created
        public static final class OnCreateCallback extends RoomDatabase.Callback {
            public final Ref.ObjectRef<AppDataBase> holder;
            public final Function2<Context, AppDataBase, Unit> callback;
            public final Context context;

            public OnCreateCallback(Ref.ObjectRef<AppDataBase> holder, Function2<? super Context, ? super AppDataBase, Unit> callback, Context context) {
                this.holder = holder;
                // Unchecked cast of the wildcard function type; a null onCreate stays null.
                this.callback = (Function2<Context, AppDataBase, Unit>) callback;
                this.context = context;
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // A call arriving before holder.element is assigned sees null and skips the callback.
                // The callback also needs a non-null onCreate.
                AppDataBase database = holder.element;
                if (database != null) {
                    if (callback != null) {
                        callback.invoke(context, database);
                    }
                }
            }

            @Override
            public void onDestructiveMigration(SupportSQLiteDatabase db) {
                // Only delegates to the base class; the caller's function is not called here.
                super.onDestructiveMigration(db);
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                super.onOpen(db);
            }
        }
    }
}
