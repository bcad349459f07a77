/*
 * Feeds a list of fuel sale transactions to an AdapterView, building one transaction detail view
 * per row and capping the row count at the shared latest-transaction limit.
 */
package com.zalvador.www.waynelib.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.zalvador.www.waynelib.fdc.model.FuelSaleTransaction
import com.zalvador.www.waynelib.fdc.model.Nozzle
import com.zalvador.www.waynelib.ui.view.TransactionDetailView
import org.slf4j.LoggerFactory

class LatestTrxsAdapter(baseContext: Context?, trxList: List<FuelSaleTransaction>?, private var numOfNozzles: Int) : BaseAdapter() {
    private val fileLogger = LoggerFactory.getLogger(LatestTrxsAdapter::class.java)
    private var context: Context? = baseContext
    /**
     * Starts empty, so a null list passed to the constructor yields zero rows.
     */
    private var latestTrxs: List<FuelSaleTransaction> = ArrayList()

    init {
        if (trxList != null) {
            latestTrxs = trxList
        }
    }

    /**
     * Replaces only the list reference, so the caller must notify the adapter before the view
     * shows the new data.
     */
    fun setData(data: List<FuelSaleTransaction>) {
        this.latestTrxs = data
    }

    /**
     * Both branches build a fresh view, so the recycled view is never reused.
     */
    override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View {
        return if (view == null){
            val transaction: FuelSaleTransaction = latestTrxs[position]
            TransactionDetailView(context, transaction, numOfNozzles)
        }else{
            val transaction: FuelSaleTransaction = latestTrxs[position]
            TransactionDetailView(context, transaction, numOfNozzles)
        }
    }

    override fun getItem(position: Int): Any {
        return latestTrxs[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // Shows at most LATEST_TRX_COUNT transactions
    override fun getCount(): Int {
        // If the limit were 5, a list of 8 would give 5 rows and a list of 3 would give 3.
        return if (latestTrxs.size <= Nozzle.LATEST_TRX_COUNT) latestTrxs.size else Nozzle.LATEST_TRX_COUNT
    }
}
