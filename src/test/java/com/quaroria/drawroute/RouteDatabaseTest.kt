/*
 * A single Robolectric test of the route DAO: it inserts three rows, reads them back in id order,
 * updates one, and deletes by content and by id. resetProcessState runs before the test, so the
 * ids start from 1.
 */
package com.quaroria.drawroute

import org.robolectric.RuntimeEnvironment
import com.quaroria.drawroute.datalayers.database.database.RouteDatabase
import com.quaroria.drawroute.datalayers.database.entity.RouteEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RouteDatabaseTest {
    @org.junit.Before
    fun newDatabase() = resetProcessState()

    private val dao get() = RouteDatabase.getInstance(RuntimeEnvironment.getApplication()).appDatabaseDao()

    @Test
    fun savesReadsUpdatesAndDeletesRoutes() {
        dao.saveRoute(RouteEntity(allData = "a", mapType = 1, polyLineColor = 2, activityType = 3))
        dao.saveRoute(RouteEntity(allData = "b"))
        // Duplicate content is accepted, and each copy gets its own id.
        dao.saveRoute(RouteEntity(allData = "b"))
        val rows = dao.getData()
        assertEquals(listOf(1, 2, 3), rows.map { it.id })
        assertEquals(RouteEntity(1, "a", 1, 2, 3), rows[0])

        // The argument order is id, data, colour, map type, activity type, as the next assertion
        // shows.
        dao.updateSavedRoute(1, "a2", 7, 8, 9)
        assertEquals(RouteEntity(1, "a2", mapType = 8, polyLineColor = 7, activityType = 9), dao.getData()[0])

        // Deleting by content removes both "b" rows at once.
        dao.deleteSavedRoute("b")
        assertEquals(listOf(1), dao.getData().map { it.id })
        dao.deleteSavedRouteUsingId(1)
        assertEquals(0, dao.getData().size)
    }
}
