/*
 * Fills the body of a ticker-detail profit-and-loss share card, showing the instrument's icon,
 * name and symbol when a ticker is set and the broker's tag and name otherwise.
 * initCardChildLayout inflates the layout into the given container and keeps it in a lateinit
 * binding, which layoutCardContent later reads, so the two must be called in that order. When the
 * share type is "ticker_pl_detail_value", plShareBean supplies the title, the open and day P&L
 * figures, the ratio, the value colour and the background. Other types fall back to a fixed poster
 * string and the day P&L background.
 */
package com.talvidor.library.broker.common.tradeshare.pl

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.trade.model.ProfitLossInfo
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutTickerDetailPlShareBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.ticker.icon.TickerIconLoader

/**
 * plShareBean is optional. If it is absent, the figure texts are set to null and the gain colour
 * and up background are chosen.
 */
class TickerDetailPLShareView(
    private var sharetype: String,
    protected var plShareBean: ProfitLossInfo? = null,
    context: Context,
    attributeSet: AttributeSet? = null
) : BaseTradePLShareItemView(context, attributeSet) {

    protected lateinit var viewBinding: LayoutTickerDetailPlShareBinding

    override val shareType: String get() {
        return sharetype.orElse("")
    }

    override fun initCardChildLayout(viewGroup: FrameLayout) {
        // Inflating with attachToRoot true puts the layout inside viewGroup, and the binding is
        // kept for layoutCardContent.
        viewBinding = LayoutTickerDetailPlShareBinding.inflate(LayoutInflater.from(context), viewGroup, true)
        viewBinding.logoLayout.background = DrawableUtils.createRoundDrawable(
            2.dpToPx(context),
            ContextCompat.getColor(
                context,
                R.color.trade_share_withe_alpha_20
            )
        )
        if (null != ticker) {
            // The same local icon serves as placeholder and fallback, so something shows before
            // the remote icon arrives and if it fails to load.
            val errorDrawable = TickerIconLoader.loadIcon(context, ticker!!)
            ImageLoader.withContext(context)
                .loadUrl(TickerIconLoader.getIconUrl(ticker!!.tickerId))
                .placeholderDrawable(errorDrawable)
                .errorDrawable(errorDrawable)
                .into(viewBinding.ivLogo)
            viewBinding.tvCompany.text = ticker!!.name
            viewBinding.tvSymbol.text = ticker!!.disSymbol + "  " + ticker!!.disExchangeCode
        } else {
            // With no ticker, the broker id defaults to -1 before the tag drawable is looked up,
            // and the symbol row is hidden.
            viewBinding.ivLogo.setImageResource(TradeHelper.getBrokerTagDrawable(accountInfo.brokerId.orElse(-1)))
            viewBinding.tvCompany.text = accountInfo.brokerName
            viewBinding.tvSymbol.isVisible = false
        }
        // A title containing "-" starts with a date; show the date separately
        if (plShareBean?.title?.contains("-") == true) {
            // Example: the title "A-B Open" gives the date "A-B" on tvTime and "Open" on tvType. A
            // title with a "-" but no space becomes the date in full, and because no "date "
            // prefix exists, tvType repeats it.
            val date = plShareBean?.title?.split(" ")?.get(0) ?: context.resources.getString(R.string.APP_Sharing_Poster_0001)
            viewBinding.tvType.text = plShareBean?.title?.replace(date + " ", "")
            viewBinding.tvType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            viewBinding.tvTime.text = date
            viewBinding.tvTime.isVisible = true
        } else {
            viewBinding.tvType.text = getTitle()
        }
        if (sharetype == "ticker_pl_detail_value") {
            viewBinding.tvValue.text = plShareBean?.openPlValue
            // A null openPlValue counts as a gain. Any other value with a leading "-" gets the
            // loss colour.
            viewBinding.tvValue.setTextColor(
                ColorUtils.getChangeColor(
                    context,
                    plShareBean?.openPlValue?.startsWith("-") != true
                )
            )
            // The ratio and day value are set without formatting and only for this share type.
            // Other types leave these views as the layout defines them.
            viewBinding.stockValue.text = plShareBean?.openPlRatio
            viewBinding.optionValue.text = plShareBean?.dayPlValue
        }
    }

    override fun layoutCardContent() {
        val lp2 = (viewBinding.topLayout.layoutParams as ViewGroup.MarginLayoutParams)
        // The top and bottom margins come from the shared resource module and are written into the
        // top layout's current params.
        lp2.topMargin = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24)
        lp2.bottomMargin = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10)
    }


    override fun getTitle(): String {
        return if (shareType == "ticker_pl_detail_value") {
            plShareBean?.title ?: context.resources.getString(R.string.APP_Sharing_Poster_0001)
        } else {
            context.resources.getString(R.string.APP_Sharing_Poster_0001)
        }
    }

    override fun getBgResId(): Int {
        return if (shareType == "ticker_pl_detail_value") {
            // The same leading-"-" test as the value colour, so the background and the text colour
            // agree on whether the P&L is down.
            val isDown = plShareBean?.openPlValue?.startsWith("-") == true
            if (isDown) {
                R.drawable.bg_ticker_pl_share_down
            } else {
                R.drawable.bg_ticker_pl_share_up
            }
        } else {
            R.drawable.bg_trade_share_day_pl_value
        }
    }
}
