/*
 * Implements the route DAO against the route_save table, with one reusable SQL statement per write
 * operation. Each write binds its arguments, runs inside a database transaction and commits only
 * if no exception is thrown. Reads map each cursor row to a RouteEntity by looking up column
 * names. Every method asserts it is not inside a suspending transaction, so all of them are
 * blocking calls.
 */
package com.quaroria.drawroute.datalayers.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quaroria.drawroute.datalayers.database.entity.RouteEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One instance is created per database and shared through the database's lazy DAO accessor, so its
 * prepared statements are shared by every caller.
 */
public final class RouteDao_Impl implements RouteDao {
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT for saveRoute from a RouteEntity.
   */
  private final EntityInsertionAdapter<RouteEntity> __insertionAdapterOfRouteEntity;

  /**
   * SharedSQLiteStatement compiles its query once and hands the same statement out through acquire
   * and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSavedRoute;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSavedRouteUsingId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSavedRoute;

  public RouteDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRouteEntity = new EntityInsertionAdapter<RouteEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next autoincrement id.
        // For example, an entity with id 0 gets a new id, while id 5 is inserted as 5 and aborts
        // if row 5 already exists.
        return "INSERT OR ABORT INTO `route_save` (`id`,`allData`,`mapType`,`polyLineColor`,`activityType`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final RouteEntity entity) {
        statement.bindLong(1, entity.getId());
        // A null allData is bound as NULL, but the table declares allData NOT NULL, so such an
        // insert fails with a constraint error.
        if (entity.getAllData() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAllData());
        }
        statement.bindLong(3, entity.getMapType());
        statement.bindLong(4, entity.getPolyLineColor());
        statement.bindLong(5, entity.getActivityType());
      }
    };
    this.__preparedStmtOfDeleteSavedRoute = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose allData equals the argument, so routes that store the same data
        // text are all deleted together.
        final String _query = "DELETE  FROM route_save WHERE allData = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSavedRouteUsingId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM route_save WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSavedRoute = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders run allData, polyLineColor, mapType, activityType, then id, which is
        // not the order of the method's parameters.
        final String _query = "UPDATE route_save SET allData = ? , polyLineColor = ? , mapType = ? , activityType = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void saveRoute(final RouteEntity routeEntity) {
    __db.assertNotSuspendingTransaction();
    // Only setTransactionSuccessful before endTransaction commits. If insert throws, that call is
    // skipped and the insert is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRouteEntity.insert(routeEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSavedRoute(final String allData) {
    __db.assertNotSuspendingTransaction();
    // The acquired statement must go back through release in the outer finally, even when binding
    // or execution throws, or the shared statement is never returned.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSavedRoute.acquire();
    int _argIndex = 1;
    // A NULL argument makes the condition "allData = NULL", which SQL never treats as true, so
    // nothing is deleted.
    if (allData == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, allData);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteSavedRoute.release(_stmt);
    }
  }

  @Override
  public void deleteSavedRouteUsingId(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSavedRouteUsingId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // An id that matches no row changes nothing and raises no error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteSavedRouteUsingId.release(_stmt);
    }
  }

  @Override
  public void updateSavedRoute(final int id, final String allData, final int polyLineColor,
      final int mapType, final int activityType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSavedRoute.acquire();
    int _argIndex = 1;
    if (allData == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, allData);
    }
    // Each index follows the placeholder order of the UPDATE query. The id goes last because it
    // belongs to the WHERE clause.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, polyLineColor);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, mapType);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, activityType);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // Every column but id is overwritten. A missing id leaves the table unchanged without any
        // error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateSavedRoute.release(_stmt);
    }
  }

  @Override
  public List<RouteEntity> getData() {
    final String _sql = "SELECT * FROM route_save";
    // The query has no placeholders, so it is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, and a missing column throws, so the mapping below does not
      // depend on the table's column order.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAllData = CursorUtil.getColumnIndexOrThrow(_cursor, "allData");
      final int _cursorIndexOfMapType = CursorUtil.getColumnIndexOrThrow(_cursor, "mapType");
      final int _cursorIndexOfPolyLineColor = CursorUtil.getColumnIndexOrThrow(_cursor, "polyLineColor");
      final int _cursorIndexOfActivityType = CursorUtil.getColumnIndexOrThrow(_cursor, "activityType");
      // The list is sized to the row count, and an empty table yields an empty list, never null.
      final List<RouteEntity> _result = new ArrayList<RouteEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RouteEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAllData;
        // allData is read as null when the stored value is NULL rather than calling getString on
        // it.
        if (_cursor.isNull(_cursorIndexOfAllData)) {
          _tmpAllData = null;
        } else {
          _tmpAllData = _cursor.getString(_cursorIndexOfAllData);
        }
        final int _tmpMapType;
        _tmpMapType = _cursor.getInt(_cursorIndexOfMapType);
        final int _tmpPolyLineColor;
        _tmpPolyLineColor = _cursor.getInt(_cursorIndexOfPolyLineColor);
        final int _tmpActivityType;
        _tmpActivityType = _cursor.getInt(_cursorIndexOfActivityType);
        // The constructor order is id, allData, mapType, polyLineColor, activityType. This matches
        // the table columns, not the parameter order of updateSavedRoute.
        _item = new RouteEntity(_tmpId,_tmpAllData,_tmpMapType,_tmpPolyLineColor,_tmpActivityType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The DAO uses no type converters, so the database registers an empty list for it.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
