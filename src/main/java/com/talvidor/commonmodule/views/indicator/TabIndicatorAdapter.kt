/*
 * Adapts an IndicatorDataSource, which the secondary constructor builds from a ViewPager, to
 * MagicIndicator's CommonNavigator. Each title is a CommonPagerTitleView inflated from a layout
 * whose StocksTabTitleView reports its content bounds, so the indicator is placed against the
 * text. Selection is recorded in a view tag, so the selection callbacks act only on real state
 * changes. lastSelectedPosition tells applySelection whether the selection moved. Margins, adjust
 * mode and text size are read when titles are created, so they must be set before the navigator
 * builds them.
 */
package com.talvidor.commonmodule.views.indicator

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.talvidor.commonmodule.R
import com.talvidor.core.common.views.tablayout.StocksTabTitleView
import com.talvidor.core.common.views.tablayout.WbTriangularPagerIndicator
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 适配通用Tab的[ViewPager]显示样式,
 * 使用[ContentPositionProvider]精准框出选中文字
 */
open class TabIndicatorAdapter(val source: IndicatorDataSource?) : CommonNavigatorAdapter() {

    /**
     * Passed unchanged to each title's setRate.
     */
    val rate = 1.2142857f
    val spacing = 8f

    var clickListener: OnTabClickListener? = null
    /**
     * Starts at -1, so the first selection always counts as a move to a new index.
     */
    var lastSelectedPosition = -1
    /**
     * startMargin sits before the first title and endMargin after the last; gaps between titles
     * use spacing.
     */
    var startMargin = 0
    var endMargin = dpToPx(7)
    var adjustMode = false
    var adjustTextSize = 0.0F
    /**
     * Holds the context last passed to getTitleView; getIndicator resolves the line colour with
     * this field.
     */
    var context: Context? = null

    constructor(viewPager: ViewPager) : this(ViewPagerSource(viewPager))

    /**
     * Zero titles when there is no source.
     */
    override fun getCount(): Int = source?.getCount() ?: 0

    override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
        this.context = context
        val titleView = CommonPagerTitleView(context)
        titleView.setContentView(R.layout.magic_indicator_title_v7_layout)
        titleView.setClipToPadding(true)
        val titleText = titleView.findViewById<StocksTabTitleView>(R.id.title_tv)
        titleText.setSelectedBold(false)
        titleText.setBold(false)
        titleText.setRate(rate)
        (titleText.layoutParams as FrameLayout.LayoutParams).apply {
            if (position == 0) {
                setMargins(startMargin, 0, DensityUtils.dpToPx(context, spacing), 0)
            } else {
                setMargins(DensityUtils.dpToPx(context, spacing), 0, if (position == getCount() - 1) endMargin else DensityUtils.dpToPx(context, spacing), 0)
            }
            titleText.setAdjustMode(adjustMode)
            if (adjustMode) {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        titleText.setPaddings(0, 0, 0, 0)
        // The navigator asks this provider for the text's bounds instead of using the whole cell.
        titleView.setContentPositionDataProvider(ContentPositionProvider(titleText))
        if (adjustTextSize != 0f) {
            titleText.setAdjustTextSize(adjustTextSize)
        }
        // A null page title is shown as an empty string.
        titleText.text = source?.getPageTitle(position).orElse("")
        titleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onSelected(index: Int, totalCount: Int) {
                // The tag guard ignores a repeated onSelected for a title that is already
                // selected.
                if (!isTitleSelected(titleText)) {
                    onTitleSelected(index, titleText)
                    setSelectedTag(titleText, true)
                    titleText.onSelected(index, totalCount)
                    // The second argument is true only when the index differs from the previously
                    // selected one, e.g. false when index 2 is selected again after being
                    // deselected.
                    titleText.applySelection(true, index != lastSelectedPosition)
                    lastSelectedPosition = index
                }
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                if (isTitleSelected(titleText)) {
                    onTitleSelected(index, titleText)
                    setSelectedTag(titleText, false)
                    titleText.onDeselected(index, totalCount)
                    titleText.applySelection(false, true)
                }
            }

            override fun onLeave(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {}
            override fun onEnter(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {}
        })
        titleView.setOnClickListener { v ->
            source?.onItemSelected(position)
            clickListener?.onItemClick(v, position)
        }
        return titleView
    }

    /**
     * A missing tag counts as not selected; the view id R.id.title_tv doubles as the tag key.
     */
    fun isTitleSelected(v: View): Boolean = (v.getTag(R.id.title_tv) ?: false) == true

    fun setSelectedTag(v: View, selected: Boolean) = v.setTag(R.id.title_tv, selected)

    /**
     * A hook called on both selection and deselection with the title's index; by default it does
     * nothing.
     */
    open fun onTitleSelected(position: Int, titleText: StocksTabTitleView) {

    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        return WbTriangularPagerIndicator(context).apply {
            setLineColor(ThemeUtils.resolveThemeColor(this@TabIndicatorAdapter.context, com.talvidor.resource.R.attr.c609))
            setLineHeight(0)
            // The triangle is 6dp high and 10.8dp wide.
            setTriangleHeight(DensityUtils.dpToPx(context, 6f))
            setTriangleWidth(DensityUtils.dpToPx(context, 10.8f))
        }
    }

    interface OnTabClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Passes through the text view's content bounds so the indicator frames the text itself.
     */
    class ContentPositionProvider(private val titleText: StocksTabTitleView) : CommonPagerTitleView.ContentPositionDataProvider {
        override fun getContentLeft(): Int = titleText.contentLeft
        override fun getContentTop(): Int = titleText.contentTop
        override fun getContentRight(): Int = titleText.contentRight
        override fun getContentBottom(): Int = titleText.contentBottom
    }

}
