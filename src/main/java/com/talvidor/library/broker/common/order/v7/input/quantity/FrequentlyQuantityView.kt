/*
 * Shows the configured frequent order quantities as a four-column grid of tappable cells, followed
 * by one settings cell. A caller sets callback and calls bindTickerId, which reads the options
 * from OrderSettingConfig, formats each one for display and attaches the adapter. Tapping a
 * quantity cell hands its raw value to callback. Tapping the settings cell starts the amount
 * option settings screen for the stored tickerId and registers this view for the activity result.
 * When that result arrives, the options are read again from OrderSettingConfig and the grid is
 * redrawn.
 */
package com.talvidor.library.broker.common.order.v7.input.quantity

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.views.keyboard.model.AmountItem
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.utils.ContextUtils
import com.talvidor.library.broker.common.order.setting.TradeTickerAmountOptionSettingActivity
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig
import com.talvidor.library.trade.R

/**
 * 常用数量选择页面
 */
class FrequentlyQuantityView : FrameLayout, ActivityResultListener {

    /**
     * Looked up lazily because the child only exists after the init block inflates the layout; the
     * first access happens there, right after inflation.
     */
    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.recyclerView)
    }

    /**
     * Created during construction with a reference back to this view, so its holders can reach
     * callback and openAmountSetting; it is only attached to the list in bindTickerId.
     */
    val mAdapter: SelectableItemAdapter<AmountItem> = QuantityAdapter(context,this)

    /**
     * Passed to the settings screen in openAmountSetting; it stays null until bindTickerId is
     * called.
     */
    var tickerId:String?=null

    /**
     * Receives the value of a tapped quantity cell; while no callback is set, taps on quantity
     * cells have no effect.
     */
    var callback:SelectCallback? = null

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_frequetly_quantity_select, this)
        // Four equal columns, so seven options plus the settings cell fill exactly two rows.
        recyclerView.layoutManager = GridLayoutManager( context,4,RecyclerView.VERTICAL,false )
        // Both decorations use color 0, so they only add transparent gaps sized by dd10 between
        // cells rather than visible lines.
        recyclerView.addItemDecoration(DividerDecoration.Builder(context)
            .sizeRes(com.talvidor.resource.R.dimen.dd10)
            .color(0)
            .showLastDivider()
            .build())
        recyclerView.addItemDecoration(DividerItemDecoration.Builder(context)
            .sizeRes(com.talvidor.resource.R.dimen.dd10)
            .color(0)
            .build())
    }

    fun bindTickerId(tickerId:String){
        this.tickerId = tickerId
        // Each option keeps its raw value and gets a formatted label for display.
        val  items = OrderSettingConfig.getInstance().numberOptions.map {
            AmountItem(NumberUtils.formatNumber(it),it)
        }
        // Items are set before the adapter is attached, so the first layout pass already has them.
        mAdapter.setItems(items)
        recyclerView.adapter = mAdapter
    }
    
    class QuantityAdapter(private val context: Context,private val quantityView: FrequentlyQuantityView) : SelectableItemAdapter<AmountItem>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemViewHolder(parent, viewType)
        }

        // One extra trailing cell opens the amount settings
        override fun getItemCount(): Int {
            return super.getItemCount() + 1
        }

        override fun getItemViewType(position: Int): Int {
            // The last position is always the settings cell: with 3 options itemCount is 4 and
            // position 3 is the footer; with no options, position 0 is the footer and the only
            // cell.
            if (position == itemCount - 1) {
                return TYPE_FOOTER
            }
            return TYPE_ITEM
        }

        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<AmountItem> {
            return when (viewType) {
                TYPE_FOOTER -> {
                    // The footer has no backing AmountItem in the item list.
                    SettingViewHolder(parent, context,quantityView, R.layout.item_frequently_quantity_setting)
                }
                else -> {
                    SelectViewHolder(parent, context, quantityView, R.layout.item_frequently_quantity_select)
                }
            }
        }

        class SelectViewHolder(
            group: ViewGroup,
            private val context: Context,
            private val quantityView: FrequentlyQuantityView,
            @LayoutRes layoutId: Int
        ) : BaseItemViewHolder<AmountItem>(group, layoutId) {
            override fun bind(data: AmountItem) {
                // Shows the formatted label; the raw value is what gets reported on tap.
                findView2<TextView>(R.id.text).text = data.name
                itemView.background = context.getDrawable(com.talvidor.commonmodule.R.drawable.keyboard_menu_item_bg)
                // The listener is reset on every bind, so a recycled holder reports the item it
                // currently shows.
                itemView.setOnClickListener {
                    selectItem(quantityView,data, it)
                }
            }

            private fun selectItem(quantityView: FrequentlyQuantityView,data: AmountItem, view:View) {
                // Sends data.value, not the formatted name.
                quantityView.callback?.onSelected(data.value)
            }

        }

        class SettingViewHolder(
            group: ViewGroup,
            private val context: Context,
            private val quantityView: FrequentlyQuantityView,
            @LayoutRes layoutId: Int
        ) : BaseItemViewHolder<AmountItem>(group, layoutId) {
            override fun bind(data: AmountItem?) {
                itemView.background = context.getDrawable(com.talvidor.commonmodule.R.drawable.keyboard_menu_item_bg)
                itemView.setOnClickListener {
                    openSettings(quantityView, it)
                }
            }

            private fun openSettings(quantityView: FrequentlyQuantityView, view: View) {
                quantityView.openAmountSetting()
            }

        }
    }

    /**
     * Starts the settings screen with request code 1 for the current tickerId, then registers this
     * view so onResult is called on return; registration only happens when the host activity is a
     * SuperBaseActivity.
     */
    fun openAmountSetting(){
        try {
            val activity = ContextUtils.getActivity(context)
            TradeTickerAmountOptionSettingActivity.startForResult(activity, tickerId, 1)
            (activity as? SuperBaseActivity)?.addActivityResultListener(this@FrequentlyQuantityView)
        }catch (e:Exception){

        }
    }

    /**
     * Ignores requestCode, resultCode and intent and always reloads the options from
     * OrderSettingConfig, so the grid reflects whatever is stored, whatever the result code.
     */
    override fun onResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        val items = OrderSettingConfig.getInstance().numberOptions.map {
            AmountItem(NumberUtils.formatNumber(it),it)
        }
        mAdapter.setItems(items)
        // Full refresh, since the item count, and with it the footer position, can change.
        mAdapter.notifyDataSetChanged()
    }

    interface SelectCallback{
        fun onSelected(value:String)
    }

    companion object {
        /**
         * TYPE_ITEM covers every position except the last; the footer is chosen by position, not
         * by these values.
         */
        private const val TYPE_ITEM = 2
        private const val TYPE_FOOTER = 1
    }
}
