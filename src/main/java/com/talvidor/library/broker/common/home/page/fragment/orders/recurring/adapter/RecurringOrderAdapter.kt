/*
 * Binds recurring investment plans into list rows with BaseQuickAdapter. Each RecurringPlanItem
 * becomes an icon, a name and symbol, an amount, a status or frequency line and, for OPEN plans,
 * the next date. The showCancel flag and the shared cancelAllVisible state decide whether the
 * per-row cancel buttons appear, and placeView, which sits outside the list, is shown or hidden
 * along with them. Callers should run updateCancelAllVisibility after the data changes, because it
 * recomputes that state and rebinds every row only when it flips. Row taps and confirmed cancels
 * both go to setOnItemChildClick, so the child-click listener tells them apart by the view passed
 * in.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.RecurringPlanItem
import com.talvidor.resource.R as ResourceR
import com.talvidor.ticker.icon.TickerIconLoader

class RecurringOrderAdapter(
    private val showCancel: Boolean,
    private val placeView: View,
    private val showLastDivider: Boolean = false
) :
    BaseQuickAdapter<RecurringPlanItem, BaseViewHolder>(R.layout.recurring_order_item) {

    /**
     * True only when showCancel is set and at least one row is OPEN; convert reads it so the
     * cancel slots line up across all rows.
     */
    private var cancelAllVisible = false
    /**
     * Resolved on first use and may be null; the checks in convert treat a null service like
     * alerts on and ready.
     */
    private val tradeService: PreferenceService? by lazy {
        getService(PreferenceService::class.java)
    }

    /**
     * Every row shows the symbol of this default currency, whatever plan it belongs to.
     */
    private val amountFormat =
        CurrencyUtils.getCurrencyCode(CurrencyUtils.DEFAULT_CURRENCY_ID)

    fun updateCancelAllVisibility() {
        val cv = showCancel && data.any { it.status == "OPEN" }
        placeView.visibility = if (!cv) View.GONE else View.VISIBLE
        // Rebinding all rows only when the flag changes avoids needless redraws, and a rebind is
        // needed because each row's cancel slot depends on this flag.
        if (cv != cancelAllVisible) {
            cancelAllVisible = cv
            notifyDataSetChanged()
        }
    }

    override fun convert(holder: BaseViewHolder, item: RecurringPlanItem) {
        val tickerIconView = holder.getView<ImageView>(R.id.tickerIcon)
        // Null when the preference reports alerts off or the plan has no ticker, which hides the
        // icon below; otherwise the loaded icon also serves as placeholder and error image for the
        // remote URL.
        val defIcon =
            if (tradeService?.isTradeAlertsOn == false) null else item.ticker
                ?.let { TickerIconLoader.loadIcon(context, it) }
        defIcon?.let {
            ImageLoader.withContext(context).load(TickerIconLoader.getIconUrl(item.ticker?.tickerId))
                .placeholder(defIcon).error(defIcon).into(tickerIconView)
        }
        tickerIconView.visibility = if (defIcon == null) View.GONE else View.VISIBLE

        // 如果是组合单，需要用定制的图标
        if (item.ticker == null && item.comboName.isNullOrEmpty().not()) {
            val resId = if (ThemeUtils.isBlackThemeActive())
                R.drawable.wefolio_order_basket_dark else R.drawable.wefolio_order_basket_light
            tickerIconView.setImageResource(resId)
            tickerIconView.visibility = View.VISIBLE
        }

        val ticker = item.ticker
        if (ticker != null) {
            // A null service or isReady true puts the name on top and the symbol below; false
            // swaps the two.
            if (tradeService?.isReady != false) {
                holder.getView<TextView>(R.id.tickerNameText).text = item.ticker?.displayName ?: ""
                holder.getView<TextView>(R.id.tickerSymbolText).text = item.ticker?.displaySymbol ?: ""
            } else {
                holder.getView<TextView>(R.id.tickerNameText).text = item.ticker?.displaySymbol ?: ""
                holder.getView<TextView>(R.id.tickerSymbolText).text = item.ticker?.displayName ?: ""
            }
        } else if (item.comboName.isNullOrEmpty().not()) {
            holder.getView<TextView>(R.id.tickerNameText).text = item.comboName
            holder.getView<TextView>(R.id.tickerSymbolText).text = context.getString(R.string.Basket_Security_Invest_1064)
        }
        // 定投金额
        holder.getView<TextView>(R.id.amountText).text =
            "${CurrencyUtils.getCurrencySymbol(amountFormat)}${NumberUtils.formatAmount(item.amount)}"

        // 定投频率
        val frequencyTextView = holder.getView<TextView>(R.id.frequencyText)
        // The three PENDING states show a fixed status text and OPEN shows its frequency, all in
        // the zx001 color; any other status, null included, gets one fixed text in fz008.
        when (item.status) {
            "PENDING_CANCEL" -> {
                frequencyTextView.text = getFormattedString(R.string.Recurring_Act_Status_1014)
                frequencyTextView.setTextColor(
                    ThemeUtils.resolveThemeColor(frequencyTextView.context, ResourceR.attr.zx001)
                )
            }

            "PENDING_CREATE" -> {
                frequencyTextView.text = getFormattedString(R.string.Recurring_Act_Status_1012)
                frequencyTextView.setTextColor(
                    ThemeUtils.resolveThemeColor(frequencyTextView.context, ResourceR.attr.zx001)
                )
            }

            "PENDING_REPLACE" -> {
                frequencyTextView.text = getFormattedString(R.string.Recurring_Act_Status_1013)
                frequencyTextView.setTextColor(
                    ThemeUtils.resolveThemeColor(frequencyTextView.context, ResourceR.attr.zx001)
                )
            }

            "OPEN" -> {
                frequencyTextView.text = item.getFrequency()?.text ?: ""
                frequencyTextView.setTextColor(
                    ThemeUtils.resolveThemeColor(frequencyTextView.context, ResourceR.attr.zx001)
                )
            }

            else -> {
                frequencyTextView.text = getFormattedString(R.string.Recurring_Invst_Crt_1030)
                frequencyTextView.setTextColor(
                    ThemeUtils.resolveThemeColor(frequencyTextView.context, ResourceR.attr.fz008)
                )
            }

        }
        //下次定投日期
        val frequencyDateTextView = holder.getView<TextView>(R.id.frequencyDateText)
        // Only OPEN plans carry a next date, and the field is hidden when that date text is null
        // or empty.
        val date = if (item.status == "OPEN") {
            item.getFrequencyDate()?.displayText
        } else {
            null
        }
        frequencyDateTextView.text = date ?: ""
        val dateVisible =
            item.status == "OPEN" && frequencyDateTextView.text.isNullOrEmpty().not()

        frequencyDateTextView.visibility = if (dateVisible) View.VISIBLE else View.GONE

        // itemCount counts a footer row when one is present, so the offset lands on the last plan
        // row. With 5 plans and no footer the divider hides from position 4; with a footer
        // itemCount is 6, and 6 - 2 is again 4. showLastDivider keeps it visible.
        val itemPosition = itemCount
        val footerOffset = if (hasFooterLayout()) 2 else 1
        holder.getView<View>(R.id.divider).visibility =
            if (holder.bindingAdapterPosition >= itemPosition - footerOffset && !showLastDivider) View.GONE else View.VISIBLE

        // The position is read at click time, not bind time, so it stays correct after rows move.
        holder.itemView.setOnClickListener {
            setOnItemChildClick(it, holder.bindingAdapterPosition)
        }
        val cancelIV = holder.getView<View>(R.id.iv_cancel)
        // While any row is cancellable, non-OPEN rows use INVISIBLE rather than GONE so the cancel
        // column keeps its width on every row; otherwise only OPEN rows show it, and only with
        // showCancel.
        cancelIV.visibility = if (cancelAllVisible)
            if (item.status != "OPEN") View.INVISIBLE else View.VISIBLE
        else if (item.status == "OPEN" && showCancel) View.VISIBLE else View.GONE

        // The child click fires only from the dialog's confirm callback, with the cancel view and
        // the position current at that moment.
        cancelIV.setOnClickListener { view ->
            cancelIV.context.showAlertDialogWithDefaults(
                title = getFormattedString(R.string.Account_Amt_Chck_1069),
                message = getFormattedString(R.string.Recurring_Invst_Crt_1047),
                okBack = {
                    setOnItemChildClick(view, holder.bindingAdapterPosition)
                },
                okTxt = getFormattedString(R.string.JY_ZHZB_DDXQ_IPO_1033),
                cancelTxt = getFormattedString(R.string.JY_ZHZB_DDXQ_IPO_1032)
            )
        }
        // Overrides the visibility chosen above whenever cancelling is disabled.
        if (!showCancel) {
            holder.getView<View>(R.id.iv_cancel).visibility = View.GONE
        }
    }

}
