package com.obreno.issp.fusion

import com.obreno.issp.api.entity.NozzleInfo

/**
 * Sorting by physical id
 */
class NozzlePhysicalIdComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Elements that are not NozzleInfo throw ClassCastException. compareValues orders null ids
        // first.
        return compareValues((a as NozzleInfo).physicalId, (b as NozzleInfo).physicalId)
    }
}
