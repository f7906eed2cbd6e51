/*
 * Declares the saved-route operations: read every row, insert one, delete rows by their stored
 * data text or by id, and rewrite one row found by id.
 */
package com.quaroria.drawroute.datalayers.database.dao;

import com.quaroria.drawroute.datalayers.database.entity.RouteEntity;

import java.util.List;

public interface RouteDao {
    List<RouteEntity> getData();

    void saveRoute(RouteEntity routeEntity);

    void deleteSavedRoute(String allData);

    void deleteSavedRouteUsingId(int id);

    void updateSavedRoute(int id,  String allData, int polyLineColor,int mapType, int activityTypes);
}
