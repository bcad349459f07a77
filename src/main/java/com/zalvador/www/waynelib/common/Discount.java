/*
 * Plain holder for a named discount and its kind.
 */
package com.zalvador.www.waynelib.common;

public class Discount {
    public String Name;
    public DiscountType DiscountType;
    public Float Value;

    public Discount(String name, DiscountType discountType, float value) {
        this.Name=name;
        this.DiscountType=discountType;
        // Boxes the float, so Value starts non-null.
        this.Value=value;
    }
}
