package com.zalvador.www.waynelib.fdc.model;

import com.zalvador.www.waynelib.listener.OnPropertyChangedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One nozzle as the nozzle views show it: state, grade, the figures of the fueling in progress and
 * its transactions. Each setter below tells the listeners the name of what changed ("State",
 * "GradeInfo", "FuelingInProgress", "Transactions") on the caller's thread, so views are updated
 * from the main thread only.
 */
public class Nozzle {
    /**
     * The nozzle views list at most this many of the latest transactions.
     */
    public static final int LATEST_TRX_COUNT = 3;

    private final int nozzleNo;
    private String nozzleName;
    private String gradeName;
    /**
     * A new nozzle starts Idle, with no event raised.
     */
    private PumpOrNozzleState currentState = PumpOrNozzleState.Idle;
    private String currentAmount;
    private String currentVolumn;
    private String fuelPrice;
    private final List<FuelSaleTransaction> transactions = new ArrayList<>();
    private FuelSaleTransaction selectedTransaction;
    /**
     * Copy-on-write so a listener may add listeners while an event is being raised; that loop
     * walks a snapshot.
     */
    private final List<OnPropertyChangedListener> onPropertyChangedListeners = new CopyOnWriteArrayList<>();

    public Nozzle(int nozzleNo) {
        this.nozzleNo = nozzleNo;
    }

    public int getNozzleNo() {
        return nozzleNo;
    }

    public String getNozzleName() {
        return nozzleName;
    }

    /**
     * Unlike the other setters, this one raises no event, so views showing the name are not told.
     */
    public void setNozzleName(String nozzleName) {
        this.nozzleName = nozzleName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
        raisePropertyChanged("GradeInfo");
    }

    public PumpOrNozzleState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(PumpOrNozzleState currentState) {
        this.currentState = currentState;
        raisePropertyChanged("State");
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public String getCurrentVolumn() {
        return currentVolumn;
    }

    public String getFuelPrice() {
        return fuelPrice;
    }

    /**
     * Figures of the fueling in progress, as the pump reports them (e.g. "123.45").
     */
    public void setFuelingProgress(String currentAmount, String currentVolumn, String fuelPrice) {
        this.currentAmount = currentAmount;
        this.currentVolumn = currentVolumn;
        this.fuelPrice = fuelPrice;
        raisePropertyChanged("FuelingInProgress");
    }

    /**
     * All transactions of the nozzle, in the order they were reported.
     */
    public List<FuelSaleTransaction> getTransactions() {
        // The live list: changes made through it raise no "Transactions" event.
        return transactions;
    }

    /**
     * The contents are copied in; passing getTransactions() itself would clear it first and leave
     * it empty.
     */
    public void setTransactions(List<FuelSaleTransaction> transactions) {
        this.transactions.clear();
        this.transactions.addAll(transactions);
        raisePropertyChanged("Transactions");
    }

    /**
     * The transactions not yet cleared, newest first.
     */
    public List<FuelSaleTransaction> getAvailableTransactions() {
        List<FuelSaleTransaction> available = new ArrayList<>();
        for (FuelSaleTransaction trx : transactions) {
            if (trx.State != FuelSaleTransactionState.Cleared) {
                available.add(trx);
            }
        }
        // Newest first by timestamp; List.sort is stable, so equal timestamps keep their reported
        // order.
        available.sort((a, b) -> b.TransactionTimeStamp.compareTo(a.TransactionTimeStamp));
        return available;
    }

    /**
     * The newest transaction not yet cleared, or null when all are paid.
     */
    public FuelSaleTransaction getLatestUnpaidTrx() {
        List<FuelSaleTransaction> available = getAvailableTransactions();
        // Locked sales count as unpaid here, since only Cleared ones are left out.
        return available.isEmpty() ? null : available.get(0);
    }

    public FuelSaleTransaction getSelectedTransaction() {
        return selectedTransaction;
    }

    public void setSelectedTransaction(FuelSaleTransaction selectedTransaction) {
        // No event is raised for a selection change.
        this.selectedTransaction = selectedTransaction;
    }

    public void addOnPropertyChangedListener(OnPropertyChangedListener listener) {
        onPropertyChangedListeners.add(listener);
    }

    private void raisePropertyChanged(String propertyName) {
        for (OnPropertyChangedListener listener : onPropertyChangedListeners) {
            listener.onPropertyChanged(this, propertyName);
        }
    }
}
