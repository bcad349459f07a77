/*
 * Binds orders (DeviceClass) to rows showing product, nozzle, time, amount and volume, and reports
 * taps to a handler with an action code and the row position. A plain click is always reported
 * with action 0. A long click is reported with action 1, and only for locked orders. A status icon
 * marks each row: one lock icon when SPUtil.isLockByThis returns true and a red lock otherwise, no
 * icon for unlocked orders that carry both release token fields, and an error icon for the rest.
 */
package com.obreno.issp.view.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.obreno.issp.R
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.utils.sp.SPUtil
import com.zalvador.www.waynelib.fdc.message.DeviceClass

class OrderListAdapter(
    private val orderList: List<DeviceClass>,
    // Called with the order, the action (0 = click, 1 = long click) and the position
    private val handler: (DeviceClass, Int, Int) -> Unit
) : RecyclerView.Adapter<OrderListAdapter.OrderListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderListViewHolder {
        return OrderListViewHolder(
            View.inflate(parent.context, R.layout.adapter_order_item, null)
        )
    }

    override fun onBindViewHolder(holder: OrderListViewHolder, position: Int) {
        val order = orderList[position]

        holder.itemView.findViewById<AppCompatTextView>(R.id.oilName).text = order.productName
        holder.itemView.findViewById<AppCompatTextView>(R.id.nozzleName).text =
            StringUtil.get(R.string.nozzle_name, order.nozzleNo)
        // Drops the first 10 characters of endTimeStamp and shows the rest; a string of exactly 10
        // characters gives an empty label, and a shorter one throws
        // StringIndexOutOfBoundsException.
        holder.itemView.findViewById<AppCompatTextView>(R.id.fuelTime).text =
            order.endTimeStamp.substring(10)
        holder.itemView.findViewById<AppCompatTextView>(R.id.amount).text =
            StringUtil.get(R.string.amount_rmb, order.amount.toString())
        holder.itemView.findViewById<AppCompatTextView>(R.id.volume).text =
            StringUtil.get(R.string.volume_l, order.volume.toString())

        holder.itemView.findViewById<LinearLayoutCompat>(R.id.orderBox).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // position is captured at bind time, so the handler gets the index the row had
                    // when it was last bound.
                    handler.invoke(order, 0, position)
                }
            }
        )

        // Only locked orders get a long click listener; a recycled view loses the one an earlier
        // locked order set.
        holder.itemView.findViewById<LinearLayoutCompat>(R.id.orderBox).setOnLongClickListener(null)
        if (order.isLock) {
            holder.itemView.findViewById<LinearLayoutCompat>(R.id.orderBox).setOnLongClickListener(
                object : View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                        handler.invoke(order, 1, position)
                        return true
                    }
                }
            )
        }

        // Reset to visible first because a recycled row may still be hidden by the GONE branch
        // below for an earlier order.
        holder.itemView.findViewById<AppCompatImageView>(R.id.iconStatus).visibility = View.VISIBLE
        if (order.isLock) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.iconStatus)
                .setImageResource(
                    if (SPUtil.isLockByThis(order)) {
                        R.drawable.ic_lock
                    } else {
                        R.drawable.ic_lock_red
                    }
                )
        } else if (order.releaseTokenElement != null && order.releaseTokenAttribute != null) {
            // An unlocked order is shown without an icon only when both release token fields are
            // non-null; if either is null, the error icon is set instead.
            holder.itemView.findViewById<AppCompatImageView>(R.id.iconStatus).visibility = View.GONE
        } else {
            holder.itemView.findViewById<AppCompatImageView>(R.id.iconStatus)
                .setImageResource(R.drawable.ic_error)
        }
    }

    override fun getItemCount() = orderList.size

    class OrderListViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
