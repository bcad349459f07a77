/*
 * Same list-of-statuses adapter as the grid version but with two constructors, one of which leaves
 * the button listener null; each row gets a freshly built status view.
 */
package com.zalvador.www.waynelib.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.zalvador.www.waynelib.entity.ShellTrxStatus
import com.zalvador.www.waynelib.listener.OnItemViewButtonClickListener
import com.zalvador.www.waynelib.ui.view.ShellTrxStatusView

class ShellTrxListViewAdapter : BaseAdapter {
    private var context: Context? = null
    private var transactionStatus: MutableList<ShellTrxStatus>? = ArrayList()

    /**
     * Stays null when the one-argument constructor is used, and that null is still passed to every
     * row view.
     */
    private var onItemViewButtonClickListener: OnItemViewButtonClickListener? = null
    constructor(baseContext: Context?) {
        context = baseContext
    }

    constructor(baseContext: Context?, onItemViewButtonClickListener: OnItemViewButtonClickListener?) {
        context = baseContext
        this.onItemViewButtonClickListener = onItemViewButtonClickListener
    }
    /**
     * Replaces only the list reference; passing null makes later count or item calls throw.
     */
    fun setData(data: MutableList<ShellTrxStatus>?) {
        this.transactionStatus = data
    }

    override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View {
        // There is no view recycling: each call constructs a new row view and attaches the
        // listener.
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
