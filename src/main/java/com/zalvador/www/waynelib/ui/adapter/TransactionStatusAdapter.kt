/*
 * Adapts a list of transaction statuses to an AdapterView, constructing a new status item view for
 * every requested row.
 */
package com.zalvador.www.waynelib.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.zalvador.www.waynelib.entity.TransactionStatus
import com.zalvador.www.waynelib.ui.view.TransactionStatusItemView

class TransactionStatusAdapter(baseContext: Context?, trxList: MutableList<TransactionStatus>): BaseAdapter() {
    private var context: Context? = baseContext
    /**
     * Can become null only through setData, and a null list makes getView, getItem and getCount
     * throw.
     */
    private var transactionStatus: MutableList<TransactionStatus>? = trxList

    fun setData(data: MutableList<TransactionStatus>?) {
        this.transactionStatus = data
    }

    override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View {
        // Both branches build a new item view, so recycled views are discarded.
        return if (view == null){
            TransactionStatusItemView(
                context,
                transactionStatus!![position]
            )
        }else{
            TransactionStatusItemView(
                context,
                transactionStatus!![position]
            )
        }
    }

    override fun getItem(position: Int): Any {
        return transactionStatus!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        // Counts every entry; unlike the latest-transactions adapter, there is no cap.
        return transactionStatus!!.size
    }
}
