/*
 * Renders one stock or crypto position row and routes its two taps: the row itself opens position
 * details, and the close button starts a close order. Assigning data re-runs setValue, which
 * builds the share label with a tinted quantity, copies the preformatted P&L strings, picks gain
 * or loss colors, and toggles the day P&L row, the split divider and the bottom margin. Closing
 * first goes through TradeTokenGuard.verifyToken, and only its success callback works out the
 * close arguments from the first position, opens the order screen and notifies closeListener. Both
 * tap paths read the data field, so neither does anything until it is set.
 */
package com.talvidor.library.broker.common.ticker.position.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.order.v2.PlaceOrderActivityV2
import com.talvidor.library.broker.common.position.TickerPositionDetailsActivity
import com.talvidor.library.broker.common.ticker.position.PositionCloseListener
import com.talvidor.library.broker.common.ticker.position.helper.CloseOrderHelper
import com.talvidor.library.broker.common.ticker.position.item.StockPositionItem
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.networkapi.logging.CollectionUtils

class ItemPositionStockLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvSymbolStock by lazy { findViewById<TalvidorTextView>(R.id.tvSymbolStock) }
    private val layoutClose by lazy { findViewById<StateLinearLayout>(R.id.layoutClose) }
    private val tvUnrealized by lazy { findViewById<TalvidorTextView>(R.id.tvUnrealized) }
    private val llDayPL by lazy { findViewById<LinearLayout>(R.id.llDayPL) }
    private val tvTodayPL by lazy { findViewById<TalvidorTextView>(R.id.tvTodayPL) }
    private val tvMarketValue by lazy { findViewById<TalvidorTextView>(R.id.tvMarketValue) }
    private val tvAveragePrice by lazy { findViewById<TalvidorAutoResizeTextView>(R.id.tvAveragePrice) }
    private val tvPositionRatio by lazy { findViewById<TalvidorTextView>(R.id.tvPositionRatio) }
    private val lastLayout by lazy { findViewById<LinearLayout>(R.id.lastLayout)}
    private val splitView by lazy { findViewById<View>(R.id.splitView) }
    /**
     * The item is stored before rendering. A null is stored too, but setValue then returns early,
     * so the views keep the previous item's text.
     */
    var data: StockPositionItem? = null
        set(value) {
            field = value
            setValue(value)
        }

    var closeListener: PositionCloseListener? = null

    init {
        inflate(context, R.layout.layout_trade_item_stock, this)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        layoutClose.setOnClickListener { handleCloseClick(it) }
        setOnClickListener { handleRootClick(it) }
    }

    private fun handleCloseClick(view: View) {
        performClose()
    }

    private fun handleRootClick(view: View) {
        showPositionDetails()
    }

    fun setValue(positionItem: StockPositionItem?) {
        if (positionItem == null) return
        val strShare = NumberUtils.format(positionItem.share)
        // Crypto reads "quantity symbol", while stock puts the unit string between them, spaced by
        // blank. On a phone, share 10 with symbol XYZ gives "10 <unit> XYZ"; on a tablet blank is
        // empty, so the parts run together. A missing disSymbol shows " -- ".
        val share = if (positionItem.isCrypto) "$strShare ${positionItem?.disSymbol ?: " -- "}" else {
            val blank = if (DeviceUtils.isPad()) "" else " "
            "$strShare$blank${context.getString(R.string.Android_ticker_unit)}$blank${positionItem?.disSymbol ?: " -- "}"
        }
        try {
            // strShare is always the prefix of share, so the span over 0 until strShare.length
            // tints only the quantity. If building the span throws, the plain string is shown
            // instead.
            val s = SpannableString(share)
            s.setSpan(
                ForegroundColorSpan(
                    ThemeUtils.resolveThemeColor(
                        context, com.talvidor.resource.R.attr.cg006
                    )
                ), 0, strShare.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvSymbolStock.text = s
        } catch (e: Exception) {
            tvSymbolStock.text = share
        }
        tvUnrealized.text = positionItem.unrealizedPL
        tvTodayPL.text = positionItem.todayPL
        tvMarketValue.text = positionItem.marketValue
        tvAveragePrice.text = positionItem.avgPrice
        // Caps the auto-resize text size at 15dp, converted to pixels because the unit passed is
        // COMPLEX_UNIT_PX.
        tvAveragePrice.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, dpToPx(15).toFloat())
        tvPositionRatio.text = positionItem.positionRatio
        tvUnrealized.setTextColor(
            ColorUtils.getChangeColor(
                context,
                positionItem.realizedColorFlag,
                positionItem.isCrypto
            )
        )
        tvTodayPL.setTextColor(ColorUtils.getChangeColor(context, positionItem.todayPLColorFlag, positionItem.isCrypto))
        tvAveragePrice.setBold(true)
        tvUnrealized.setBold(true)
        tvTodayPL.setBold(true)
        // The day P&L row appears only for accounts that TradeHelper.isArmsBroker accepts; for all
        // others it is GONE and takes no space.
        llDayPL.visibility = if (TradeHelper.isArmsBroker(positionItem.accountInfo)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        splitView.visibility = if (positionItem.showSplit) View.VISIBLE else View.GONE

        (lastLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            // Only the bottom margin changes, and the other three keep their current values. A tag
            // of exactly "1" gets 24dp and any other tag, null included, gets 16dp. If the params
            // are not MarginLayoutParams, the margin is left as it is.
            setMargins(
                leftMargin,
                topMargin,
                rightMargin,
                dpToPx(if (positionItem.tag == "1") 24 else 16)
            )
        }
    }

    /**
     * The token check comes before any order. The item captured here is handed to the callback, so
     * a later reassignment of data does not change which position gets closed.
     */
    private fun performClose() {
        data?.let { data ->
            TradeTokenGuard.verifyToken(context, CloseCallback(data, this))
        }
    }

    /**
     * Keeps the layout so that, once verification finishes, it can reach the context for the
     * launch and the current closeListener.
     */
    private class CloseCallback(
        private val stockItem: StockPositionItem,
        private val layout: ItemPositionStockLayout
    ) : TradeTokenGuard.TokenCallback {

        override fun onSuccess() {
            // Returns without doing anything when the wrapped item, its positions or accountInfo
            // is missing. Only the first position is used after this point.
            if (stockItem.item == null || CollectionUtils.isEmpty(stockItem.item?.positions) || stockItem.accountInfo == null) return

            val position = stockItem.item?.positions?.firstOrNull() ?: return

            // computeCloseArgs delivers action, quantity and buyType through the lambda. They are
            // forwarded together with the broker id, ticker and asset type.
            CloseOrderHelper.computeCloseArgs(
                position,
                stockItem.accountInfo
            ) { action: String, quantity: String, buyType: String? ->
                PlaceOrderActivityV2.launch(
                    layout.context,
                    stockItem.accountInfo.brokerId,
                    position.ticker,
                    action,
                    quantity,
                    position.assetType,
                    buyType
                )
                // The listener is told only after the order screen has been launched, and only on
                // this success path.
                layout.closeListener?.onClose()
            }
        }

        override fun onFailure() {
            // No action needed on failure
        }
    }

    /**
     * Requires accountInfo. If there is no first position, no screen opens but closeListener is
     * still notified.
     */
    private fun showPositionDetails() {
        val accountInfo = data?.accountInfo ?: return
        data?.item?.positions?.firstOrNull()?.let { firstPosition ->
            TickerPositionDetailsActivity.start(context, accountInfo, firstPosition.id, firstPosition.ticker)
        }
        closeListener?.onClose()
    }

}
