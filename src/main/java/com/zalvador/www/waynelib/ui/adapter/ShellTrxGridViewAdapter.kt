/*
 * Shows a list of shell transaction statuses as grid items, building a new status view per
 * position and attaching the stored button listener to each.
 */
package com.zalvador.www.waynelib.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.zalvador.www.waynelib.entity.ShellTrxStatus
import com.zalvador.www.waynelib.listener.OnItemViewButtonClickListener
import com.zalvador.www.waynelib.ui.view.ShellTrxStatusView

class ShellTrxGridViewAdapter(baseContext: Context?, private var onItemViewButtonClickListener: OnItemViewButtonClickListener?): BaseAdapter() {
    private var context: Context? = baseContext
    /**
     * Non-null until setData receives null; after that, getView, getItem and getCount throw on the
     * !! access.
     */
    private var transactionStatus: MutableList<ShellTrxStatus>? = ArrayList()

    fun setData(data: MutableList<ShellTrxStatus>?) {
        this.transactionStatus = data
    }

    override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View {
        // Builds a new view on every call and hands it the position along with its status.
        return ShellTrxStatusView(context, transactionStatus!![position], position).also {
            it.addOnItemViewButtonClickListener(onItemViewButtonClickListener)
        }
    }

    override fun getItem(position: Int): Any {
        return transactionStatus!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return transactionStatus!!.size
    }
}
