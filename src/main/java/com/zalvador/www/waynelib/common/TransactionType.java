/*
 * Two transaction kinds: a sale or a refund.
 */
package com.zalvador.www.waynelib.common;

public enum TransactionType {
    Sale,
    Refund
}
