/*
 * Two kinds of discount a Discount can carry.
 */
package com.zalvador.www.waynelib.common;

public enum DiscountType {
    LineDiscount,
    Percentage
}
