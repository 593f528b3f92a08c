package pdfreader.pdfviewer.tool.docreader.repository.db;

import android.content.Context;

import app.db.dao.TrashDao;

import im.c0_2;

import k4.g0_2;
import k4.h0_2;

import o4.g_2;

import vm.p_2;

import wm.i0_2;

/**
 * Database exposing the three DAOs. Instances are built through Companion.create, stored in the
 * file "document_office.db".
 */
public abstract class AppDataBase extends h0_2 {
    public static final Companion Companion = new Companion();

    public abstract FileDao getAddedRecentlyDao();

    public abstract FilesDao getFileDao();

    public abstract TrashDao getTrashDao();

    public static final class Companion {
        public final AppDataBase create(Context context, p_2<? super Context, ? super AppDataBase, c0_2> onCreate) {
            // The holder lets OnCreateCallback reach the built instance. holder.a is assigned only
            // after the build call returns.
            i0_2 holder = new i0_2<>();
            return (AppDataBase) (holder.a = g0_2.a(context, AppDataBase.class, "document_office.db").e().c()
                    .a(new OnCreateCallback(holder, onCreate, context)).d());
        }

        public Companion() {
        }

        public static AppDataBase create$default(Companion companion, Context context, p_2 onCreate, int mask, Object unused) {
            // Mask bit value 2 marks onCreate as omitted, which passes null and so skips the
            // creation callback.
            return companion.create(context, (mask & 2) != 0 ? null : onCreate);
        }

        // Hands the built database to the optional callback once the database file is created
        public static final class OnCreateCallback extends h0_2.b_2 {
            public final i0_2<AppDataBase> holder;
            public final p_2<Context, AppDataBase, c0_2> callback;
            public final Context context;

            public OnCreateCallback(i0_2<AppDataBase> holder, p_2<? super Context, ? super AppDataBase, c0_2> callback, Context context) {
                this.holder = holder;
                this.callback = (p_2<Context, AppDataBase, c0_2>) callback;
                this.context = context;
            }

            @Override
            public void a(g_2 db) {
                // A call arriving before holder.a is assigned sees null and skips the callback.
                // The callback also needs a non-null onCreate.
                AppDataBase database = holder.a;
                if (database != null) {
                    if (callback != null) {
                        callback.invoke(context, database);
                    }
                }
            }

            @Override
            public void b(g_2 db) {
                super.b(db);
            }

            @Override
            public void c(g_2 db) {
                super.c(db);
            }
        }
    }
}
