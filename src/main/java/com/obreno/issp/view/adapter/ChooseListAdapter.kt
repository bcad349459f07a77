/*
 * Shows a list of strings as tappable text rows in a RecyclerView and passes the tapped string to
 * the handler. With chooseEffect on, one row at a time is drawn in the primary color and the rest
 * in its transparent variant. A tap moves that mark and redraws every row. Colors in
 * signOrderList, matched by position, are painted over either shade.
 */
package com.obreno.issp.view.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.obreno.issp.DFSApplication
import com.obreno.issp.R

class ChooseListAdapter(
    private val chooseList: List<String>,
    private val handler: (String) -> Unit,
    private val chooseEffect: Boolean = false,
    private val signOrderList: ArrayList<Int> = ArrayList()
) : RecyclerView.Adapter<ChooseListAdapter.ChooseViewHolder>() {
    /**
     * Starts at 0, so with chooseEffect the first row is marked before any tap; it is only read
     * and written when chooseEffect is true.
     */
    private var selectedIndex = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseViewHolder {
        return ChooseViewHolder(
            View.inflate(parent.context, R.layout.adapter_choose_item, null)
        )
    }

    override fun onBindViewHolder(holder: ChooseViewHolder, position: Int) {

        holder.itemView.findViewById<AppCompatTextView>(R.id.chooseItemView).text =
            chooseList[position]

        // When chooseEffect is false no selection color is set here, so only signOrderList can
        // give a row a background.
        if (chooseEffect) {
            val color = if (chooseEffect && selectedIndex != position) {
                ResourcesCompat.getColor(
                    DFSApplication.instance.applicationContext.resources,
                    R.color.colorPrimaryTransparent,
                    null
                )
            } else {
                ResourcesCompat.getColor(
                    DFSApplication.instance.applicationContext.resources,
                    R.color.colorPrimary,
                    null
                )
            }
            holder.itemView.findViewById<AppCompatTextView>(R.id.chooseItemView)
                .setBackgroundColor(color)
        }
        // A color given for this position overrides the selection color
        if (signOrderList.size > position) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.chooseItemView)
                .setBackgroundColor(signOrderList[position])
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.chooseItemView)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (chooseEffect) {
                            // The listener holds the position from its own bind; the full redraw
                            // rebinds every row, so each row gets a fresh listener and color.
                            selectedIndex = position
                            this@ChooseListAdapter.notifyDataSetChanged()
                        }
                        // Called on every tap, whether or not chooseEffect is on.
                        handler.invoke(chooseList[position])
                    }

                }
            )
    }

    override fun getItemCount() = chooseList.size

    class ChooseViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
