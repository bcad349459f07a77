package com.zalvador.www.waynelib.fdc.model;

import java.util.Calendar;

/**
 * One fuel sale of a nozzle. Field names follow the FDC message elements.
 */
public class FuelSaleTransaction {
    public double UnitPrice;
    public double Volume;
    public FuelSaleTransactionState State;
    /**
     * Must not be null: Nozzle.getAvailableTransactions sorts by it.
     */
    public Calendar TransactionTimeStamp;

    public FuelSaleTransaction(double unitPrice, double volume, FuelSaleTransactionState state, Calendar transactionTimeStamp) {
        this.UnitPrice = unitPrice;
        this.Volume = volume;
        this.State = state;
        this.TransactionTimeStamp = transactionTimeStamp;
    }
}
