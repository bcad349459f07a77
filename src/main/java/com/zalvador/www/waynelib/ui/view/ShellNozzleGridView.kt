package com.zalvador.www.waynelib.ui.view

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.TextView
import com.zalvador.www.waynelib.entity.ClickType
import com.zalvador.www.waynelib.entity.ShellTrxStatus
import com.zalvador.www.waynelib.listener.OnItemViewButtonClickListener
import com.zalvador.www.waynelib.ui.R
import com.zalvador.www.waynelib.ui.adapter.ShellTrxListViewAdapter
import com.zalvador.www.waynelib.ui.widget.NestedListview

/**
 * Description: 单个油枪的车牌/交易列表View
 * A nozzle cell of a grid: its name above the list of its ShellTrxStatus rows. A click on a row
 * reaches the listeners with this view as sender (getNozzleId tells the nozzle) and the row's
 * ShellTrxStatus as the clicked item.
 */
class ShellNozzleGridView(context: Context, numOfNozzles: Int, nozzleName: String, gridView: GridView, nozzleId: String) : FrameLayout(context) {
    private val onItemViewButtonClickListener: ArrayList<OnItemViewButtonClickListener> = arrayListOf()
    private var nozzleId: String = nozzleId

    /**
     * Declared before adapterTrxs because the adapter is built with it; adapterTrxs is only read
     * at click time.
     */
    private val rowClickListener = object : OnItemViewButtonClickListener {
        override fun onItemViewClicked(sender: ViewGroup, clickedItemId: Any?, clickType: ClickType) {
            // Rows report their position as an Int; any other id makes this cast throw.
            val trxStatus = adapterTrxs.getItem(clickedItemId as Int)
            // A listener that adds or removes listeners during this loop makes it throw
            // ConcurrentModificationException.
            onItemViewButtonClickListener.forEach {
                it.onItemViewClicked(this@ShellNozzleGridView, trxStatus, clickType)
            }
        }
    }

    private val adapterTrxs: ShellTrxListViewAdapter = ShellTrxListViewAdapter(context, rowClickListener)

    //region 控件
    private var titleTextView: TextView
    private var listViewTrxs: NestedListview
    //endregion

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a root, so these params decide the size: full width, height of the
        // content.
        addView(layoutInflater.inflate(R.layout.layout_shell_nozzle, null, false),
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        titleTextView = findViewById(R.id.pump_view_title_TextView)
        titleTextView.text = nozzleName
        // More nozzles per row means narrower columns and a smaller title, as in the pump views.
        val titleSize = when (numOfNozzles) {
            3 -> R.dimen.pump_view_title_size_3
            4 -> R.dimen.pump_view_title_size_4
            else -> R.dimen.pump_view_title_size_2
        }
        // Pixels because getDimension already returns pixels; a scaled unit would scale the size a
        // second time.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(titleSize))

        listViewTrxs = findViewById(R.id.list_view_trxs)
        // The nested list hands vertical drags back to the enclosing grid.
        listViewTrxs.setParent(gridView)
        listViewTrxs.adapter = adapterTrxs
    }

    fun getNozzleId(): String {
        return nozzleId
    }

    /**
     * Shows these rows in place of the previous ones; null shows none.
     */
    fun setData(trxList: List<ShellTrxStatus>?) {
        // The adapter gets a fresh mutable list, so it never holds the caller's list.
        adapterTrxs.setData(trxList.orEmpty().toMutableList())
        // Without this the list keeps drawing the old rows.
        adapterTrxs.notifyDataSetChanged()
    }

    fun addOnItemViewButtonClickListener(onItemViewButtonClickListener: OnItemViewButtonClickListener?) {
        if (onItemViewButtonClickListener != null) {
            this.onItemViewButtonClickListener.add(onItemViewButtonClickListener)
        }
    }

    /**
     * Removes every listener, not just one.
     */
    fun removeViewButtonClickListener() {
        onItemViewButtonClickListener.clear()
    }
}
