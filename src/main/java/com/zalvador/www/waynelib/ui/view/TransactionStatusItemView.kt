/*
 * Shows one TransactionStatus as a card. The constructor stores the status and adds
 * layout_transaction_status filling this LinearLayout. UpdateUI then looks up the icon and text
 * views in that layout. It maps the status string to an icon and a Chinese label, and writes the
 * plate, member, nozzle, grade, volume, price, amount and time into labelled fields. The lookups
 * depend on the layout being added first, and the transactionStatus property gives callers back
 * the bound object.
 */
package com.zalvador.www.waynelib.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvador.www.waynelib.entity.TransactionStatus
import com.zalvador.www.waynelib.ui.R

/**
 * Description: 单个交易状态View
 */
class TransactionStatusItemView(context: Context?, transactionStatus: TransactionStatus) : LinearLayout(context) {
    /**
     * This is set once from the constructor argument and exposed read-only through
     * transactionStatus.
     */
    private var bindTransactionStatus: TransactionStatus? = null


    //region 控件
    private lateinit var imageViewTrxStatus: ImageView
    private lateinit var textViewTrxStatus: TextView
    private lateinit var textViewCarLicensePlate: TextView
    private lateinit var textViewMemberId: TextView
    private lateinit var textViewNozzleId: TextView
    private lateinit var textViewGradeName: TextView
    private lateinit var textViewVolume: TextView
    private lateinit var textViewPrice: TextView
    private lateinit var textViewAmount: TextView
    private lateinit var textViewTrxDate: TextView
    //endregion
    init {
        bindTransactionStatus = transactionStatus
        // The !! throws a NullPointerException if a null context is passed.
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is inflated with no parent, so its root layout attributes are dropped; the
        // LayoutParams given here make it fill this view instead.
        this.addView(
            inflater.inflate(R.layout.layout_transaction_status, null, false),
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // This must run after addView so the findViewById calls can reach the inflated children.
        UpdateUI()
    }

    private fun UpdateUI() {
        imageViewTrxStatus = findViewById(R.id.image_view_trx_status)
        textViewTrxStatus = findViewById(R.id.text_view_trx_status)
        textViewCarLicensePlate = findViewById(R.id.text_view_car_license_plate)
        textViewMemberId = findViewById(R.id.text_view_member_id)
        textViewNozzleId = findViewById(R.id.text_view_nozzle_id)
        textViewGradeName = findViewById(R.id.text_view_grade_name)
        textViewVolume = findViewById(R.id.text_view_volume)
        textViewPrice = findViewById(R.id.text_view_price)
        textViewAmount = findViewById(R.id.text_view_amount)
        textViewTrxDate = findViewById(R.id.text_view_transaction_date)

        if (bindTransactionStatus != null) {

            // Matching is exact and case-sensitive. PendingForPayment and Failed share one icon
            // but get different labels. Any other value goes to the empty else branch, which
            // leaves the icon and status text as the layout defines them.
            when (bindTransactionStatus!!.transactionStatus) {
                "PendingForPayment" -> {
                    imageViewTrxStatus.setImageResource(R.drawable.unpaid_failed_to_pay)
                    textViewTrxStatus.text = "待支付"
                }
                "Success" -> {
                    imageViewTrxStatus.setImageResource(R.drawable.paid)
                    textViewTrxStatus.text = "支付成功"
                }
                "FillingOngoing" -> {
                    imageViewTrxStatus.setImageResource(R.drawable.filling_ongoing)
                    textViewTrxStatus.text = "加油中"
                }
                "ReadyForFillingStart" -> {
                    imageViewTrxStatus.setImageResource(R.drawable.waiting_for_fueling)
                    textViewTrxStatus.text = "待加油"
                }
                "Failed" -> {
                    imageViewTrxStatus.setImageResource(R.drawable.unpaid_failed_to_pay)
                    textViewTrxStatus.text = "支付失败"
                }
                else -> {
                }
            }
            textViewCarLicensePlate.text=bindTransactionStatus!!.carPlate
            // The prefixes are Chinese field labels joined by string concatenation. A null value
            // would show as the text "null".
            textViewMemberId.text= "储值卡号： " + bindTransactionStatus!!.memberId
            textViewNozzleId.text= "枪号:" + bindTransactionStatus!!.nozzleId.toString()
            textViewGradeName.text= "油号:" + bindTransactionStatus!!.gradeName
            // Volume, price and amount are inserted through default string conversion. They get no
            // fixed decimals, unlike format in TransactionDetailView.
            textViewVolume.text= "升数:" + bindTransactionStatus!!.volume + "升"
            textViewPrice.text= "单价:" + bindTransactionStatus!!.price + "元/升"
            textViewAmount.text= "金额:" + bindTransactionStatus!!.amount + "元"
            // The time is shown exactly as stored, with no parsing or reformatting.
            textViewTrxDate.text= bindTransactionStatus!!.time
        }


    }
    /**
     * This is read-only access to the status object bound at construction.
     */
    val transactionStatus: TransactionStatus?
        get() = bindTransactionStatus
}
