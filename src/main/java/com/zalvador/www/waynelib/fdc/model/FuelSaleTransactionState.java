package com.zalvador.www.waynelib.fdc.model;

/**
 * State of a fuel sale on the FDC: Payable until a terminal locks it for payment, Cleared once paid.
 */
public enum FuelSaleTransactionState {
    /**
     * Nozzle treats every state but Cleared as still available, so Locked sales stay listed.
     */
    Payable,
    Locked,
    Cleared
}
