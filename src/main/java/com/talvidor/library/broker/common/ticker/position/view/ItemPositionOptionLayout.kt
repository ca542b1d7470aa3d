/*
 * Displays one option position as a row, fills its text views from an OptionPositionItem and sends
 * taps to detail or close-position screens. Assigning data re-binds every view at once, and fields
 * that are null show " -- " in place of a value. A tap on the row opens the details screen. A tap
 * on layoutClose verifies the trade token first and then opens a combo close order. Both paths
 * call closeListener after launching, so the host can react.
 */
package com.talvidor.library.broker.common.ticker.position.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.position.OptionPositionDetailsActivity
import com.talvidor.library.broker.common.ticker.position.PositionCloseListener
import com.talvidor.library.broker.common.ticker.position.item.OptionPositionItem
import com.talvidor.library.broker.talvidor.option.OptionOrderLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.networkapi.logging.CollectionUtils

/**
 * Its child views come from the layout inflated in init, and each lazy lookup below is resolved on
 * first access.
 */
class ItemPositionOptionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvSymbolStock by lazy { findViewById<TalvidorTextView>(R.id.tvSymbolStock) }
    private val layoutClose by lazy { findViewById<StateLinearLayout>(R.id.layoutClose) }
    private val tvRecentlyExpireFlag by lazy { findViewById<IconFontTextView>(R.id.tv_recentlyExpireFlag) }
    private val tvUnrealized by lazy { findViewById<TalvidorTextView>(R.id.tvUnrealized) }
    private val dayPlLayout by lazy { findViewById<View>(R.id.llDayPL) }
    private val tvTodayPL by lazy { findViewById<TalvidorTextView>(R.id.tvTodayPL) }
    private val tvTodayPLRate by lazy { findViewById<TalvidorTextView>(R.id.tvTodayPLRate) }
    private val tvMarketValue by lazy { findViewById<TalvidorTextView>(R.id.tvMarketValue) }
    private val tvAveragePrice by lazy { findViewById<TalvidorAutoResizeTextView>(R.id.tvAveragePrice) }
    private val tvPositionRatio by lazy { findViewById<TalvidorTextView>(R.id.tvPositionRatio) }
    private val splitView by lazy { findViewById<View>(R.id.splitView) }
    private val lastLayout by lazy { findViewById<LinearLayout>(R.id.lastLayout) }
    /**
     * Every assignment, null included, re-runs all of the binding below, so the setter is the only
     * refresh path and it is safe to call repeatedly.
     */
    var data : OptionPositionItem? = null
        set(value) {
            field = value
            // The span below colors exactly this prefix; for example, if formatValue returns "3"
            // and optionSymbol is "C100", content is "3 C100" and characters 0 to 1 get the theme
            // color.
            val number = NumberUtils.formatValue(data?.contracts)
            val content = "$number ${data?.optionSymbol ?: " -- "}"
            try {
                // 数字和其前面单位设置不同字体颜色
                val mStr = SpannableString(content)
                val mColorSpan = ForegroundColorSpan(
                    ThemeUtils.resolveThemeColor(
                        context,
                        com.talvidor.resource.R.attr.cg006
                    )
                )
                mStr.setSpan(mColorSpan, 0, number.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // If building the span throws, the catch shows the same text without color, so the
                // symbol line is never left empty.
                tvSymbolStock.text = mStr
            } catch (e: Exception) {
                //异常的时候单独展示处理
                tvSymbolStock.text = content
            }
            tvUnrealized.text = data?.unrealizedPL ?:" -- "
            // A null color flag falls back to 0.0 before getChangeColor picks the color.
            tvUnrealized.setTextColor(ColorUtils.getChangeColor(context , data?.realizedColorFlag ?:0.0))
            tvMarketValue.text = data?.marketValue ?:" -- "
            tvAveragePrice.text = data?.avgPrice ?: " -- "
            tvPositionRatio.text = data?.positionRatio ?: " -- "
            tvTodayPL.text = data?.todayPL ?: " -- "
            tvTodayPLRate.text = data?.todayPLRate ?: " -- "

            tvTodayPL.setTextColor(ColorUtils.getChangeColor(context , data?.todayPLColorFlag ?: 0.0 ))
            tvTodayPLRate.setTextColor(ColorUtils.getChangeColor(context , data?.todayPLColorFlag ?: 0.0 ))

            // Caps the auto-resizing average price at 15dp so long values shrink rather than grow.
            tvAveragePrice.setMaxTextSizeInUnit(0, 15.dpToPx().toFloat())

            tvAveragePrice.setBold(true)
            tvUnrealized.setBold(true)
            tvTodayPL.setBold(true)
            tvTodayPLRate.setBold(true)

            // GONE here removes the divider's space, while dayPlLayout below uses INVISIBLE and
            // keeps its space, so the row's layout stays the same across brokers.
            splitView.visibility = if (data?.showSplit == true) View.VISIBLE else GONE

            if (TradeHelper.isArmsBroker(data?.accountInfo)) dayPlLayout.visibility = View.VISIBLE else dayPlLayout.visibility = View.INVISIBLE
            tvRecentlyExpireFlag.visibility = if (data?.recentlyExpireFlag == true) View.VISIBLE else View.GONE
            // The listener is replaced on each bind and reads data when clicked, not when set, so
            // it always reflects the latest item.
            tvRecentlyExpireFlag.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    // Only an explicit false stops here; a null flag still shows the dialog.
                    if (data?.recentlyExpireFlag == false) {
                        return
                    }
                    // A null remainDay becomes 0 and so takes the "expires today" text.
                    val remainDay: Int = data?.remainDay ?: 0
                    val expirationTip: String = context.getString(
                        R.string.JY_XD_Options_Exercise_1001, String.format("%s %s", data?.title, data?.subTitle),
                        remainDay.toString()
                    )
                    // Picks the message by day count: for 0 it is the title-based 1069 text, for a
                    // negative count it is the generic 1075 text, and for 5 it is the 1001 tip
                    // with "5".
                    val expirationDesc: String =
                        if (remainDay == 0) context.getString(
                            R.string.JY_XD_Options_Exercise_1069,
                            String.format("%s %s", data?.title, data?.subTitle)
                        ) else if (remainDay < 0) context.getString(
                            R.string.JY_XD_Options_Exercise_1075
                        ) else expirationTip
                    DialogHelper.showTextDialog(
                        context, context.getString(R.string.JY_XD_Options_Exercise_1002),
                        "", expirationDesc
                    )
                }

            })
            tvRecentlyExpireFlag.visibility = if (data?.recentlyExpireFlag == true) View.VISIBLE else View.GONE
            (lastLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                // A tag of "1" gives a 24dp bottom margin, and anything else gives 16dp; the other
                // three margins are kept as they were.
                val bottom = if (data?.tag == "1") {
                    24.dpToPx()
                }else {
                    16.dpToPx()
                }
                // If the params are not MarginLayoutParams the safe cast skips this, and the
                // margin stays unchanged.
                setMargins(leftMargin, topMargin, rightMargin, bottom)
            }

        }
    var closeListener : PositionCloseListener? = null
    init {
        // Inflating before the listeners are set lets the lazy layoutClose lookup find the
        // inflated child.
        View.inflate(context , R.layout.layout_trade_item_option , this)
        setOnClickListener {
            openPositionDetails()
        }
        layoutClose.setOnClickListener {
            showCloseDialog()
        }
    }
    private fun openPositionDetails() {
        // Without an item or its combo data there is nothing to open, and the tap is ignored.
        val data : OptionPositionItem = data ?:return
        val item = data.item ?: return
        var accountInfo = data.accountInfo
        if (accountInfo==null){
            val firstPosition = item.positions?.firstOrNull()
            // When the item has no account, the first position's broker id chooses one; with no
            // positions the lookup uses 0.
            accountInfo = firstPosition?.brokerId.let {
                TradeAccountDataManager.getInstance().getAccountByBrokerId(it ?: 0)
            }
        }
        // A single-leg position opens the close-position view keyed by its first leg ticker, and
        // multi-leg combos open the general combo view.
        if (item.positions?.size == 1) {
            OptionPositionDetailsActivity.startWithClosePosition(
                context, accountInfo,
                item.comboId, item.optionFirstLegTickerId,
                1, null
            )
            TalvidorTradeApi.getTalvidorTradeAppCallback().track("trade_page_position_card")
        } else {
            OptionPositionDetailsActivity.startWithPosition(
                context, accountInfo,
                item.comboId, 2
            )
            TalvidorTradeApi.getTalvidorTradeAppCallback().track("trade_page_position_card")
        }
        // Runs after either launch so the host learns the row sent the user elsewhere.
        closeListener?.onClose()
    }
    private fun showCloseDialog() {
        val data : OptionPositionItem = data ?: return
        // The close order opens only after token verification succeeds, and a failure does
        // nothing.
        TradeTokenGuard.verifyToken(context,object : TradeTokenGuard.TokenCallback {
            override fun onSuccess() {
                val item = data.item
                // With no item or no positions there is nothing to close, so closeListener is not
                // notified either.
                if (item == null || CollectionUtils.isEmpty(item.positions)) {
                    return
                }
                OptionOrderLauncher.openClosePositionsComboOrder(
                    context, data.accountInfo,item,
                    false
                )
                closeListener?.onClose()
            }

            override fun onFailure() {}
        })
    }
}
