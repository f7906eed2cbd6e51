/*
 * Orders ElevationData values by ascending id, using compareValues on the two ids.
 */
package com.quaroria.drawroute.activities

import com.quaroria.drawroute.datalayers.model.ElevationData

class ElevationIdComparator : Comparator<ElevationData> {
    override fun compare(
        o1: ElevationData, o2: ElevationData
    ) = compareValues(
        o1.id,
        o2.id
    )
}
