/*
 * Lists the four connection states passed to the onFusionStatus listener.
 */
package com.obreno.issp.fusion

enum class FusionStatus {
    Connected,
    ConnectedWithoutInfo,
    Connecting,
    Disconnected
}
