/*
 * Lists the user and transaction states a ShellTrxStatus can carry.
 */
package com.zalvador.www.waynelib.entity

enum class ShellTrxStatusEnum {
    NORMAL_USER,
    LICENSE_PLATE_USER,
    TRX_IN_PROGRESS,
    TRX_UNPAID,
    TRX_PAID,
    TRX_ERROR
}
