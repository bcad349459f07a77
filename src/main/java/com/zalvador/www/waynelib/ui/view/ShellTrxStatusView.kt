/*
 * Builds one row for a single ShellTrxStatus: it inflates the row layout, fills in the plate,
 * status text, image and colours once, and wires click and long click to its listeners. UpdateUI
 * runs only from init, so later changes to the same status object do not show up, and the row
 * keeps the values it had when it was built.
 */
package com.zalvador.www.waynelib.ui.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvador.www.waynelib.entity.ClickType
import com.zalvador.www.waynelib.entity.ShellTrxStatus
import com.zalvador.www.waynelib.entity.ShellTrxStatusEnum
import com.zalvador.www.waynelib.listener.OnItemViewButtonClickListener
import com.zalvador.www.waynelib.ui.R

/**
 * Description: 单个车牌/交易状态View
 * Shows the licence plate, the status text and a status image; the colours come from the
 * ShellTrxStatus itself. A click or long click reports the row position to the listeners.
 */
class ShellTrxStatusView(context: Context?, trxStatus: ShellTrxStatus, position: Int) : LinearLayout(context) {
    /**
     * Listeners are called in the order they were added; the click handlers read this list only
     * when fired, so listeners added after construction still get clicks.
     */
    private val onItemViewButtonClickListener: ArrayList<OnItemViewButtonClickListener> = arrayListOf()
    private var bindTrxStatus: ShellTrxStatus = trxStatus

    //region 控件
    private lateinit var imageViewTrxStatus: ImageView
    private lateinit var textViewTrxStatus: TextView
    private lateinit var textViewCarLicensePlate: TextView
    //endregion

    init {
        // The parameter type allows null, but a null context throws NullPointerException here.
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.addView(inflater.inflate(R.layout.layout_shell_trx_status, null, false),
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // This must come after addView, because UpdateUI looks up its views among the inflated
        // children, which exist only once added.
        UpdateUI()

        setOnClickListener {
            // The listeners get the position passed to the constructor, not the status, so the
            // adapter must map it back to its own row item.
            onItemViewButtonClickListener.forEach { it.onItemViewClicked(this, position, ClickType.SingleClick) }
        }
        setOnLongClickListener {
            onItemViewButtonClickListener.forEach { it.onItemViewClicked(this, position, ClickType.LongClick) }
            // Returning true marks the long click as handled, so Android does not also fire the
            // single click when the finger lifts.
            true
        }
    }

    private fun UpdateUI() {
        imageViewTrxStatus = findViewById(R.id.image_view_trx_status)
        textViewTrxStatus = findViewById(R.id.text_view_trx_status)
        textViewCarLicensePlate = findViewById(R.id.text_view_car_license_plate)

        textViewCarLicensePlate.text = bindTrxStatus.licensePlate
        textViewTrxStatus.text = bindTrxStatus.trxStatusText
        // Paired statuses share an image; a status not listed here leaves whatever image the
        // layout sets.
        when (bindTrxStatus.trxStatus) {
            ShellTrxStatusEnum.NORMAL_USER, ShellTrxStatusEnum.LICENSE_PLATE_USER ->
                imageViewTrxStatus.setImageResource(R.drawable.waiting_for_fueling)
            ShellTrxStatusEnum.TRX_IN_PROGRESS -> imageViewTrxStatus.setImageResource(R.drawable.filling_ongoing)
            ShellTrxStatusEnum.TRX_UNPAID, ShellTrxStatusEnum.TRX_ERROR ->
                imageViewTrxStatus.setImageResource(R.drawable.unpaid_failed_to_pay)
            ShellTrxStatusEnum.TRX_PAID -> imageViewTrxStatus.setImageResource(R.drawable.paid)
        }
        // Colours are "#RRGGBB" or "#AARRGGBB"; an empty one leaves the default.
        if (bindTrxStatus.backgroundColor.isNotEmpty()) {
            // A colour string that is not empty but cannot be parsed makes Color.parseColor throw
            // IllegalArgumentException.
            setBackgroundColor(Color.parseColor(bindTrxStatus.backgroundColor))
        }
        if (bindTrxStatus.textColor.isNotEmpty()) {
            // The plate and the status text share one colour; the status image is not tinted.
            textViewCarLicensePlate.setTextColor(Color.parseColor(bindTrxStatus.textColor))
            textViewTrxStatus.setTextColor(Color.parseColor(bindTrxStatus.textColor))
        }
    }

    /**
     * A null listener is ignored, so adapters built without one show rows that report to nobody.
     */
    fun addOnItemViewButtonClickListener(onItemViewButtonClickListener: OnItemViewButtonClickListener?) {
        if (onItemViewButtonClickListener != null) {
            this.onItemViewButtonClickListener.add(onItemViewButtonClickListener)
        }
    }
}
