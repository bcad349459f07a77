/*
 * String constants for log tags and flag keys. TOKEN, FDC_TAG, LOG_PRINT and NET_RETROFIT carry
 * the "LogTag_" prefix, while NEED_CLEAR_ORDERS, NEED_LOCK_OR_UNLOCK_ORDERS and CHECK_ORDER do
 * not.
 */
package com.zalvador.www.waynelib.util;

public class HsLogTagFlag {
    final public static String LogTag = "LogTag_";
    final public static String TOKEN = LogTag + "TOKEN";

    final public static String FDC_TAG = LogTag + "FDC_TAG";

    final public static String LOG_PRINT = LogTag + "LOG_PRINT";

    final public static String NEED_CLEAR_ORDERS = "NEED_CLEAR_ORDERS";

    final public static String NET_RETROFIT = LogTag + "NET_RETROFIT";
    final public static String NEED_LOCK_OR_UNLOCK_ORDERS = "NEED_LOCK_OR_UNLOCK_ORDERS_";

    final public static String CHECK_ORDER = "CHECK_ORDER";

}
