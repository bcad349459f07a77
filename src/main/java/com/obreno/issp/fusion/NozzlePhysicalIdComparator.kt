/*
 * Orders nozzles by ascending physicalId; compareValues puts a null id before any value.
 */
package com.obreno.issp.fusion

import com.obreno.issp.api.entity.NozzleInfo

/**
 * Sorting by physical id
 */
class NozzlePhysicalIdComparator : Comparator<NozzleInfo> {
    override fun compare(a: NozzleInfo, b: NozzleInfo): Int {
        return compareValues(a.physicalId, b.physicalId)
    }
}
