/*
 * Builds one nozzle grid cell per name and id pair at construction, then distributes a map of
 * transaction statuses keyed by nozzle id to the matching cells. The grid always gets these same
 * prebuilt cells back by position. clearListeners detaches each cell's button listener and drops
 * all cells, after which the adapter reports zero items.
 */
package com.zalvador.www.waynelib.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import com.zalvador.www.waynelib.entity.ShellTrxStatus
import com.zalvador.www.waynelib.listener.OnItemViewButtonClickListener
import com.zalvador.www.waynelib.ui.view.ShellNozzleGridView
import org.slf4j.LoggerFactory

class ShellTrxNozzleGridViewAdapter(baseContext: Context?, nozzleList: MutableList<String>, idList: MutableList<String>, gridView: GridView, onItemViewButtonClickListener: OnItemViewButtonClickListener?): BaseAdapter() {
    private val fileLogger = LoggerFactory.getLogger(ShellTrxNozzleGridViewAdapter::class.java)
    private var context: Context? = baseContext
    private val LOG_TAG: String = "ShellTrxNozzleGridViewAdapter"
    private var onItemViewButtonClickListener: OnItemViewButtonClickListener? = null
    private var nozzleViews: MutableList<ShellNozzleGridView> = ArrayList()
    private var nozzleList: MutableList<String> = ArrayList()
    private var nozzleIds: MutableList<String> = ArrayList()
    /**
     * Null until setData is called, and afterwards holds only the last map passed in.
     */
    private var transactionStatus: HashMap<String, List<ShellTrxStatus>>? = null

    init {
        this.onItemViewButtonClickListener = onItemViewButtonClickListener
        this.nozzleList = nozzleList
        this.nozzleIds = idList

        // Names and ids are paired by index, so lists of unequal length build no cells and the
        // adapter shows nothing.
        if(nozzleList.size == idList.size){
            for (nozzleIndex in this.nozzleList.indices){
                val nozzleName: String = this.nozzleList[nozzleIndex]
                val nozzleId: String = this.nozzleIds[nozzleIndex]

                // Throws here if the context is null and the lists are non-empty.
                val nozzleGridView = ShellNozzleGridView(baseContext!!, nozzleList.size, nozzleName, gridView, nozzleId)
                nozzleGridView.addOnItemViewButtonClickListener(onItemViewButtonClickListener)
                nozzleViews.add(nozzleGridView)
            }
        }else{
            fileLogger.error("nozzleList.size != idList.size !!!")
        }
    }

    /**
     * Cells whose id is not a key in the map keep whatever data they already had, and a null map
     * throws.
     */
    fun setData(data: HashMap<String, List<ShellTrxStatus>>?) {
        this.transactionStatus = data
        for(nozzleGridView in nozzleViews){
            if(transactionStatus!!.containsKey(nozzleGridView.getNozzleId())){
                val trxList = transactionStatus!![nozzleGridView.getNozzleId()]
                nozzleGridView.setData(trxList)
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return nozzleViews[position]
    }

    override fun getItem(position: Int): Any {
        return nozzleViews[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return nozzleViews.size
    }

    /**
     * Afterwards getCount returns 0 and setData updates no cells.
     */
    fun clearListeners(){
        for(view in nozzleViews){
            view.removeViewButtonClickListener()
        }
        nozzleViews.clear()
    }
}
