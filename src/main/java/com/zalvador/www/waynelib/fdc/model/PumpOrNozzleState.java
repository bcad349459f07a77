package com.zalvador.www.waynelib.fdc.model;

/**
 * State of a pump or of one of its nozzles, as the nozzle views show it. Unpaid is an idle nozzle
 * that still has transactions waiting for payment.
 */
public enum PumpOrNozzleState {
    /**
     * The state of a newly built Nozzle.
     */
    Idle,
    Calling,
    Starting,
    Authorized,
    Fueling,
    Unpaid,
    Closed,
    Error
}
