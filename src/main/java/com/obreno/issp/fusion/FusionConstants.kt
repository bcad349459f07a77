/*
 * Exposes two compile-time string codes through the companion object, readable without creating an
 * instance.
 */
package com.obreno.issp.fusion

class FusionConstants {

    companion object {
        const val CODE_NOPERM = "ERRCD_NOPERM"
        const val CODE_SUCCESS = "ERRCD_OK"
    }
}
