/*
 * Builds one nozzle grid cell per named nozzle up front, pairing the pumps' nozzles in order with
 * the given display names. During construction, each cell is bound to its nozzle model and wired
 * to the shared drop-down menu listener. The grid is then served those same prebuilt cells by
 * position, so the cell set is fixed once the constructor returns.
 */
package com.zalvador.www.waynelib.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import com.zalvador.www.waynelib.common.Tuple
import com.zalvador.www.waynelib.fdc.model.Nozzle
import com.zalvador.www.waynelib.fdc.model.Pump
import com.zalvador.www.waynelib.listener.OnDropDownMenuClickListener
import com.zalvador.www.waynelib.ui.view.NozzleGridView
import java.util.concurrent.locks.ReentrantLock
import org.slf4j.LoggerFactory

class NozzlesGridViewAdapter(context: Context, pumps: MutableList<Pump>, nozzleList: MutableList<String>, gridView: GridView, listener: OnDropDownMenuClickListener) : BaseAdapter() {
    private val fileLogger = LoggerFactory.getLogger(NozzlesGridViewAdapter::class.java)
    private var context: Context = context
    private var pumps: MutableList<Pump> = ArrayList()
    private var nozzles: MutableList<Nozzle> = ArrayList()
    private var nozzleList: List<String> = emptyList()
    private val LOG_TAG: String = "NozzlesGridViewAdapter"

    private val lock: ReentrantLock = ReentrantLock()

    /**
     * Built once in init, where index i holds the cell for nozzles[i].
     */
    private var nozzleViews: MutableList<NozzleGridView> = ArrayList()

    private var onDropDownMenuClickListener: OnDropDownMenuClickListener = listener

    init {
        this.pumps = pumps
        this.nozzleList = nozzleList

        val menuTitles: MutableList<Tuple<String, Int>> = ArrayList()
        var i: Int = 0
        for (pump in pumps) {
            for (nozzle in pump.nozzles) {
                // Stops taking nozzles once every name has one. The break leaves only the inner
                // loop, but each later pump breaks again at once. For example, two pumps of three
                // nozzles and four names give the first pump's three nozzles plus the second
                // pump's first nozzle.
                if (nozzles.size >= nozzleList.size) break

                nozzles.add(nozzle)

                val nozzleName: String = nozzleList[i++]
                // The same empty menu title list object is passed to every cell.
                val nozzleGridView: NozzleGridView = NozzleGridView(context, menuTitles, nozzleList.size, nozzleName, gridView)
                nozzleGridView.bindNozzle(nozzle)
                nozzleGridView.addOnOnDropDownMenuClickListener(onDropDownMenuClickListener)
                nozzleViews.add(nozzleGridView)
            }
        }
    }

    /**
     * Each position shows the view built for its own nozzle, whatever view the grid recycles.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        fileLogger.debug("Null Binding nozzle model with PumpNo: " + nozzles[position].nozzleNo + " to a NozzleGridView at gridView position: " + position)
        var view: View? = convertView
        // Replaces any recycled view with this position's prebuilt cell, so each position always
        // shows the cell bound to its own nozzle.
        if (view !== nozzleViews[position]) {
            view = nozzleViews[position]
        }

        return view!!
    }

    override fun getItem(position: Int): Any {
        return nozzles[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return nozzles.size
    }
}
