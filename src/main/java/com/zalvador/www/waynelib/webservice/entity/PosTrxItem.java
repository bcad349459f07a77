package com.zalvador.www.waynelib.webservice.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * An item of a paid order: the product sold, and the employee card it was taken on, if any. Field
 * names are the JSON keys.
 */
public class PosTrxItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each field name is its JSON key, so renaming a field changes which key it reads.
     */
    private PosItem PosItem;
    private boolean HaveTagId;
    /**
     * CardNo can be absent on an item that was not taken on an employee card.
     */
    private String CardNo;

    public PosItem getPosItem() {
        return PosItem;
    }

    public boolean isHaveTagId() {
        return HaveTagId;
    }

    public String getCardNo() {
        return CardNo;
    }

    /**
     * The product of an item, with its unit price.
     */
    public static class PosItem implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The unit price is a BigDecimal, so it keeps the exact decimal it was given.
         */
        private BigDecimal Price;

        public BigDecimal getPrice() {
            return Price;
        }
    }
}
