/*
 * Room table row for one saved route, with an integer id that is generated on insert when it is
 * left at 0.
 */
package com.quaroria.drawroute.datalayers.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "route_save")
data class RouteEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val allData:String="",
    val mapType: Int =0,
    val polyLineColor:Int=0,
    val activityType:Int=0
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var isSelected: Boolean = false
}
