/*
 * Shows a bottom-sheet style list of order types for the order page and reports the tapped entry
 * to the dialog's listener before dismissing. A caller sets state through configure, and
 * onViewCreated then runs refreshList. refreshList splits the items into ordinary and advanced
 * groups, adds header rows, and hands the combined list to a fresh OrderTypeAdapter. The adapter's
 * view holders read the dialog's fields (selectedValue, showIcons, showHelp, fractional settings)
 * on every bind. The subtitle and minimum-amount hint come from shared helpers, which apply a
 * special case for fractional market orders.
 */
package com.talvidor.library.trade.order.common.views.input.ordertype

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.StringUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.fractional.UsFractionalManager
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutOrderTypeSelectDialogV7Binding
import com.talvidor.library.trade.order.common.views.input.BaseOrderSelectDialogV7
import com.talvidor.library.trade.util.TradeHelper
import java.net.URLEncoder

/**
 * @ClassName OrderTypeSelectDialogV7
 * @Description 下单页 订单类型选择 弹窗
 */
class OrderTypeSelectDialogV7 : BaseOrderSelectDialogV7<OrderTypeItem>() {

    companion object {

    }

    /**
     * Compared against each item's value to mark the single highlighted row and sent as the last
     * argument of the help-page URL.
     */
    private var selectedValue: String? = null
    private var direction: String? = null
    private var fractionalEnabled = false
    /**
     * Defaults of -1 mean "not configured"; tickerId drives broker checks and the fractional
     * config lookup, precision the formatting of the minimum amount.
     */
    private var tickerId = -1
    private var precision = -1
    private var showIcons = true
    private var showHelp = false
    /**
     * Ordinary (non-advanced) items from the last refreshList. The help click listener reads it,
     * so the help page only receives these values and never the advanced ones.
     */
    private val orderTypes = mutableListOf<OrderTypeItem>()
    /**
     * Lazy, so it inflates with the dialog's context the first time createContentView asks for the
     * root view.
     */
    private val contentBinding by lazy {
        LayoutOrderTypeSelectDialogV7Binding.inflate(LayoutInflater.from(context))
    }

    override fun createContentView(): View {
        return contentBinding.root
    }

    /**
     * Fluent setter that returns this for chaining. It must run before the view is created,
     * because onViewCreated builds the list from these fields immediately. Changing them later has
     * no effect until refreshList runs again.
     */
    fun configure(
        selectedValue: String?,
        direction: String?,
        tickerId: Int,
        showHelp: Boolean,
        showIcons: Boolean,
        fractionalEnabled: Boolean,
        precision: Int,
        items: List<OrderTypeItem>?
    ): OrderTypeSelectDialogV7 {
        this.selectedValue = selectedValue
        this.direction = direction
        this.showIcons = showIcons
        this.items = items
        this.fractionalEnabled = fractionalEnabled
        this.tickerId = tickerId
        this.precision = precision
        this.showHelp = showHelp
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshList()
    }

    /**
     * Rebuilds the row list from scratch on each call. Example: items [LMT, MKT, OCO] give rows
     * [help header (type 1), LMT, MKT, advanced title (type 2), OCO]. Items [LMT, MKT] give just
     * [LMT, MKT] under the fixed title layout. A null items list yields an empty list with the
     * fixed title shown.
     */
    private fun refreshList() {
        val newItems = mutableListOf<OrderTypeItem>()
        val advancedItems = mutableListOf<OrderTypeItem>()
        // start: 默认标记 各类型的参数 属于普通的下单 还是高级类型的下单
        orderTypes.clear()
        // realIndex keeps the position in the caller's list, so the index reported on selection
        // ignores the inserted header rows and the regrouping.
        items?.forEachIndexed { index, item ->
            item.realIndex = index
            // These five values are moved into the advanced group; every other value, including
            // null, stays ordinary and keeps its original order.
            when (item.value) {
                "OCO",
                "OTO",
                "OTOCO",
                "STOP_LOSS_PROFIT_SELECT",
                "STOP_LOSS_PROFIT" -> {
                    advancedItems.add(item)
                }
                else -> {
                    orderTypes.add(item)
                }
            }
        }

        // 数据重组 插入分组和标题（高级）
        if (advancedItems.isNotEmpty()) {
            // With advanced types present, the fixed title bar is hidden and its role moves into
            // the list as a type-1 row. That row carries its own help buttons, so the title
            // scrolls with the content.
            contentBinding.listTitleLayout.visibility = View.GONE
            val title = OrderTypeItem()
            title.viewType = 1
            title.itemTextDesc = getFormattedString(R.string.JY_XD_Quick_Trade_1100)
            newItems.add(title)
        } else {
            contentBinding.listTitleLayout.visibility = View.VISIBLE
            // Help controls are only made visible here when showHelp is set. Otherwise their
            // visibility is left as the layout defines it.
            if (showHelp) {
                contentBinding.tvOrderTypeHelp.visibility = View.VISIBLE
                contentBinding.tvOrderTypeHelp.setOnClickListener(helpClickListener)
                contentBinding.ivOrderTypeHelp.visibility = View.VISIBLE
                contentBinding.ivOrderTypeHelp.setOnClickListener(helpClickListener)
            }
        }
        // Ordinary types always sit before the advanced title, so the advanced block is always at
        // the end.
        newItems.addAll(orderTypes)
        if (advancedItems.isNotEmpty()) {
            val advancedTitle = OrderTypeItem()
            advancedTitle.viewType = 2
            advancedTitle.itemTextDesc = getFormattedString(R.string.JY_XD_Quick_Trade_1111)
            newItems.add(advancedTitle)
            newItems.addAll(advancedItems)
        }
        // end

        val adapter = this.createAdapter()

        // A new layout manager and adapter are set on every refresh rather than updating an
        // existing adapter.
        this.contentBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.items = newItems
        contentBinding.recyclerView.adapter = adapter
    }

    /**
     * Opens the help centre page. The ordinary order-type values are joined with commas and
     * URL-encoded. For example, LMT and MKT become "LMT%2CMKT". URLEncoder turns spaces into "+",
     * so "+" is replaced with "%20" to keep spaces valid in the query. The template is filled with
     * direction, the encoded list and selectedValue, in that order.
     */
    val helpClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            // 点击后跳转到帮助中心
            val orderTypeList = mutableListOf<String?>()
            for (item in orderTypes) {
                orderTypeList.add(item.value)
            }
            val orderTypesStr = StringUtils.join(orderTypeList.toTypedArray(), ",")
            val encodeOrderTypes =
                URLEncoder.encode(orderTypesStr, "UTF-8").replace("+", "%20")
            val url =
                String.format(HelpFaqUrl.ORDER_TYPE_FAQ.toUrl(), direction, encodeOrderTypes, selectedValue)
            JumpRouter.jump(context, ActionCollection.webPageUrl(url, ""))
        }
    }

    private fun createAdapter(): SelectableItemAdapter<OrderTypeItem> {
        return OrderTypeAdapter(this)
    }

    /**
     * Creates holders by viewType. 1 and 2 match the header markers set in refreshList, and any
     * other value produces a normal order-type row.
     */
    private class OrderTypeAdapter(private val dialog: OrderTypeSelectDialogV7) :
        SelectableItemAdapter<OrderTypeItem>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Delegates to createItemViewHolder, so the framework's creation path and the
            // adapter's own creation path yield the same holders.
            return createItemViewHolder(parent, viewType)
        }

        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<OrderTypeItem> {
            when (viewType) {
                1 -> {
                    return HelpViewHolder(parent, dialog, R.layout.item_order_type_select_help)
                }
                2 -> {
                    // The advanced title is built in code rather than inflated. It uses a
                    // full-width, wrap-height layout with dd20 side padding, dd24 on top and dd08
                    // below, so there is more space above the group than between the title and its
                    // first row.
                    val advancedTitle = TalvidorTextView(dialog.context)
                    advancedTitle.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        dialog.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd16).toFloat()
                    )
                    val colorText = ThemeUtils.resolveThemeColor(dialog.context, com.talvidor.resource.R.attr.zx001)
                    advancedTitle.setTextColor(colorText)
                    advancedTitle.setBold2(true)
                    advancedTitle.setPadding(
                        dialog.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd20),
                        dialog.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24),
                        dialog.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd20),
                        dialog.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08),
                    )
                    advancedTitle.layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    return TextViewHolder(advancedTitle)
                }
                else -> {
                    return ItemViewHolder(parent, dialog, this, R.layout.item_order_type_select_layout_v7)
                }
            }
        }
    }

    /**
     * Row form of the title bar, used when advanced types exist. Help visibility follows
     * dialog.showHelp on every bind, and both help views share the dialog's debounced listener.
     */
    private class HelpViewHolder(
        parent: ViewGroup,
        private val dialog: OrderTypeSelectDialogV7,
        layoutId: Int
    ) :
        BaseItemViewHolder<OrderTypeItem>(parent, layoutId) {

        override fun bind(data: OrderTypeItem) {
            setText(R.id.tvTitle, data.itemTextDesc)
            setVisible(R.id.tvOrderTypeHelp, dialog.showHelp)
            (findView<View>(R.id.tvOrderTypeHelp) as TalvidorTextView).setOnClickListener(dialog.helpClickListener)
            setVisible(R.id.ivOrderTypeHelp, dialog.showHelp)
            (findView<View>(R.id.ivOrderTypeHelp) as IconFontTextView).setOnClickListener(dialog.helpClickListener)
        }
    }

    /**
     * Plain text row for the advanced title; it only shows the item's itemTextDesc.
     */
    private class TextViewHolder(itemView: TalvidorTextView) :
        BaseItemViewHolder<OrderTypeItem>(itemView) {

        override fun bind(data: OrderTypeItem) {
            (itemView as? TalvidorTextView)?.text = data.itemTextDesc
        }
    }

    private class ItemViewHolder(
        parent: ViewGroup?,
        private val dialog: OrderTypeSelectDialogV7,
        private val orderTypeAdapter: OrderTypeAdapter,
        layoutId: Int
    ) :
        BaseItemViewHolder<OrderTypeItem>(parent, layoutId) {

        /**
         * Every visual property set here is reset on each bind, including alpha, background,
         * padding and visibility. Holders are recycled, and a disabled or last-row look would
         * otherwise carry over to other rows.
         */
        override fun bind(data: OrderTypeItem) {
            val logoImageView = findView<View>(R.id.iv_logo) as AppCompatImageView
            // GONE removes the icon column entirely. INVISIBLE keeps its space so that rows
            // without an image stay aligned with rows that have one.
            if (!dialog.showIcons) {
                logoImageView.visibility = View.GONE
            } else {
                logoImageView.visibility = View.INVISIBLE
                data.image?.let {
                    logoImageView.visibility = View.VISIBLE
                    logoImageView.setImageResource(it.imageResId)
                    // rotationX of 180 flips the image vertically, letting one resource serve both
                    // orientations.
                    logoImageView.rotationX = if (it.needRotate) 180F else 0F
                }
            }

            val orderTypeTextView = findView<View>(R.id.order_type) as TalvidorTextView
            orderTypeTextView.text = data.selectTitle

            val orderTypeDescTextView = findView<View>(R.id.order_type_desc) as TextView
            dialog.bindSubtitle(orderTypeDescTextView, data)

            val orderTypeDescFracTextView = findView<View>(R.id.order_type_desc_fract) as TextView
            // 碎股的市价单 显示 投资金额最少为xx
            dialog.bindFractionalHint(orderTypeDescFracTextView, data)

            // Plain equality, so at most the rows whose value equals selectedValue are
            // highlighted; a null selectedValue matches only items whose value is also null.
            val selected = data.value == dialog.selectedValue
            orderTypeTextView.setBold(selected)

            setVisible(R.id.iv_selected, selected)

            val contentLayout = findView<View>(R.id.content_layout) as ConstraintLayout
            logoImageView.alpha = 1F
            orderTypeTextView.alpha = 1F
            // Order of checks: disabled wins over selected, so a disabled row never gets the
            // highlight background even if its value matches selectedValue.
            if (!data.enable) {
                orderTypeTextView.setTextColor(ThemeUtils.resolveThemeColor(itemContext, com.talvidor.resource.R.attr.zx004))
                orderTypeDescTextView.setTextColor(ThemeUtils.resolveThemeColor(itemContext, com.talvidor.resource.R.attr.fz008))
                contentLayout.background = null
                logoImageView.alpha = 0.4F
                orderTypeTextView.alpha = 0.4F
            } else if (selected) {
                // 选中状态
                orderTypeTextView.setTextColor(ThemeUtils.resolveThemeColor(itemContext, com.talvidor.resource.R.attr.cg006))
                // A stronger tint in dark theme (8% versus 4% of the cg006 colour) for the rounded
                // 12F selected background.
                val alpha = if (ThemeUtils.isDarkThemeActive()) 0.08F else 0.04F
                val pickedBgColor =
                    ThemeUtils.resolveThemeColorAlphaRatio(itemContext, com.talvidor.resource.R.attr.cg006, alpha)
                val selectedDrawable = DrawableUtils.createRoundDrawable(pickedBgColor, 12F)
                contentLayout.background = selectedDrawable
            } else {
                orderTypeTextView.setTextColor(ThemeUtils.resolveThemeColor(itemContext, com.talvidor.resource.R.attr.zx001))
                contentLayout.background = null
            }

            // Taps on disabled rows are ignored. An enabled tap reports realIndex (the caller's
            // original index) and the item, then closes the dialog.
            itemView.setOnClickNotDoubleListener {
                if (data.enable) {
                    dialog.listener?.onItemSelect(data.realIndex, data)
                    dialog.dismiss()
                }
            }

            setVisible(R.id.view_split, data.showSplit)

            // Only the final adapter row gets dd32 bottom padding, so the list's end does not sit
            // flush against the sheet edge.
            if (absoluteAdapterPosition == orderTypeAdapter.itemCount - 1) {
                itemView.setPadding(
                    0, 0, 0,
                    itemContext.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd32)
                )
            } else {
                itemView.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * 填充描述
     */
    private fun bindSubtitle(orderTypeDescTextView: TextView, data: OrderTypeItem) {
        // Fractional market orders on a non-SHORT direction replace the item's own help text. The
        // broker-9 check picks the wording, and unsupported brokers get the cg001 colour instead
        // of the usual zx003.
        if (fractionalEnabled && data.value == "MKT" && direction != "SHORT") {
            orderTypeDescTextView.text = if (TradeHelper.isBroker9Id(tickerId)) {
                getFormattedString(R.string.Fractional_Share_Tradeava_1001)
            } else {
                getFormattedString(R.string.JY_XD_Quick_Trade_1154)
            }
            orderTypeDescTextView.setTextColor(
                if (TradeHelper.isSupportedBrokerId(tickerId)) resolveColor(com.talvidor.resource.R.attr.zx003) else resolveColor(
                    com.talvidor.resource.R.attr.cg001
                )
            )
            return
        }
        orderTypeDescTextView.text = data.itemHelpDesc
        orderTypeDescTextView.setTextColor(resolveColor(com.talvidor.resource.R.attr.zx003))
    }

    /**
    * 最少下单金额
     */
    private fun bindFractionalHint(orderTypeDescFracTextView: TextView, data: OrderTypeItem) {
        // 碎股的市价单 显示 投资金额最少为xx
        if (fractionalEnabled && data.value == "MKT" && direction != "SHORT") {
            // The hint appears only if the ticker has a fractional config with a non-empty minimum
            // amount and the broker is supported. The amount is formatted with the configured
            // precision.
            if (!TextUtils.isEmpty(minOrderAmount) && TradeHelper.isSupportedBrokerId(tickerId)) {
                orderTypeDescFracTextView.visibility = View.VISIBLE
                orderTypeDescFracTextView.text = getFormattedString(
                    R.string.Fracs_Share_1004,
                    NumberUtils.formatWithPrecision(minOrderAmount, this.precision)
                )
            } else {
                orderTypeDescFracTextView.visibility = View.GONE
            }
            return
        }
        // All non-fractional-market rows hide the hint, which also clears it from recycled
        // holders.
        orderTypeDescFracTextView.visibility = View.GONE
    }

    // 单笔碎股的最小金额
    private val minOrderAmount: String?
        private get() {
            // Looked up on each access for the current tickerId, with no caching. A missing config
            // gives null, which hides the hint.
            val fractionalConfig = UsFractionalManager.instance.getConfig(tickerId)
            return if (fractionalConfig != null) fractionalConfig.minOrderAmount else null
        }
}
