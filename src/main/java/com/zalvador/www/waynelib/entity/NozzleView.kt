/*
 * Identifies one nozzle by pump id and nozzle id; both default to empty.
 */
package com.zalvador.www.waynelib.entity

data class NozzleView(val PumpId : String = "", val NozzleId : String = "")
