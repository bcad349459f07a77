package com.zalvador.www.waynelib.webservice.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A transaction as the terminal posts it to the back-office (api/Transactions). Field names are
 * the JSON keys.
 */
public class ClientPosTrx {
    /**
     * Field names are the JSON keys, capitals included; renaming one changes what is posted.
     */
    private final int TransactionType;
    /**
     * Starts empty; the getter hands out this same list.
     */
    private final List<ClientRingUpPosItem> ClientRingUpPosItems = new ArrayList<>();

    /**
     * @param transactionType a PosTrxType value
     */
    public ClientPosTrx(int transactionType) {
        this.TransactionType = transactionType;
    }

    public int getTransactionType() {
        return TransactionType;
    }

    public List<ClientRingUpPosItem> getClientRingUpPosItems() {
        return ClientRingUpPosItems;
    }

    public void addClientRingUpPosItem(ClientRingUpPosItem item) {
        ClientRingUpPosItems.add(item);
    }
}
