package com.zalvador.www.waynelib.entity

/**
 * One transaction as TransactionStatusItemView shows it. transactionStatus is one of
 * "PendingForPayment", "Success", "FillingOngoing", "ReadyForFillingStart" and "Failed"; time is
 * shown as given.
 */
data class TransactionStatus(
    val transactionStatus: String = "",
    val carPlate: String = "",
    val memberId: String = "",
    val nozzleId: Int = 0,
    val gradeName: String = "",
    val volume: Double = 0.0,
    val price: Double = 0.0,
    val amount: Double = 0.0,
    val time: String = ""
)
