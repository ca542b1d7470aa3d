/*
 * Shows a list of account cards: a total-assets card, active, deposit and unopened broker cards,
 * and an empty fallback, each picked by the item's viewType. New data comes in through
 * updateItems, which diffs the old and new lists and then replaces the backing list. Binding reads
 * one shared showMarketValue flag to show or mask every amount. That flag is saved in
 * KeyValueCache under "show_market_value", so it can be reloaded later or toggled from the eye
 * icon. Card clicks open the trade account screen, a deposit or transfer screen, or a deposit-type
 * dialog.
 */
package com.talvidor.library.broker.common.home.view.list

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.base.util.KeyValueCache
import com.talvidor.library.broker.common.home.HomeAccountManager
import com.talvidor.library.broker.common.home.activity.TradeAccountActivity
import com.talvidor.library.trade.R
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.lite.deposit.ui.dialog.LiteDepositTypeSelectDialogLauncher

class AccountListAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every position lookup. Only updateItems replaces its contents, and
     * getItemViewType and binding read it by index.
     */
    private val items = arrayListOf<AccountListItemViewModelV2>()

    // 是否显示金额
    private var showMarketValue = KeyValueCache.getInstance(mContext).getString("show_market_value", "1") == "1"

    /**
     * Saves the flag as "1" or "0" and rebinds every row, because every card type formats its
     * amounts from this flag.
     */
    private fun updateShowMarketValue(showMarketValue: Boolean) {
        this.showMarketValue = showMarketValue
        KeyValueCache.getInstance(mContext).putString("show_market_value", if (showMarketValue) "1" else "0")
        notifyItemRangeChanged(0, items.size)
    }

    /**
     * Re-reads the saved flag so a value written to the cache outside this instance is picked up.
     * It rebinds only when the value differs from the in-memory flag.
     */
    fun refreshShowMarketValue() {
        val value = KeyValueCache.getInstance(mContext).getString("show_market_value", "1") == "1"
        if (value != showMarketValue) {
            updateShowMarketValue(value)
        }
    }

    /**
     * The local items is the same list object as this.items. The diff must be calculated before
     * clear() empties it, because the callbacks read the old contents.
     */
    fun updateItems(dataList: List<AccountListItemViewModelV2>) {
        val items = this.items
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = items.size
            override fun getNewListSize() = dataList.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // An old item that can't be found, or a comparison with null, counts as a
                // different item. That item is then reported as removed and inserted rather than
                // kept.
                return items.getOrNull(oldItemPosition)?.areItemsTheSame(dataList.getOrNull(newItemPosition)) ?: false
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    // Always false, so every item that DiffUtil keeps is still reported as changed
                    // and rebound, and its amounts refresh.
                    return false
            }
        })
        // The list is replaced before dispatchUpdatesTo, so getItemCount already gives the new
        // size when RecyclerView applies the updates.
        items.clear()
        items.addAll(dataList)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder builds every holder.
        return bindItemViewHolder(holder as CommonViewHolder, position)
    }

    /**
     * Any other viewType, including the -1 that getItemViewType returns for a missing item,
     * inflates the empty layout. bindItemViewHolder has no branch for it, so that layout is never
     * bound.
     */
    fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder.create(
            viewGroup.context, when (viewType) {
                // 总资产卡片
                1 -> R.layout.view_account_list_single_total_card
                2 -> R.layout.view_account_list_single_active_card
                3 -> R.layout.view_account_list_single_deposit_card
                4 -> R.layout.view_account_list_single_unopen_card
                else -> R.layout.view_account_list_empty
            }, viewGroup
        )
    }

    fun bindItemViewHolder(holder: CommonViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val item = items.getOrNull(position)
        // All shared display values are worked out once per bind. When amounts are hidden, each
        // becomes "******". A null currencyId falls back to CurrencyUtils.USD_ID.
        val displayedNetValue = if (showMarketValue) {
            NumberUtils.formatWithCurrency(
                item?.netValue,
                item?.currencyId.orElse(CurrencyUtils.USD_ID).toInt()
            )
        } else {
            "******"
        }
        val displayedDayProfit = if (showMarketValue) {
            NumberUtils.formatSignedNumber(item?.openPl)
        } else {
            "******"
        }
        val displayedDayProfitRate = if (showMarketValue) {
            NumberUtils.formatSignedPercent(item?.openPlRate)
        } else {
            "******"
        }
        // Visible profit gets a color by the sign of openPl. Hidden profit gets the neutral nc311
        // theme color, so the color gives no hint of gain or loss.
        val displayedDayProfitColor = if (showMarketValue) {
            ColorUtils.getChangeColor(mContext, NumberUtils.parseDouble(item?.openPl), false)
        } else {
            ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.nc311)
        }

        when (viewType) {
            // 总资产卡片
            1 -> {
                // The eye icon shows the open-eye glyph while amounts are visible and the
                // closed-eye glyph while they are masked.
                holder.setTextResource(
                    R.id.iv_eye, if (showMarketValue) com.talvidor.core.R.string.icon_zhengyan_16
                    else com.talvidor.core.R.string.icon_biyan_16
                )
                // 总资产
                holder.setText(
                    R.id.tv_total_amount_number,
                    displayedNetValue
                )
                // 浮动盈亏
                holder.setText(
                    R.id.tv_float_value_number,
                    displayedDayProfit
                )
                // 收益率
                holder.setText(
                    R.id.tv_float_percent_number,
                    displayedDayProfitRate
                )
                // 浮盈颜色
                holder.setTextColor(R.id.tv_float_value_number, displayedDayProfitColor)
                holder.setTextColor(R.id.tv_float_percent_number, displayedDayProfitColor)
                // Flips and saves the flag, which rebinds every row, including this card's own
                // icon.
                holder.findView<View>(R.id.iv_eye).setOnClickNotDoubleListener {
                    updateShowMarketValue(!showMarketValue)
                }

                // 存在 brokerId 为 88 的账户时隐藏盈亏板块
                val pl = holder.findView<View>(R.id.plGroup)
                // Scans the whole list, not just this row, so this card's profit and loss group
                // hides whenever any account in the list has brokerId 88.
                if (items.any { it.accountInfo?.brokerId == 88 }) {
                    pl.visibility = View.GONE
                } else {
                    pl.visibility = View.VISIBLE
                }
            }
            // 后面的展示运行态卡片
            2 -> {
                // Reset to hidden first because holders are recycled. Only the broker-88 branch
                // below shows it again.
                holder.setVisibility(R.id.thirdLayout, View.GONE)
                bindBrokerInfo(holder, item, position)
                // 市值
                holder.setText(
                    R.id.tv_first_value,
                    displayedNetValue
                )
                // A tap anywhere on the active card opens that account through onBrokerTagClick.
                holder.itemView.setOnClickListener { onBrokerTagClick(item, this, it) }

                // 收益
                if (TradeHelper.isBroker88Id(item?.accountInfo?.brokerId.orElse(-1))) {
                    holder.setVisibility(R.id.thirdLayout, View.VISIBLE)
                    // 显示Robo
                    holder.setText(R.id.tv_second_key, mContext.getString(R.string.Funds_Trd_Prf_US_robo_1217))

                    // Uses the same masking rule as the shared values: a sign-based color and a
                    // signed number when visible, nc311 and "******" when hidden.
                    val advisorTotalPLColor = if (showMarketValue) ColorUtils.getChangeColor(mContext, NumberUtils.parseDouble(item?.advisorTotalPL), false) else ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.nc311)
                    val advisorTotalPL = if (showMarketValue) NumberUtils.formatSignedNumber(item?.advisorTotalPL) else "******"
                    holder.setText(
                        R.id.tv_second_value,
                        advisorTotalPL
                    )
                    holder.setTextColor(R.id.tv_second_value, advisorTotalPLColor)


                    val dayProfitLossColor = if (showMarketValue) ColorUtils.getChangeColor(mContext, NumberUtils.parseDouble(item?.dayProfitLoss), false) else ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.nc311)
                    val dayProfitLoss = if (showMarketValue) NumberUtils.formatSignedNumber(item?.dayProfitLoss) else "******"
                    holder.setText(
                        R.id.tv_third_value,
                        dayProfitLoss
                    )
                    holder.setTextColor(R.id.tv_third_value, dayProfitLossColor)
                } else {

                    // Other brokers show the day profit and its rate joined by one space, for
                    // example "A" and "B" give "A B". When hidden, this is a single "******", not
                    // two.
                    holder.setText(R.id.tv_second_key, mContext.getString(R.string.JY_ZHZB_GGYK_1004))

                    if (showMarketValue) {
                        holder.setText(
                            R.id.tv_second_value,
                            displayedDayProfit + " " + displayedDayProfitRate
                        )
                    } else {
                        holder.setText(
                            R.id.tv_second_value,
                            "******"
                        )
                    }
                    // The color is applied in both states. tv_third_value is left as it was
                    // because thirdLayout stays hidden here.
                    holder.setTextColor(R.id.tv_second_value, displayedDayProfitColor)
                }
            }
            // 后面的展示Unactive卡片
            4 -> {
                // The description checks crypto, then futures, then overseas. A broker matching
                // more than one gets the first match's text, and any other broker gets an empty
                // string.
                bindBrokerInfo(holder, item, position)
                holder.findView<TextView>(R.id.tv_open_desc).text = when {
                    TradeHelper.isCryptoBroker(item?.accountInfo?.brokerId.orElse(0)) -> mContext.getString(
                        R.string.IPAD_Trade_1009
                    )
                    TradeHelper.isFuturesBroker(item?.accountInfo?.brokerId.orElse(0)) -> mContext.getString(
                        R.string.IPAD_Trade_1008
                    )
                    TradeHelper.isOverseaBroker(item?.accountInfo?.brokerId.orElse(0)) -> mContext.getString(
                        R.string.IPAD_Trade_1011
                    )
                    else -> ""
                }
                holder.findView<TextView>(R.id.tv_apply_now).apply {
                    // Crypto brokers get a different button label from all other brokers.
                    text = if (TradeHelper.isCryptoBroker(item?.accountInfo?.brokerId.orElse(0))) {
                        mContext.getString(R.string.GGXQ_Option_List_1066)
                    } else {
                        mContext.getString(R.string.GRZX_Help_63_1007)
                    }
                    setOnClickNotDoubleListener {
                        // A missing brokerId becomes 0, and then the tap does nothing. Otherwise
                        // it looks up the account through TradeHelper and opens
                        // TradeAccountActivity with it.
                        if (item?.accountInfo?.brokerId.orElse(0) != 0) {
                            val selectBrokerId = TradeHelper.getAccountByBrokerId(mContext, item?.accountInfo?.brokerId.orElse(0))
                            TradeAccountActivity.start(mContext, selectBrokerId, null)
                        }
                    }
                }

            }

            3 -> {
                bindBrokerInfo(holder, item, position)
                // 入金的 文案，按钮需要特殊处理
                val brokerId = item?.accountInfo?.brokerId.orElse(0)
                holder.findView<TextView>(R.id.tv_open_desc).text =
                    when {
                        // Futures is checked before overseas, and every other broker gets the
                        // default deposit text.
                        TradeHelper.isFuturesBroker(brokerId) -> mContext.getString(R.string.JY_ZHZB_SY_1138)
                        TradeHelper.isOverseaBroker(brokerId) -> mContext.getString(R.string.HK_KH_ZL_1001)
                        else -> mContext.getString(R.string.JY_ZHZB_SY_1139)
                    }

                holder.findView<TextView>(R.id.tv_apply_now).apply {
                    setText(
                        if (TradeHelper.isCryptoBroker(brokerId)) {
                            R.string.JY_ZHZB_SY_1136
                        } else {
                            R.string.JY_ZHZB_SY_1135
                        }
                    )

                    // Crypto brokers open the transfer screen. Broker 88 shows the deposit-type
                    // dialog, but only when a FragmentActivity can be found from the context. All
                    // others open the deposit screen with an empty third argument.
                    setOnClickNotDoubleListener {
                        if (TradeHelper.isCryptoBroker(brokerId)) {
                            TalvidorTradeApi.tryOpenTransferActivity(mContext, brokerId)
                        } else if (TradeHelper.isBroker88Id(brokerId)) {
                            mContext.findFragmentActivity()?.let {
                                val depositDialog = LiteDepositTypeSelectDialogLauncher.newInstance(item?.accountInfo)
                                depositDialog.show(it.supportFragmentManager)
                            }
                        } else {
                            TalvidorTradeApi.tryOpenDepositActivity(mContext, brokerId, "")
                        }
                    }
                }
                // A tap on the card body, outside the button, opens the account through
                // onBrokerNameClick.
                holder.itemView.setOnClickListener { onBrokerNameClick(item, this, it) }
            }
        }
    }

    /**
     * Returns -1 when the position is out of range or the item has no viewType. That value maps to
     * the empty layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position)
        return item?.viewType.orElse(-1)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Fills the icon and name shared by the broker cards and sets the top shadow for this
     * position.
     */
    private fun bindBrokerInfo(holder: CommonViewHolder, item: AccountListItemViewModelV2?, position: Int) {
        val iv = holder.findView<View>(R.id.iv_broker_tag)
        bindBrokerIcon(iv, item?.accountInfo)
        val tv = holder.findView<View>(R.id.tv_broker_name)
        bindBrokerName(tv, item?.accountInfo)

        val topShadowView = holder.findView<View>(R.id.top_shadow)
        // Only the row at position 1 gets a top-to-bottom gradient from cg006 at 4% alpha to fully
        // transparent. Every other row's background is cleared, since recycled holders may still
        // carry the gradient.
        topShadowView.background = if (position == 1) {
            DrawableUtils.createGradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                floatArrayOf(16f, 16f, 0f, 0f),
                intArrayOf(
                    ThemeUtils.resolveThemeColorAlphaRatio(mContext, com.talvidor.resource.R.attr.cg006, 0.04f),
                    ThemeUtils.resolveThemeColorAlphaRatio(mContext, com.talvidor.resource.R.attr.cg006, 0f)
                )
            )
        } else {
            null
        }
    }

    /**
     * Binds only if the view really is an ImageView. A missing brokerId becomes -1 before the icon
     * lookup.
     */
    private fun bindBrokerIcon(view: View, accountInfo: AccountInfo?) {
        if (view is ImageView) {
            val brokerId = accountInfo?.brokerId.orElse(-1)
            view.setImageResource(TradeHelper.getBrokerIconRes(brokerId))
        }
    }

    private fun bindBrokerName(view: View, accountInfo: AccountInfo?) {
        if (view is TextView) {
            // With an account id, brokerName "X" and brokerAccountId "123" give "X(123)". Without
            // one, only the name is shown, or "" when there is none.
            view.text = if (accountInfo?.brokerAccountId.isNullOrEmpty()) {
                accountInfo?.brokerName ?: ""
            } else {
                String.format("%s(%s)", accountInfo?.brokerName, accountInfo?.brokerAccountId)
            }
        }
    }

    /**
     * Looks up the account through HomeAccountManager using the brokerId, or -1 when missing, and
     * opens TradeAccountActivity only when an account is found. The view argument is not used.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onBrokerTagClick(item: AccountListItemViewModelV2?, adapter: AccountListAdapter, view: View) {
        HomeAccountManager.getAccountByBrokerId(item?.accountInfo?.brokerId.orElse(-1))?.let {
            TradeAccountActivity.start(adapter.mContext, it, null)
        }
    }

    /**
     * Same lookup and launch as onBrokerTagClick. It is used by the deposit card's body tap.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onBrokerNameClick(item: AccountListItemViewModelV2?, adapter: AccountListAdapter, view: View) {
        HomeAccountManager.getAccountByBrokerId(item?.accountInfo?.brokerId.orElse(-1))?.let {
            TradeAccountActivity.start(adapter.mContext, it, null)
        }
    }
}
