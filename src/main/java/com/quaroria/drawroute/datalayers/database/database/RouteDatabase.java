/*
 * Provides a single process-wide Room database for saved routes, stored in one named file, and
 * exposes its route DAO. The static getInstance delegates to the Companion, which builds the
 * database on first use with double-checked locking and returns the cached instance afterwards.
 * Because main-thread queries are allowed, the DAO's blocking calls can be made from any thread.
 */
package com.quaroria.drawroute.datalayers.database.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.Intrinsics;

import com.quaroria.drawroute.datalayers.database.dao.RouteDao;

public abstract class RouteDatabase extends RoomDatabase{
    private static final String databaseName = "favourite.db";
    /**
     * Volatile makes a fully built instance visible to threads that read it outside the lock.
     */
    private static volatile RouteDatabase instance;

    public static final Companion Companion = new Companion();

    public abstract RouteDao appDatabaseDao();

    public static RouteDatabase getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static final class Companion {

        private Companion() {

        }

        private final RouteDatabase buildDatabase(Context context) {
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            // The application context keeps the long-lived singleton from holding on to an
            // activity. allowMainThreadQueries lets the synchronous DAO methods run on the UI
            // thread.
            return Room.databaseBuilder(applicationContext, RouteDatabase.class, databaseName).allowMainThreadQueries().build();
        }

        public final RouteDatabase getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            RouteDatabase INSTANCE = RouteDatabase.instance;
            if (INSTANCE == null) {
                synchronized (this) {
                    // This second read under the lock stops two threads that both saw null from
                    // each building a database.
                    INSTANCE = RouteDatabase.instance;
                    if (INSTANCE == null) {
                        INSTANCE = buildDatabase(context);
                        RouteDatabase.instance = INSTANCE;
                    }
                }
            }
            return INSTANCE;
        }
    }
}
