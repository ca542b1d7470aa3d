/*
 * Draws the leading cell of a position row, which is a ticker logo, a strategy title badge, a
 * strategy circle, or nothing. It also passes a left margin value to the caller's
 * LeftMarginCallback. bind first resets every child view. It then uses the logo layout when both
 * the quotes logo feature and the ticker-logo column setting are on, and bindWithoutGroup
 * otherwise. The head flag, noHead, groupViewType and strategy flags pick the branch, and every
 * branch calls setLeftMargin exactly once.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.PositionColumnSetting
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel
import com.talvidor.library.trade.databinding.ItemPositionListHeaderViewBinding
import com.talvidor.resource.R
import com.talvidor.ticker.icon.TickerIconLoader

class ItemPositionListLeftView constructor(
    context: Context,
    attributeSet: AttributeSet
) : FrameLayout(context, attributeSet) {
    /**
     * Inflated with attachToParent set to true, so the header layout becomes the only content of
     * this FrameLayout.
     */
    private val binding = ItemPositionListHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val defaultLeftMargin = 12

    /**
     * The callback receives 12 for head rows and rows with groupViewType 2, 52 for the other
     * logo-layout rows, and 30 or 12 in the plain layout.
     */
    fun bind(item: PositionViewModel, isShowHead: Boolean, callBack: LeftMarginCallback) {
        // The branches below only turn on the views they need, so everything is put back to a
        // neutral state first. Otherwise a reused view would keep an icon or padding from an
        // earlier bind.
        binding.flContent.visibility = VISIBLE
        binding.tickerIcon.visibility = GONE
        binding.ivStrategyTitle.visibility = GONE
        binding.ivStrategyCircle.visibility = GONE
        setPadding(0, 0, 0, 0)
        visibility = VISIBLE
        if (!isAbTestEnabled()) {
            bindWithoutGroup(item, isShowHead, callBack)
            return
        }
        // Only the logo layout pads both sides, using the dd12 dimension resource.
        setPadding(context.resources.getDimensionPixelSize(R.dimen.dd12),0,context.resources.getDimensionPixelSize(R.dimen.dd12),0)
        // Head rows never show separator lines; other rows follow the item's own line flags.
        binding.topLine.visibility = if (!isShowHead && item.showTopLine) VISIBLE else INVISIBLE
        binding.bottomLine.visibility = if (!isShowHead && item.showBottomLine) VISIBLE else INVISIBLE

        if (isShowHead) {
            loadTickerIcon(item)
            callBack.setLeftMargin(defaultLeftMargin)
            return
        }

        if (item.groupViewType == 2) {
            loadTickerIcon(item)
            callBack.setLeftMargin(defaultLeftMargin)
            return
        }
        // The margin is reported before the icon branch, so rows that end up showing no icon still
        // get 52.
        callBack.setLeftMargin(52)
        // Example: with noHead true, showStrategyIcon true and isStrategyTitle false, the circle
        // is shown; with showStrategyIcon false, the ticker logo is shown.
        if (item.noHead) {
            if (item.showStrategyIcon && !item.isStrategyTitle) {
                // 1行的头部显示星星 同时 不是显示 字母， 那么显示策略  其他情况走正常的股票头部逻辑
                showStrategyCircle(item)
            }else {
                loadTickerIcon(item)
            }
            return
        }
        // If neither isStrategyTitle nor showStrategyIcon is set, all three icon views stay GONE
        // from the reset above.
        if (item.isStrategyTitle) {
            showStrategyTitle(item)
        }else {
            if (item.showStrategyIcon) {
                showStrategyCircle(item)
            }
        }
    }

    /**
     * Uses the ticker of the first position in mOriginData. The locally built drawable serves as
     * both placeholder and error image while the URL loads.
     */
    private fun loadTickerIcon(item: PositionViewModel) {
        item.mOriginData?.positions?.firstOrNull()?.ticker?.let {
            val errorDrawable = TickerIconLoader.loadIcon(context, it)
            ImageLoader.withContext(context)
                .loadUrl(TickerIconLoader.getIconUrl(it.tickerId))
                .placeholderDrawable(errorDrawable)
                .errorDrawable(errorDrawable)
                .into(binding.tickerIcon)
        }
        // The icon view is made visible even when no ticker was found and nothing was loaded.
        binding.tickerIcon.visibility = VISIBLE
        binding.ivStrategyTitle.visibility = GONE
        binding.ivStrategyCircle.visibility = GONE
    }

    private fun showStrategyCircle(item: PositionViewModel) {
        binding.tickerIcon.visibility = GONE
        binding.ivStrategyTitle.visibility = GONE
        binding.ivStrategyCircle.visibility = VISIBLE
        binding.ivStrategyCircle.background = DrawableUtils.createRoundDrawable (
            context.resources.getDimensionPixelSize(R.dimen.dd005),
            ThemeUtils.resolveThemeColor(context, R.attr.cg006)
        )
    }


    private fun showStrategyTitle(item: PositionViewModel) {
        binding.tickerIcon.visibility = GONE
        binding.ivStrategyTitle.visibility = VISIBLE
        binding.ivStrategyCircle.visibility = GONE
        binding.ivStrategyTitle.background = DrawableUtils.createRoundDrawable (
            context.resources.getDimensionPixelSize(R.dimen.dd005),
            ThemeUtils.resolveThemeColor(context, R.attr.nc401)
        )
        // The badge text comes from OptionStrategyManager for the item's strategy.
        binding.ivStrategyTitle.text =  OptionStrategyManager.getStrategyDescription(item.strategy)
    }

    /**
     * Used when the logo feature is off. Only rows with a strategy icon keep flContent visible;
     * every other path hides it.
     */
    private fun bindWithoutGroup(item: PositionViewModel, isShowHead: Boolean, callBack: LeftMarginCallback) {
        if (isShowHead) {
            binding.flContent.visibility = GONE
            binding.topLine.visibility = INVISIBLE
            binding.bottomLine.visibility = INVISIBLE
            callBack.setLeftMargin(defaultLeftMargin)
            return
        }
        binding.topLine.visibility = if (!isShowHead && item.showTopLine) VISIBLE else INVISIBLE
        binding.bottomLine.visibility = if (!isShowHead && item.showBottomLine) VISIBLE else INVISIBLE
        if (item.showStrategyIcon) {
            // setPadding takes pixels, so this adds a raw 12 px left padding, unlike the
            // dimension-based padding of the logo layout.
            setPadding(defaultLeftMargin, 0, 0, 0)
            if (item.isStrategyTitle) {
                showStrategyTitle(item)
            }else {
                showStrategyCircle(item)
            }
            callBack.setLeftMargin(30)
            return
        } else {
            // noHead and groupViewType 2 rows also hide both lines, while other rows keep the line
            // visibility set above.
            if (item.noHead || item.groupViewType == 2) {
                binding.flContent.visibility = GONE
                binding.topLine.visibility = INVISIBLE
                binding.bottomLine.visibility = INVISIBLE
                callBack.setLeftMargin(defaultLeftMargin)
            } else {
                binding.flContent.visibility = GONE
                callBack.setLeftMargin(defaultLeftMargin)
            }
            return
        }
    }

    /**
     * Both the feature switch and the user's column setting must be on.
     */
    private fun isAbTestEnabled(): Boolean{
        return QuotesFeatures.getInstance().isLogoEnabled() && PositionColumnSetting.getInstance().isShowTickerLogo()
    }
}
