package com.zalvador.www.waynelib.webservice.entity;

/**
 * Values of a transaction's TransactionType.
 */
public final class PosTrxType {
    /** A sale: the back-office makes an order of its items. */
    public static final int Sale = 0;
    /** The terminal reports that a user logged on. */
    public static final int LogOn = 1;

    /**
     * The class only holds constants, and the private constructor keeps it from being
     * instantiated.
     */
    private PosTrxType() {
    }
}
