/*
 * Shows the legs of an option strategy order as rows of a summary card. The constructor values
 * stay fixed for the adapter's lifetime and set the text of every row. setLegs only replaces the
 * leg list. getItemViewType picks an option layout or a stock layout for each leg, and
 * onBindViewHolder fills it. Option rows get a title chosen by strategy, the expiration and the
 * strike, plus a price line chosen by order type. Stock rows get a share count and symbol only for
 * "BuyWrite". Stock rows take a background rounded at the top, and option rows take one rounded at
 * the bottom whenever more than one row exists. A stock row placed above an option row therefore
 * reads as one card.
 */
package com.talvidor.library.broker.talvidor.option.v2.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.views.table.adapter.TableViewHolder

/**
 * context is used only to show the tip dialog. When it is null, tapping the tip icon does nothing.
 */
class OptionDiscoverLegAdapter(
    private val quantity: String,
    private val orderType: String,
    private val orderPrice: String,
    private val originStrategy: String,
    private val symbol: String,
    private val stockQuantity: String,
    private val context: Context?
) : RecyclerView.Adapter<TableViewHolder>() {

    /**
     * A private copy owned by the adapter, so later changes to the list passed to setLegs do not
     * affect it.
     */
    private val legs by lazy { mutableListOf<OptionLeg>() }

    /**
     * Both gradient colours are the same 5% alpha nc401 tint, so the fill is flat. The three
     * backgrounds differ only in their radius array. The colour is read from BaseApplication's
     * current context on first use and then kept, so a later theme change does not reach these
     * drawables.
     */
    private val topBackground by lazy {
        DrawableUtils.createGradientDrawable(
            android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
            floatArrayOf(12f, 12f, 0f, 0f),
            intArrayOf(
                ColorUtils.applyAlpha(
                    0.05f,
                    ThemeUtils.resolveThemeColor(BaseApplication.instance.currentContext, com.talvidor.resource.R.attr.nc401)
                ),
                ColorUtils.applyAlpha(
                    0.05f,
                    ThemeUtils.resolveThemeColor(BaseApplication.instance.currentContext, com.talvidor.resource.R.attr.nc401)
                )
            )
        )
    }

    private val bottomBackground by lazy {
        DrawableUtils.createGradientDrawable(
            android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
            floatArrayOf(0f, 0f, 12f, 12f),
            intArrayOf(
                ColorUtils.applyAlpha(
                    0.05f,
                    ThemeUtils.resolveThemeColor(BaseApplication.instance.currentContext, com.talvidor.resource.R.attr.nc401)
                ),
                ColorUtils.applyAlpha(
                    0.05f,
                    ThemeUtils.resolveThemeColor(BaseApplication.instance.currentContext, com.talvidor.resource.R.attr.nc401)
                )
            )
        )
    }

    private val fullBackground by lazy {
        DrawableUtils.createGradientDrawable(
            android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
            floatArrayOf(
                12f
            ),
            intArrayOf(
                ColorUtils.applyAlpha(
                    0.05f,
                    ThemeUtils.resolveThemeColor(BaseApplication.instance.currentContext, com.talvidor.resource.R.attr.nc401)
                ),
                ColorUtils.applyAlpha(
                    0.05f,
                    ThemeUtils.resolveThemeColor(BaseApplication.instance.currentContext, com.talvidor.resource.R.attr.nc401)
                )
            )
        )
    }

    companion object {
        /**
         * A 3 from getItemViewType is the fallback type, used for a null position or a leg that is
         * neither an option nor a stock.
         */
        private const val TYPE_LEG_INFO = 1
        private const val TYPE_LEG_STOCK_INFO = 2
    }

    fun setLegs(dataList: List<OptionLeg>) {
        // Clearing and then adding replaces the rows entirely, and notifyDataSetChanged rebinds
        // every visible row.
        legs.clear()
        legs.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        val leg = legs.getOrNull(position)
        // The option check comes first, so a leg with both isOption and isStock set is shown as an
        // option row.
        return if (leg != null && leg.isOption) {
            TYPE_LEG_INFO
        } else if (leg != null && leg.isStock) {
            TYPE_LEG_STOCK_INFO
        } else {
            3
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        return when (viewType) {
            TYPE_LEG_INFO -> {
                TableViewHolder.inflate3(
                    parent.context,
                    R.layout.item_option_discover_leg_list_option_item,
                    parent
                )
            }
            TYPE_LEG_STOCK_INFO -> {
                TableViewHolder.inflate3(
                    parent.context,
                    R.layout.item_option_discover_leg_list_stock_item,
                    parent
                )
            }
            else -> {
                // Built without a layout, so the holder has no inflated view.
                TableViewHolder(parent.context, null)
            }
        }
    }

    override fun onBindViewHolder(holder: TableViewHolder, position: Int) {
        val leg = legs.getOrNull(position)
        // The type is worked out again from the leg, so binding always matches the layout chosen
        // in onCreateViewHolder for that position.
        when (getItemViewType(position)) {
            TYPE_LEG_INFO -> {
                // The choice depends on the total row count, not on where this row sits. For
                // example, a "BuyWrite" with one stock leg and one option leg has 2 rows, so the
                // option row gets bottomBackground. A lone option leg has 1 row and gets
                // fullBackground.
                holder.rootView?.background = if (itemCount > 1) bottomBackground else fullBackground
                // "CoveredCall", "CashSecuredPut" and "BuyWrite" share title 1089, while "BuyCall"
                // and "BuyPut" share title 1090. Both titles are formatted with quantity. Any
                // other strategy shows "--".
                when (originStrategy) {
                    "CoveredCall" -> {
                        holder.findViewCached<TextView>(R.id.tvItemTitleTv).text =
                            holder.rootView.context.resources.getString(R.string.Option_Discover_1089, quantity)
                    }
                    "BuyCall" -> {
                        holder.findViewCached<TextView>(R.id.tvItemTitleTv).text =
                            holder.rootView.context.resources.getString(R.string.Option_Discover_1090, quantity)
                    }
                    "CashSecuredPut" -> {
                        holder.findViewCached<TextView>(R.id.tvItemTitleTv).text =
                            holder.rootView.context.resources.getString(R.string.Option_Discover_1089, quantity)
                    }
                    "BuyPut" -> {
                        holder.findViewCached<TextView>(R.id.tvItemTitleTv).text =
                            holder.rootView.context.resources.getString(R.string.Option_Discover_1090, quantity)
                    }
                    "BuyWrite" -> {
                        holder.findViewCached<TextView>(R.id.tvItemTitleTv).text =
                            holder.rootView.context.resources.getString(R.string.Option_Discover_1089, quantity)
                    }
                    else -> {
                        holder.findViewCached<TextView>(R.id.tvItemTitleTv).text = "--"
                    }
                }
                // The listener is set again on every bind, so a recycled holder never keeps a
                // stale one. The dialog gets an empty cancel text.
                holder.findViewCached<IconFontTextView>(R.id.itvTips).setOnClickListener {
                    val mContext = context
                    if (mContext != null) {
                        mContext.showAlertDialogWithDefaults(
                            holder.rootView.context.resources.getString(R.string.Option_Discover_1046),
                            holder.rootView.context.resources.getString(R.string.OptionDiscover_1061),
                            cancelTxt = ""
                        )
                    }
                }
                holder.findViewCached<TextView>(R.id.tvExpirationDate).text =
                    leg?.tickerOptionBean?.orderExpireDateW.orElse("")
                holder.findViewCached<TextView>(R.id.tvStrikePrivce).text =
                    "$" + NumberUtils.formatPrice(leg?.strikePrice)

                // "MKT" and "STP" show no price and hide the tip icon. "LMT" and "STP LMT" show
                // "$" plus orderPrice, and the tip icon appears only for "BuyWrite". Any other
                // order type blanks both fields with "--".
                when (orderType) {
                    "MKT" -> {
                        holder.findViewCached<TextView>(R.id.tvLimitPriceTitle).text =
                            holder.rootView.context.resources.getString(R.string.Option_Discover_1095)
                        holder.findViewCached<TextView>(R.id.tvLimitPrice).text = "--"
                        holder.findViewCached<TextView>(R.id.itvTips).visibility = View.GONE
                    }
                    "STP" -> {
                        holder.findViewCached<TextView>(R.id.tvLimitPriceTitle).text =
                            holder.rootView.context.resources.getString(R.string.Option_Discover_1095)
                        holder.findViewCached<TextView>(R.id.tvLimitPrice).text = "--"
                        holder.findViewCached<TextView>(R.id.itvTips).visibility = View.GONE
                    }
                    "LMT", "STP LMT" -> {
                        holder.findViewCached<TextView>(R.id.tvLimitPriceTitle).text =
                            holder.rootView.context.resources.getString(R.string.Option_Discover_1094)
                        holder.findViewCached<TextView>(R.id.tvLimitPrice).text = "$" + orderPrice
                        if (originStrategy == "BuyWrite") {
                            holder.findViewCached<TextView>(R.id.itvTips).visibility = View.VISIBLE
                        } else {
                            holder.findViewCached<TextView>(R.id.itvTips).visibility = View.GONE
                        }
                    }
                    else -> {
                        holder.findViewCached<TextView>(R.id.tvLimitPriceTitle).text = "--"
                        holder.findViewCached<TextView>(R.id.tvLimitPrice).text = "--"
                        holder.findViewCached<TextView>(R.id.itvTips).visibility = View.GONE
                    }
                }
            }
            TYPE_LEG_STOCK_INFO -> {
                // Stock rows always take the top-rounded background, whatever the row count.
                holder.rootView?.background = topBackground
                if (originStrategy == "BuyWrite") {
                    // Only "BuyWrite" fills this title, formatting stockQuantity and symbol into
                    // string 1091. Every other strategy shows "--".
                    holder.findViewCached<TextView>(R.id.tvItemTitleTv).text =
                        holder.rootView.context.resources.getString(R.string.Option_Discover_1091, stockQuantity, symbol)
                } else {
                    holder.findViewCached<TextView>(R.id.tvItemTitleTv).text = "--"
                }
            }
            else -> {
                holder.findViewCached<TextView>(R.id.tvItemTitleTv).text = "--"
            }
        }
    }

    override fun getItemCount(): Int {
        // One row per leg, with no header or footer, so positions map straight onto indexes in
        // legs.
        return legs.size
    }
}
