/*
 * Shows one fuel sale as a row with its unit price, volume and amount. The constructor stores the
 * transaction, picks a layout from the nozzle count, and adds it filling this LinearLayout.
 * UpdateUI then finds the three text views inside that layout and fills them using format, which
 * gives each value a fixed number of decimals. UpdateUI depends on the layout already being added.
 */
package com.zalvador.www.waynelib.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvador.www.waynelib.fdc.model.FuelSaleTransaction
import com.zalvador.www.waynelib.ui.R

/**
 * Description: 单个加油交易详情View
 */
class TransactionDetailView(context: Context?, fuelSaleTransaction: FuelSaleTransaction, numOfNozzles: Int) : LinearLayout(context) {
    /**
     * Holds the transaction given to the constructor, which UpdateUI reads and
     * getTransactionStatus returns.
     */
    private var bindFuelSaleTransaction: FuelSaleTransaction? = null

    private var numOfNozzles = 0
    //region 控件
    private lateinit var textViewFuelPrice: TextView
    private lateinit var textViewAmount:TextView
    private lateinit var textViewVolume:TextView
    //endregion

    init {
        bindFuelSaleTransaction = fuelSaleTransaction
        // The !! throws a NullPointerException when context is null, even though the parameter
        // type allows null.
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.numOfNozzles = numOfNozzles


            // Counts of 1 and 2 share the two-nozzle layout. Any other count outside 3 and 4, such
            // as 0, 5 or a negative number, also falls back to that layout.
            when(numOfNozzles) {
                1,2 -> {
                    this.addView(inflater.inflate(R.layout.latest_trxs_view_2,null,false),
                        LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT))
                }
                3 -> {  this.addView(inflater.inflate(R.layout.latest_trxs_view_3,null,false),
                    LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)) }
                4 -> {  this.addView(inflater.inflate(R.layout.latest_trxs_view_4,null,false),
                    LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT))
                }
                else -> { this.addView(inflater.inflate(R.layout.latest_trxs_view_2,null,false),
                    LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT))}
            }
        // This must come after addView, because findViewById searches child views; called earlier,
        // it finds nothing and assigning to the non-null fields fails.
        UpdateUI()

    }

    private fun UpdateUI(){
        textViewFuelPrice = findViewById(R.id.text_view_fuel_price)
        textViewAmount = findViewById(R.id.text_view_amount)
        textViewVolume = findViewById(R.id.text_view_volume)

        if (bindFuelSaleTransaction != null){

            val unitPricePoint = 2

            textViewFuelPrice.text = format(bindFuelSaleTransaction!!.UnitPrice, unitPricePoint)

            textViewVolume.text = format(bindFuelSaleTransaction!!.Volume, 2)
            // The amount is calculated here as unit price times volume rather than read from the
            // transaction. For example, 6.8 × 20.5 = 139.4 is shown as "139.40".
            textViewAmount.text = format(bindFuelSaleTransaction!!.UnitPrice * bindFuelSaleTransaction!!.Volume, 2)
        }


    }

    fun format(value: Double, digits: Int): String {
        // This builds a pattern such as "%.2f" and uses the default locale, so some locales show a
        // comma as the decimal separator.
        return String.format("%."+ digits +"f", value)
    }

    /**
     * Despite its name, this returns the bound FuelSaleTransaction.
     */
    fun getTransactionStatus(): FuelSaleTransaction? {
        return bindFuelSaleTransaction
    }
}
