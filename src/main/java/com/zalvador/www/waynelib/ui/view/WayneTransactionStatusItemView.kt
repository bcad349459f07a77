/*
 * A LinearLayout row that shows one fuel sale transaction and its nozzle, and passes taps on to
 * registered listeners. The constructor stores the transaction and nozzle, inflates the status
 * layout as its only child and calls UpdateUI. UpdateUI looks up the child views, fills in the
 * labels and the state icon, and sets click handlers on the two buttons and the status image.
 * Those handlers read the listener list only when a tap happens, so listeners added after
 * construction still receive every later click.
 */
package com.zalvador.www.waynelib.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvador.www.waynelib.entity.ClickType
import com.zalvador.www.waynelib.fdc.model.FuelSaleTransaction
import com.zalvador.www.waynelib.fdc.model.FuelSaleTransactionState
import com.zalvador.www.waynelib.fdc.model.Nozzle
import com.zalvador.www.waynelib.listener.OnItemViewButtonClickListener
import com.zalvador.www.waynelib.ui.R
import java.text.SimpleDateFormat
import java.util.Date

class WayneTransactionStatusItemView (
    context: Context?,
    transactionStatus: FuelSaleTransaction,
    nozzle: Nozzle?,
    nozzleName: String?,
    firstNozzle: Boolean = false
) : LinearLayout(context) {

    /**
     * Kept in order of registration; a listener added twice is called twice per click.
     */
    private val onItemViewButtonClickListener: ArrayList<OnItemViewButtonClickListener> = arrayListOf()
    private var imageViewTrxStatus: ImageView? = null
    private var textViewTrxStatus: TextView? = null
    private var textViewNozzleId: TextView? = null
    private var textViewGradeName: TextView? = null
    private var textViewVolume: TextView? = null
    private var textViewPrice: TextView? = null
    private var textViewAmount: TextView? = null
    private var textViewTrxDate: TextView? = null
    private var buttonPayInside: Button? = null
    private var buttonMembershipCard: Button? = null
    private var buttonAuthorizePump: Button? = null
    private var buttonPayByCash: Button? = null

    /**
     * Set once in init from the non-null constructor argument and read by the display code and by
     * every click handler.
     */
    private var bindTransactionStatus: FuelSaleTransaction? = null

    private var nozzle: Nozzle? = null
    private var firstNozzle: Boolean = false

    init {
        bindTransactionStatus = transactionStatus

        // This writes the given name into the caller's Nozzle object itself, so anything else
        // holding that Nozzle sees the change.
        if (nozzle != null)
            nozzle.nozzleName = nozzleName
        this.nozzle = nozzle
        this.firstNozzle = firstNozzle

        // A null context throws here, so callers must pass a real one.
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // The layout is inflated with no parent, so the LayoutParams of its root tag are dropped;
        // the explicit MATCH_PARENT params passed to addView take their place.
        addView(inflater.inflate(R.layout.layout_wayne_transaction_status, null, false),
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        )
        // Must come after addView, because findViewById only searches views already attached
        // beneath this layout.
        UpdateUI()
    }

    @SuppressLint("SetTextI18n")
    private fun UpdateUI() {
        imageViewTrxStatus = findViewById(R.id.image_view_trx_status) as ImageView
        textViewTrxStatus = findViewById(R.id.text_view_trx_status) as TextView
        textViewNozzleId = findViewById(R.id.text_view_nozzle_number) as TextView
        textViewGradeName = findViewById(R.id.text_view_grade_name) as TextView
        textViewVolume = findViewById(R.id.text_view_volume) as TextView
        textViewPrice = findViewById(R.id.text_view_price) as TextView
        textViewAmount = findViewById(R.id.text_view_current_amount) as TextView
        textViewTrxDate = findViewById(R.id.text_view_transaction_date) as TextView
        buttonPayInside = findViewById(R.id.button_pay_inside) as Button
        buttonPayInside?.setOnClickListener {
            // Each handler does nothing while no transaction is bound; otherwise it calls each
            // listener with this view, null and its click type.
            bindTransactionStatus ?: return@setOnClickListener
            onItemViewButtonClickListener.forEach {
                it.onItemViewClicked(this, null, ClickType.PayByCash)
            }
        }
        buttonPayByCash = findViewById(R.id.button_one_key_authorize) as Button
        buttonPayByCash?.setOnClickListener {
            bindTransactionStatus ?: return@setOnClickListener
            onItemViewButtonClickListener.forEach {
                it.onItemViewClicked(this, null, ClickType.OneKeyPayment)
            }
        }

        val trx  = bindTransactionStatus
        if (trx != null) {
            textViewNozzleId?.text = "枪号: ${nozzle?.nozzleName}"
            textViewGradeName?.text = "油号: ${nozzle?.gradeName}"
            // Volume is rounded to two decimals by the format extension below, for example 12.3456
            // becomes 12.35.
            textViewVolume?.text = "升数: ${trx.Volume.format(2)}升"
            textViewPrice?.text = "单价: ${trx.UnitPrice}元/升"
            val date: Date? = trx.TransactionTimeStamp?.time

            val df = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
            // A transaction with no timestamp gets an empty date label rather than a formatted
            // one.
            textViewTrxDate?.text = if (date != null) df.format(date) else ""

            // Cleared shows the paid icon and hides both action buttons, Locked and Payable show
            // the waiting icon, and any other state keeps the defaults from the layout.
            trx.State.let {
                when(it) {
                    FuelSaleTransactionState.Cleared -> {
                        imageViewTrxStatus?.setImageResource(R.drawable.paid)
                        textViewTrxStatus?.text = "支付成功"
                        buttonPayInside?.visibility = Button.INVISIBLE
                        buttonPayByCash?.visibility = Button.INVISIBLE
                    }

                    FuelSaleTransactionState.Locked, FuelSaleTransactionState.Payable -> {
                        imageViewTrxStatus?.setImageResource(R.drawable.waiting_for_fueling)
                        textViewTrxStatus?.text = "待支付"
                    }

                    else -> {}
                }
            }
        }

        imageViewTrxStatus?.setOnClickListener {
            bindTransactionStatus ?: return@setOnClickListener
            onItemViewButtonClickListener.forEach {
                it.onItemViewClicked(this, null, ClickType.ItemSeleted)
            }
        }
    }

    /**
     * Builds a pattern such as "%.2f" from digits and formats with the default locale.
     */
    fun Double.format(digits: Int) = "%.${digits}f".format(this)

    fun getFuelTransaction(): FuelSaleTransaction? {
        return bindTransactionStatus
    }

    fun addOnItemViewButtonClickListener(onItemViewButtonClickListener: OnItemViewButtonClickListener?){
        // A null argument throws here instead of being stored.
        this.onItemViewButtonClickListener.add(onItemViewButtonClickListener!!)
    }
}
