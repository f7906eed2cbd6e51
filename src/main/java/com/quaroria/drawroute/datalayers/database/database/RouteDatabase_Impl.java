/*
 * Defines the Room schema for the route_save table and connects it to the open helper. The
 * delegate creates the table on a first open, checks that the existing table matches the expected
 * columns on later opens, and passes lifecycle events to any registered callbacks. The class also
 * sets up invalidation tracking for route_save, lazily creates one shared RouteDao_Impl, and
 * declares that there are no auto-migrations or extra type converters.
 */
package com.quaroria.drawroute.datalayers.database.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.quaroria.drawroute.datalayers.database.dao.RouteDao;
import com.quaroria.drawroute.datalayers.database.dao.RouteDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RouteDatabase_Impl extends RouteDatabase {
  /**
   * Volatile supports the double-checked creation in appDatabaseDao.
   */
  private volatile RouteDao _routeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The delegate's argument is the schema version that this definition describes.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // The id column autoincrements, and every other column is NOT NULL, which the DAO's
        // inserts and updates must respect.
        db.execSQL("CREATE TABLE IF NOT EXISTS `route_save` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `allData` TEXT NOT NULL, `mapType` INTEGER NOT NULL, `polyLineColor` INTEGER NOT NULL, `activityType` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash that Room reads back on later opens to detect a changed
        // schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '913a4eea3545efa5860452d124d7509b')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Runs during destructive migration, then tells each callback that the data was dropped.
        db.execSQL("DROP TABLE IF EXISTS `route_save`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (final RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (final RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The opened database is stored before callbacks run, so callbacks can already use it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (final RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // The expected columns are given as name, type, not-null flag, primary key position,
        // default value and origin. Only id has primary key position 1.
        final HashMap<String, TableInfo.Column> _columnsRouteSave = new HashMap<String, TableInfo.Column>(5);
        _columnsRouteSave.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRouteSave.put("allData", new TableInfo.Column("allData", "TEXT", true, 0, null, 1));
        _columnsRouteSave.put("mapType", new TableInfo.Column("mapType", "INTEGER", true, 0, null, 1));
        _columnsRouteSave.put("polyLineColor", new TableInfo.Column("polyLineColor", "INTEGER", true, 0, null, 1));
        _columnsRouteSave.put("activityType", new TableInfo.Column("activityType", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRouteSave = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRouteSave = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRouteSave = new TableInfo("route_save", _columnsRouteSave, _foreignKeysRouteSave, _indicesRouteSave);
        final TableInfo _existingRouteSave = TableInfo.read(db, "route_save");
        // Any difference from the table actually found fails validation, and the message shows
        // both the expected and the found layouts.
        if (!_infoRouteSave.equals(_existingRouteSave)) {
          return new RoomOpenHelper.ValidationResult(false, "route_save(com.quaroria.drawroute.datalayers.database.entity.RouteEntity).\n"
                  + " Expected:\n" + _infoRouteSave + "\n"
                  + " Found:\n" + _existingRouteSave);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "913a4eea3545efa5860452d124d7509b", "d21a86b87e98cf137101487b37c830fb");
    // The Room callback is wrapped into the configuration that the configured factory uses to open
    // the SQLite file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only route_save is observed, with no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "route_save");
  }

  @Override
  public void clearAllTables() {
    // This throws on the main thread, even though the builder allows main-thread queries for the
    // DAO.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `route_save`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full checkpoint writes the deleted pages out of the write-ahead log before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller's transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RouteDao appDatabaseDao() {
    // The same check-lock-check pattern as the database singleton makes sure that exactly one DAO
    // is created.
    if (_routeDao != null) {
      return _routeDao;
    } else {
      synchronized(this) {
        if(_routeDao == null) {
          _routeDao = new RouteDao_Impl(this);
        }
        return _routeDao;
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO is registered with its empty converter list.
    _typeConvertersMap.put(RouteDao.class, RouteDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
