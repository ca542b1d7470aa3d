/*
 * Left-hand cell of a simulated position list row, showing a ticker logo, a strategy title label
 * or a strategy dot, plus top and bottom divider lines. bind resets all of these, then follows one
 * of two layouts. The logo layout applies when the logo feature and the show-ticker-logo column
 * setting are both on; otherwise bindWithoutHead applies. Every path reports a left margin of 12,
 * 52 or 30 through LeftMarginCallback.setLeftMargin.
 */
package com.talvidor.trade.simulated.home.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.adapter.LeftMarginCallback
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.PositionColumnSetting
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel
import com.talvidor.resource.R
import com.talvidor.ticker.icon.TickerIconLoader
import com.talvidor.trademodule.databinding.ItemSimulatedPositionListHeaderViewBinding

class ItemSimulatedPositionListLeftView constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * Inflates the layout and attaches it to this FrameLayout on construction.
     */
    private var binding = ItemSimulatedPositionListHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Used both as the margin value passed to the callback and, in bindWithoutHead, as left
     * padding in pixels.
     */
    private  val leftMargin = 12

    /**
     * Visibilities and padding are reset first, so a later bind for a different item keeps nothing
     * from the previous one.
     */
    fun bind(item: PositionViewModel, isHeaderRow: Boolean, callBack: LeftMarginCallback) {
        binding.flContent.visibility = View.VISIBLE
        binding.tickerIcon.visibility = View.GONE
        binding.ivStrategyTitle.visibility = View.GONE
        binding.ivStrategyCircle.visibility = View.GONE
        setPadding(0, 0, 0, 0)
        visibility = View.VISIBLE

        if (!isPositionLeftViewEnabled()) {
            bindWithoutHead(item, isHeaderRow, callBack)
            return
        }

        // Logo layout: dd12 padding on both sides, and header rows never show divider lines.
        setPadding(context.resources.getDimensionPixelSize(R.dimen.dd12), 0, context.resources.getDimensionPixelSize(R.dimen.dd12), 0)
        binding.topLine.visibility = if (isHeaderRow || !item.showTopLine) View.INVISIBLE else View.VISIBLE
        binding.bottomLine.visibility = if (isHeaderRow || !item.showBottomLine) View.INVISIBLE else View.VISIBLE

        //表头
        if (isHeaderRow) {
            showTickerIcon(item)
            callBack.setLeftMargin(leftMargin)
        } else {
            // groupViewType 2 rows are drawn like a header, with a ticker logo and margin 12 and
            // no strategy handling.
            if (item.groupViewType == 2) {
                showTickerIcon(item)
                callBack.setLeftMargin(leftMargin)
                return
            }
            // Other data rows get margin 52. noHead rows show a dot for non-title strategy rows
            // and a logo otherwise. Headed rows show a title label, a dot, or nothing.
            callBack.setLeftMargin(52)
            if (item.noHead) {
                if (item.showStrategyIcon && !item.isStrategyTitle) {
                    showStrategyCircle(item)
                } else {
                    showTickerIcon(item)
                }
            } else {
                //策略
                if (item.isStrategyTitle) {
                    showStrategyTitle(item)
                } else if (item.showStrategyIcon) {
                    showStrategyCircle(item)
                }
            }
        }
    }
    /**
     * The logo comes from the first position's ticker, and the locally loaded icon serves as the
     * placeholder and error image while the URL loads. With no ticker nothing is loaded, but the
     * logo view is still shown.
     */
    private fun showTickerIcon(item: PositionViewModel){
        val firstPosition = item.mOriginData?.positions?.firstOrNull()
        val ticker = firstPosition?.ticker
        ticker?.let {
            val drawable = TickerIconLoader.loadIcon(context, ticker)
            ImageLoader
                .withContext(context)
                .loadUrl(TickerIconLoader.getIconUrl(ticker.tickerId))
                .placeholderDrawable(drawable)
                .errorDrawable(drawable)
                .into(binding.tickerIcon)
        }
        binding.tickerIcon.visibility = View.VISIBLE
        binding.ivStrategyTitle.visibility = View.GONE
        binding.ivStrategyCircle.visibility = View.GONE
    }

    /**
     * The dot is a round drawable built from dimen dd005 and theme color cg006.
     */
    private fun showStrategyCircle(item: PositionViewModel){
        binding.tickerIcon.visibility = View.GONE
        binding.ivStrategyTitle.visibility = View.GONE
        binding.ivStrategyCircle.visibility = View.VISIBLE
        binding.ivStrategyCircle.background = DrawableUtils.createRoundDrawable(context.resources.getDimensionPixelSize(R.dimen.dd005), ThemeUtils.resolveThemeColor(context, R.attr.cg006))
    }

    /**
     * The title label uses the same kind of drawable in nc401 and shows the strategy's description
     * text.
     */
    private fun showStrategyTitle(item: PositionViewModel){
        binding.tickerIcon.visibility = View.GONE
        binding.ivStrategyTitle.visibility = View.VISIBLE
        binding.ivStrategyCircle.visibility = View.GONE
        binding.ivStrategyTitle.background = DrawableUtils.createRoundDrawable(context.resources.getDimensionPixelSize(R.dimen.dd005), ThemeUtils.resolveThemeColor(context, R.attr.nc401))
        binding.ivStrategyTitle.text = OptionStrategyManager.getStrategyDescription(item.strategy)
    }

    /**
     * Layout without logos: header rows hide the content and both lines, and report margin 12.
     */
    private fun bindWithoutHead(item: PositionViewModel, isHeaderRow: Boolean, callBack: LeftMarginCallback) {
        if (isHeaderRow) {
            binding.flContent.visibility = View.GONE
            binding.topLine.visibility = View.INVISIBLE
            binding.bottomLine.visibility = View.INVISIBLE
            callBack.setLeftMargin(leftMargin)
            return
        }

        binding.topLine.visibility = if (isHeaderRow || !item.showTopLine) View.INVISIBLE else View.VISIBLE
        binding.bottomLine.visibility = if (isHeaderRow || !item.showBottomLine) View.INVISIBLE else View.VISIBLE
        // Strategy rows are indented by 12 px of padding, show a title label or a dot, and report
        // margin 30.
        if (item.showStrategyIcon) {
            setPadding(leftMargin, 0, 0, 0)
            if (item.isStrategyTitle) {
                showStrategyTitle(item)
            } else {
                showStrategyCircle(item)
            }
            callBack.setLeftMargin(30)
        } else if(item.noHead || item.groupViewType == 2) {
            binding.flContent.visibility = View.GONE
            binding.topLine.visibility = View.INVISIBLE
            binding.bottomLine.visibility = View.INVISIBLE
            callBack.setLeftMargin(leftMargin)
        } else {
            binding.flContent.visibility = View.GONE
            callBack.setLeftMargin(leftMargin)
        }
    }

    /**
     * Both the quotes logo feature and the position column show-ticker-logo setting must be on.
     */
    private fun isPositionLeftViewEnabled(): Boolean {
        return QuotesFeatures.getInstance().isLogoEnabled() && PositionColumnSetting.getInstance().isShowTickerLogo()
    }
}
