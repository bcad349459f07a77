package com.zalvador.www.waynelib.webservice.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * An order as the back-office answers it. Field names are the JSON keys. Serializable: it travels
 * in a Bundle and is kept in SharedPreferences.
 */
public class PosTrx implements Serializable {
    /**
     * Fixed so orders kept in SharedPreferences still deserialize after a compatible field change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No setters: the values only come from the JSON, so field names must match its keys exactly.
     */
    private String Id;
    private BigDecimal GrossAmount;
    private BigDecimal NetAmount;
    private BigDecimal Discount;

    public String getId() {
        return Id;
    }

    public BigDecimal getGrossAmount() {
        return GrossAmount;
    }

    public BigDecimal getNetAmount() {
        return NetAmount;
    }

    public BigDecimal getDiscount() {
        return Discount;
    }

    /** The amount to pay, with two decimals. */
    public String getMyNetAmount() {
        return twoDecimals(NetAmount);
    }

    /** The discount, with two decimals. */
    public String getMyDiscount() {
        return twoDecimals(Discount);
    }

    private static String twoDecimals(BigDecimal value) {
        // HALF_UP to two places: 9.995 gives "10.00", 5 gives "5.00", null gives "0.00".
        return value == null ? "0.00" : value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
