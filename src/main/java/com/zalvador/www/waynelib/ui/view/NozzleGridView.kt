/*
 * Shows one nozzle as a cell of a grid and keeps it in step with a bound Nozzle. At construction
 * it inflates a non-fueling layout and a fueling layout picked by the nozzle count, and adds them
 * as children 0 and 1. bindNozzle then attaches the transaction adapter, builds the drop-down menu
 * items and registers the view as the nozzle's property listener. From then on each change reaches
 * updateUI, which redraws the title, the grade, the live amount and volume, and the state image or
 * transaction list. Clicks are posted to the registered OnDropDownMenuClickListener list with a
 * ClickType. The click handlers and refreshTrxList need bindNozzle to have run first, since they
 * rely on the nozzle and adapter it sets.
 */
package com.zalvador.www.waynelib.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvador.www.waynelib.common.Tuple
import com.zalvador.www.waynelib.fdc.model.FuelSaleTransaction
import com.zalvador.www.waynelib.fdc.model.Nozzle
import com.zalvador.www.waynelib.fdc.model.Pump
import com.zalvador.www.waynelib.fdc.model.PumpOrNozzleState
import com.zalvador.www.waynelib.listener.OnDropDownMenuClickListener
import com.zalvador.www.waynelib.listener.OnPropertyChangedListener
import com.zalvador.www.waynelib.ui.R
import com.zalvador.www.waynelib.ui.adapter.LatestTrxsAdapter
import com.zalvador.www.waynelib.ui.widget.NestedListview
import com.zalvador.www.waynelib.util.Util
import org.slf4j.LoggerFactory
import java.io.InputStream

class NozzleGridView : FrameLayout, OnPropertyChangedListener {

    /**
     * Tells listeners which gesture raised the callback. SingleClick arrives with the tapped menu
     * item's tag, while RefreshTrxs, ShortCodeClick and CashInputClick arrive with a null tag.
     */
    enum class ClickType {
        SingleClick,
        LongClick,
        ShortCodeClick,
        CashInputClick,
        RefreshTrxs
    }

    /**
     * Live amount in the fueling layout. It is reset to "0.00" when a fueling begins, and on large
     * screens its text size is chosen by amount and nozzle count.
     */
    private var currentAmount: TextView? = null

    private var currentVolumn: TextView? = null

    private var currentSelection: Int = 0

    /**
     * Built in code rather than inflated, and added as a child only while open. Its generated id
     * is how controlMenuOpeningState and toggleDropdownMenu tell whether it is currently in the
     * hierarchy.
     */
    private var dropDownControlMenuLayout: LinearLayout? = null

    private var fuelDescription: TextView? = null

    private var fuelDescriptionFueling: TextView? = null

    private var fuelPrice: TextView? = null

    private var latestTrxAmount: TextView? = null

    private var latestTrxFuelPrice: TextView? = null

    private var latestTrxVolume: TextView? = null

    private var pumpImageView: ImageView? = null
    private var loyaltyPointsInput: Button? = null
    private var shortCodeInput: Button? = null

    private var listViewTrxs: NestedListview? = null

    private var nozzle: Nozzle? = null

    private var pump: Pump? = null

    private var adapterTrxs: LatestTrxsAdapter? = null

    /**
     * After construction these sit at child indexes 0 and 1, and setFuelingMode switches between
     * them by index rather than through these fields.
     */
    private var fuelingView: View? = null
    private var nonFuelingView: View? = null

    private var titleTextView: TextView? = null

    private var titleTextViewFueling: TextView? = null

    internal var LOG_TAG = "MobileCashPos.NozzleGridView"

    private val fileLogger = LoggerFactory.getLogger(NozzleGridView::class.java)

    /**
     * Pairs of menu label and integer tag. The tag is handed back to listeners on a SingleClick,
     * and an empty list keeps the menu from ever opening because toggleDropdownMenu requires size
     * > 0.
     */
    private var dropDownControlMenuItems: List<Tuple<String, Int>> = arrayListOf()

    private val needRecaculatePumpImageViewHeight = true

    /**
     * Listeners are called in insertion order on every posted click.
     */
    val onDropDownMenuClickListener: ArrayList<OnDropDownMenuClickListener> = arrayListOf()

    /**
     * Given at construction; bindNozzle writes it onto the nozzle and updateUI puts it into both
     * titles on every call.
     */
    private var nozzleName = ""

    private var mapImages: HashMap<Int, Bitmap> = HashMap()

    /**
     * Starts as Idle, so the first Fueling update counts as the start of a fueling and zeroes the
     * figures.
     */
    private var lastState: PumpOrNozzleState? = PumpOrNozzleState.Idle

    /**
     * Chooses the layout pair, the image set and the amount text size. Counts of 1 or 2, and any
     * value up to 2, share the two-column resources.
     */
    private var numOfNozzles = 0

    /**
     * Property initializers, including parentGridView's null, run before this body, so the values
     * set here are in place before sharedConstructing reads numOfNozzles and parentGridView.
     */
    constructor(context: Context, items: List<Tuple<String, Int>>, numOfNozzles: Int, nozzleName: String, gridView: GridView) : super(context) {
        this.numOfNozzles = numOfNozzles
        this.dropDownControlMenuItems = items
        this.nozzleName = nozzleName
        parentGridView = gridView
        sharedConstructing(context)
    }

    private var parentGridView: GridView? = null

    private fun sharedConstructing(context: Context) {
        // 判断需要显示的布局
        // 加载布局，取得控件
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // For example, 1 or 2 nozzles select the two-column pair, and 3 and 4 get their own pairs.
        if (numOfNozzles <= 2) {
            fuelingView = layoutInflater.inflate(R.layout.pump_view_2_columns_fueling, null, false)
            nonFuelingView = layoutInflater.inflate(R.layout.pump_view_2_columns, null, false)
        } else if (numOfNozzles == 3) {
            fuelingView = layoutInflater.inflate(R.layout.pump_view_3_columns_fueling, null, false)
            nonFuelingView = layoutInflater.inflate(R.layout.pump_view_3_columns, null, false)
        } else if (numOfNozzles == 4) {
            fuelingView = layoutInflater.inflate(R.layout.pump_view_4_columns_fueling, null, false)
            nonFuelingView = layoutInflater.inflate(R.layout.pump_view_4_columns, null, false)
        }
        // With the flag off only the non-fueling layout becomes child 0, so setFuelingMode finds
        // no child 1 and relies on the safe call there.
        if (!DISPLAY_FUELING_PROGRESS) {
            addView(nonFuelingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        } else {
            addView(nonFuelingView, 0, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            addView(fuelingView, 1, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        // Starts every cell in the non-fueling layout until a state says otherwise.
        setFuelingMode(false)

        // These lookups search both inflated layouts, so the first view found with a shared id
        // wins; the fueling title and description use ids of their own. Without the fueling
        // progress the fueling layout is not added, and its views stay null.
        titleTextView = findViewById<View>(R.id.pump_view_title_TextView) as TextView
        titleTextViewFueling = findViewById<View>(R.id.pump_view_title_fueling) as TextView?
        pumpImageView = findViewById<View>(R.id.pump_view_pump_ImageView) as ImageView
        pumpImageView?.setOnClickListener {
        }
        // The work is posted to the current looper so that listeners and the menu toggle run after
        // the touch event has been handled. Returning true consumes the long press.
        pumpImageView?.setOnLongClickListener {
            fileLogger.debug("LongClick on PumpView: ${getBindNozzle()?.nozzleNo}")
            // Listeners are told to refresh transactions first, then the menu flips between open
            // and closed.
            Handler().post {
                for (listener in onDropDownMenuClickListener) {
                    val tag:Int? = null
                    listener.onMenuItemClicked(this@NozzleGridView, tag, ClickType.RefreshTrxs )
                }

                if (controlMenuOpeningState) {
                    toggleDropdownMenu(false)
                } else {
                    toggleDropdownMenu(true)
                }
            }
            true
        }
        // The menu needs a unique id because open state is found by looking that id up among this
        // view's descendants.
        dropDownControlMenuLayout = LinearLayout(context)
        dropDownControlMenuLayout?.id = View.generateViewId()
        fuelDescription = findViewById<View>(R.id.fuel_grade_description) as TextView
        fuelDescriptionFueling = findViewById<View>(R.id.fuel_grade_description_fueling) as TextView?
        fuelPrice = findViewById<View>(R.id.fuel_grade_price) as TextView?
        currentAmount = findViewById<View>(R.id.pump_view_amount) as TextView?
        currentVolumn = findViewById<View>(R.id.pump_view_volumn) as TextView?

        shortCodeInput = findViewById<View>(R.id.button_short_code_input) as Button
        // Acts only when the list holds rows. It takes the row at the last visible position (for
        // three fully visible rows that is index 2) and stores it as the nozzle's
        // selectedTransaction before notifying listeners, so they can read it.
        shortCodeInput?.setOnClickListener {
            fileLogger.debug("Click on PumpView: ${getBindNozzle()?.nozzleNo}")
            if(listViewTrxs!!.count != 0) {
                var currentTrx:FuelSaleTransaction? = listViewTrxs?.getItemAtPosition(listViewTrxs?.lastVisiblePosition!!) as FuelSaleTransaction

                if (currentTrx != null) {
                    nozzle?.selectedTransaction = currentTrx

                    for (listener in onDropDownMenuClickListener) {
                        val tag:Int? = null
                        listener.onMenuItemClicked(this@NozzleGridView, tag, ClickType.ShortCodeClick )
                    }
                    if (controlMenuOpeningState) {
                        toggleDropdownMenu(false)
                    } else {
                        toggleDropdownMenu(true)
                    }
                }
            }
        }

        loyaltyPointsInput = findViewById<View>(R.id.button_loyalty_point_input) as Button
        // Same selection rule as the short code button, reported as CashInputClick.
        loyaltyPointsInput?.setOnClickListener {
            fileLogger.debug("Click on PumpView: ${getBindNozzle()?.nozzleNo}")

            if(listViewTrxs!!.count != 0) {
                var currentTrx:FuelSaleTransaction? = listViewTrxs?.getItemAtPosition(listViewTrxs?.lastVisiblePosition!!) as FuelSaleTransaction

                if (currentTrx != null) {
                    nozzle?.selectedTransaction = currentTrx
                    for (listener in onDropDownMenuClickListener) {
                        val tag:Int? = null
                        listener.onMenuItemClicked(this@NozzleGridView, tag, ClickType.CashInputClick )


                    }

                    if (controlMenuOpeningState) {
                        toggleDropdownMenu(false)
                    } else {
                        toggleDropdownMenu(true)
                    }
                }
            }
        }



        listViewTrxs = findViewById<View>(R.id.list_view_trxs) as NestedListview
        listViewTrxs?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        listViewTrxs?.setParent(parentGridView)
        // A long press on any list row behaves like a long press on the pump image: it requests a
        // refresh and flips the menu.
        listViewTrxs?.setOnItemLongClickListener { _ , _ , _ , _->
            fileLogger.debug("LongClick on PumpView: ${getBindNozzle()?.nozzleNo}")
            Handler().post {
                for (listener in onDropDownMenuClickListener) {
                    val tag:Int? = null
                    listener.onMenuItemClicked(this@NozzleGridView, tag, ClickType.RefreshTrxs)
                }
                if (controlMenuOpeningState) {
                    toggleDropdownMenu(false)
                } else {
                    toggleDropdownMenu(true)
                }
            }
            true
        }
    }

    /**
     * Reloads the adapter from availableTransactions and scrolls to the first row. A null or empty
     * list leaves the previously shown rows in place.
     */
    fun refreshTrxList() {
        val trxs = nozzle!!.availableTransactions
        if(trxs != null && trxs.size != 0){
            adapterTrxs!!.setData(trxs)
            adapterTrxs!!.notifyDataSetChanged()
            listViewTrxs?.setSelection(0)
        }
    }

    /**
     * True while the menu layout is attached under this view, which toggleDropdownMenu controls by
     * adding and removing it.
     */
    val controlMenuOpeningState: Boolean
        get() {
            return findViewById<View>(dropDownControlMenuLayout!!.id) != null
        }

    fun getBindNozzle(): Nozzle? {
        return nozzle
    }

    /**
     * Called by the bound nozzle. The sender and property name go to updateUI, which acts on
     * "GradeInfo" and "FuelingInProgress" and redraws the state image for any name.
     */
    override fun onPropertyChanged(sender: Any?, propertyName: String?) {
        fileLogger.debug(
                "NozzleGridView (with nozzleId: ${nozzle?.nozzleNo}) " +
                "Property changed, sender: ${sender.toString()}, propertyName: ${propertyName}")
        updateUI(sender, propertyName)
    }

    companion object {
        /**
         * Shared by every instance and read only in sharedConstructing, so a change affects only
         * cells built afterwards.
         */
        var DISPLAY_FUELING_PROGRESS = true
    }


    /**
     * Swaps the transaction list and the pump image. INVISIBLE rather than GONE keeps both in the
     * layout, so the cell keeps its size. Showing reloads the list from the nozzle first.
     */
    private fun showLatestTrx(show: Boolean, latestTrx: FuelSaleTransaction? = null) {
        if (show) {
            refreshTrxList()

            listViewTrxs?.visibility = View.VISIBLE
            pumpImageView?.visibility = View.INVISIBLE
        } else {
            listViewTrxs?.visibility = View.INVISIBLE
            pumpImageView?.visibility = View.VISIBLE
        }
    }

    fun Double.format(digits: Int): String {
        return String.format("%." + digits + "f", this);
    }

    /**
     * The adapter starts on nozzle.transactions, but refreshTrxList later replaces its data with
     * availableTransactions. The list stays hidden until a state or unpaid transaction shows it.
     */
    fun bindNozzle(nozzle: Nozzle) {
        this.nozzle = nozzle
        this.nozzle?.nozzleName = nozzleName
        adapterTrxs = LatestTrxsAdapter(context, this.nozzle!!.transactions, numOfNozzles)
        listViewTrxs!!.adapter = adapterTrxs
        listViewTrxs?.visibility = View.INVISIBLE
        updateUI()
        // Clearing first means a repeated bind rebuilds the menu instead of appending duplicate
        // items.
        dropDownControlMenuLayout?.removeAllViews()
        for (oneItem in dropDownControlMenuItems) {
            val tv = TextView(context)
            tv.id = View.generateViewId()
            // The integer half of the pair travels as the view tag and is passed unchanged to
            // listeners.
            tv.tag = oneItem.second
            tv.text = oneItem.first
            tv.setOnClickListener {
                val clicked: TextView = it as TextView
                fileLogger.debug("ControlMenu Item ${clicked.tag} get clicked at PumpView: ${getBindNozzle()?.nozzleNo}")

                Handler().post {
                    for (listener in onDropDownMenuClickListener) {
                        listener.onMenuItemClicked(this@NozzleGridView, clicked.tag, ClickType.SingleClick)
                    }
                }
            }
            val itemLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            itemLayoutParams.setMargins(0, 5, 0, 0)
            dropDownControlMenuLayout?.addView(tv, itemLayoutParams)
        }

        // Registered last, so the initial updateUI above runs before any change callback can
        // arrive.
        this.nozzle?.addOnPropertyChangedListener(this)
    }

    /**
     * With the defaults, as from bindNozzle, only the common part runs: title, grade and state
     * image. The property-specific branch needs a Nozzle sender.
     */
    private fun updateUI(sender: Any? = null, propertyName: String? = "") {
        // 更新显示参数
        val latestTrx = nozzle?.latestUnpaidTrx
        titleTextView?.text = nozzleName
        titleTextViewFueling?.text = nozzleName
        // An empty or null grade name leaves the existing description text untouched.
        if (nozzle?.gradeName != null && nozzle?.gradeName != "") {
            fuelDescription?.text = nozzle?.gradeName.toString()
            fuelDescriptionFueling?.text = nozzle?.gradeName.toString()
        }
        // The state image and layout are re-chosen on every call, whatever property changed.
        setGifAnimationToImageViewByPumpState(nozzle?.currentState, latestTrx)

        if (sender != null && sender is Nozzle) {
            when (propertyName) {
                "GradeInfo" -> {
                    if (!sender.gradeName.isNullOrEmpty()) {
                        fuelDescription?.text = sender.gradeName.toString()
                        fuelDescriptionFueling?.text = sender.gradeName
                    }
                }
                "FuelingInProgress" -> {
                    if (!sender.currentAmount.isNullOrEmpty()) {

                        // A non-numeric amount string makes toFloat throw NumberFormatException
                        // here.
                        val currentAmountValue = sender.currentAmount?.toFloat()
                        // Resizing happens only when Util reports a width above 720 and a height
                        // of at least 1920; smaller screens keep the layout's size. For example,
                        // with 4 nozzles, 1234.5 gives 43dip and 999 gives 50dip.
                        if(Util.getScreenWidth(context)>720
                                && Util.getScreenHeight(context)>=1920 ) {
                            if (currentAmountValue!! >= 1000) {
                                when (this.numOfNozzles) {
                                    1 -> this.currentAmount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 62f)
                                    2 -> this.currentAmount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,62f)
                                    3 -> this.currentAmount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,52f)
                                    4 -> this.currentAmount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,43f)
                                    else -> this.currentAmount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,62f)
                                }
                            }else{
                                when (this.numOfNozzles) {
                                    1 -> this.currentAmount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65f)
                                    2 -> this.currentAmount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,65f)
                                    3 -> this.currentAmount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,55f)
                                    4 -> this.currentAmount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,50f)
                                    else -> this.currentAmount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,65f)
                                }
                            }

                        }

                        this.currentAmount?.setText(sender.currentAmount)
                    }
                    if (!sender.currentVolumn.isNullOrEmpty()) {


                        currentVolumn?.text = sender.currentVolumn
                    }
                    if (!sender.fuelPrice.isNullOrEmpty()) {

                        fuelPrice?.text = sender.fuelPrice
                    }
                }
                "State" -> {
                }
                else -> {
                }
            }
            // For names other than State and FuelingInProgress, such as GradeInfo, the list or
            // image is chosen again from latestUnpaidTrx. This can override what
            // setGifAnimationToImageViewByPumpState just chose.
            if (propertyName != "State" && propertyName != "FuelingInProgress") {
                if (latestTrx != null) {
                    showLatestTrx(true, latestTrx)
                } else {
                    showLatestTrx(false, null)
                    // Idle fallback uses the high-resolution idle image whatever the column count;
                    // a state with an image of its own (authorized, calling, closed, error) keeps it.
                    if (nozzle?.currentState == PumpOrNozzleState.Idle || nozzle?.currentState == PumpOrNozzleState.Unpaid)
                        setFuelingStatusImage(R.drawable.pump_liq_estado_idle_hi_res)
                }
            }
        }
    }

    /**
     * Opening when already open, or closing when already closed, does nothing. Opening adds the
     * menu as the last child and calls bringToFront on this cell, raising it above its siblings in
     * the parent.
     */
    fun toggleDropdownMenu(turnOn: Boolean) {
        val isOpen: Boolean = findViewById<View>(dropDownControlMenuLayout!!.id) != null
        if (turnOn && !isOpen && dropDownControlMenuItems.size > 0) {
            addView(dropDownControlMenuLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            bringToFront()
        } else if (!turnOn && isOpen) {
            removeView(dropDownControlMenuLayout)
        }
    }

    /**
     * Maps the state to a layout and an image from the set for the column count. Starting reuses
     * the calling image. Unpaid shows the transaction list instead of an image. Fueling sets a
     * fueling image only in the two-column set; the 3 and 4 sets just switch layouts. A null or
     * unlisted state hides the list and keeps whatever image was last set.
     */
    private fun setGifAnimationToImageViewByPumpState(state: PumpOrNozzleState?, latestTrx: FuelSaleTransaction? = null) {
        // 2 columns
        if (numOfNozzles <= 2) {
            when (state) {
                PumpOrNozzleState.Fueling -> {
                    setFuelingStatusImage(R.drawable.pump_liq_estado_fuelling_2)
                    setFuelingMode(true)
                }
                PumpOrNozzleState.Unpaid -> {
                    setFuelingMode(false)
                    showLatestTrx(true, latestTrx)
                }
                PumpOrNozzleState.Idle -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                    setFuelingStatusImage(R.drawable.pump_liq_estado_idle_2)
                }
                PumpOrNozzleState.Authorized -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                    setFuelingStatusImage(R.drawable.pump_liq_estado_authorized_2)
                }
                PumpOrNozzleState.Starting -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                    setFuelingStatusImage(R.drawable.pump_liq_estado_calling_2)
                }
                PumpOrNozzleState.Calling -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                    setFuelingStatusImage(R.drawable.pump_liq_estado_calling_2)
                }
                PumpOrNozzleState.Closed -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                    setFuelingStatusImage(R.drawable.pump_liq_estado_closed_group_2)
                }
                PumpOrNozzleState.Error -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                    setFuelingStatusImage(R.drawable.pump_liq_estado_error_2)
                }
                else -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                }
            }
        } else if (numOfNozzles == 3) {
            when (state) {
                PumpOrNozzleState.Fueling -> {
                    setFuelingMode(true)
                }
                PumpOrNozzleState.Unpaid -> {
                    setFuelingMode(false)
                    showLatestTrx(true, latestTrx)
                }
                PumpOrNozzleState.Idle -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                    setFuelingStatusImage(R.drawable.pump_liq_estado_idle_3)
                }
                PumpOrNozzleState.Authorized -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                    setFuelingStatusImage(R.drawable.pump_liq_estado_authorized_3)
                }
                PumpOrNozzleState.Starting -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                    setFuelingStatusImage(R.drawable.pump_liq_estado_calling_3)
                }
                PumpOrNozzleState.Calling -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                    setFuelingStatusImage(R.drawable.pump_liq_estado_calling_3)
                }
                PumpOrNozzleState.Closed -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                    setFuelingStatusImage(R.drawable.pump_liq_estado_closed_group_3)
                }
                PumpOrNozzleState.Error -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                    setFuelingStatusImage(R.drawable.pump_liq_estado_error_3)
                }
                else -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                }

            }

        } else if (numOfNozzles == 4) {
            when (state) {
                PumpOrNozzleState.Fueling -> {
                    setFuelingMode(true)
                }
                PumpOrNozzleState.Unpaid -> {
                    setFuelingMode(false)
                    showLatestTrx(true, latestTrx)
                }
                PumpOrNozzleState.Idle -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                    setFuelingStatusImage(R.drawable.pump_liq_estado_idle_4)
                }
                PumpOrNozzleState.Authorized -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                    setFuelingStatusImage(R.drawable.pump_liq_estado_authorized_4)
                }
                PumpOrNozzleState.Starting -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                    setFuelingStatusImage(R.drawable.pump_liq_estado_calling_4)
                }
                PumpOrNozzleState.Calling -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                    setFuelingStatusImage(R.drawable.pump_liq_estado_calling_4)
                }
                PumpOrNozzleState.Closed -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                    setFuelingStatusImage(R.drawable.pump_liq_estado_closed_group_4)
                }
                PumpOrNozzleState.Error -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                    setFuelingStatusImage(R.drawable.pump_liq_estado_error_4)
                }
                else -> {
                    setFuelingMode(false)
                    showLatestTrx(false, null)
                }
            }
        }
        // Stored after the branches, so setFuelingMode compares against the state before this one.
        lastState = state
    }

    /**
     * Decodes each listed drawable from its raw resource stream as RGB_565, two bytes per pixel,
     * and replaces mapImages with the new map. A resource that decodes to null makes the !! throw,
     * so no partial map is stored.
     */
    private fun initImage() {
        val imgIdList = listOf(
                R.drawable.pump_liq_estado_idle_3,
                R.drawable.pump_liq_estado_starting_3,
                R.drawable.pump_liq_estado_calling_3,
                R.drawable.pump_liq_estado_authorized_3,
                R.drawable.pump_liq_estado_closed_group_3,
                R.drawable.pump_liq_estado_error_3,
                R.drawable.trx_details2,
                R.drawable.trx_details3,
                R.drawable.trx_details4,
                R.drawable.pump_liq_estado_idle_hi_res,
                R.drawable.pump_liq_estado_idle_2,
                R.drawable.pump_liq_estado_starting_2,
                R.drawable.pump_liq_estado_calling_2,
                R.drawable.pump_liq_estado_authorized_2,
                R.drawable.pump_liq_estado_closed_group_2,
                R.drawable.pump_liq_estado_error_2,
                R.drawable.pump_liq_estado_idle_4,
                R.drawable.pump_liq_estado_starting_4,
                R.drawable.pump_liq_estado_calling_4,
                R.drawable.pump_liq_estado_authorized_4,
                R.drawable.pump_liq_estado_closed_group_4,
                R.drawable.pump_liq_estado_error_4
        )

        val map = HashMap<Int, Bitmap>()
        for (id in imgIdList) {
            val opt = BitmapFactory.Options()
            opt.inPreferredConfig = Bitmap.Config.RGB_565
            opt.inPurgeable = true
            opt.inInputShareable = true
            val input: InputStream = this.resources.openRawResource(id)
            val bm: Bitmap? = BitmapFactory.decodeStream(input, null, opt)
            map[id] = bm!!
        }
        this.mapImages = map
    }

    /**
     * Loads the drawable resource directly into the pump image by id.
     */
    private fun setFuelingStatusImage(id: Int) {
        pumpImageView?.setImageResource(id)
    }

    /**
     * Child 0 is always the non-fueling layout. Child 1 is the fueling layout, or nothing when
     * fueling progress is off, which the safe calls allow for.
     */
    private fun setFuelingMode(isFueling: Boolean) {
        if (isFueling) {
            getChildAt(0).visibility = View.INVISIBLE
            getChildAt(1)?.visibility = View.VISIBLE
            // Resets the live amount and volume to "0.00" when a fueling starts (the previous state
            // was not Fueling), so repeated Fueling updates keep the running figures.
            if (lastState != PumpOrNozzleState.Fueling) {
                currentAmount?.text = "0.00"
                currentVolumn?.text = "0.00"
            }
        } else {
            getChildAt(0).visibility = View.VISIBLE
            getChildAt(1)?.visibility = View.INVISIBLE
        }
    }

    /**
     * A null listener makes the !! throw, so nothing is added.
     */
    fun addOnOnDropDownMenuClickListener(listener: OnDropDownMenuClickListener?) {
        this.onDropDownMenuClickListener.add(listener!!)
    }
}
