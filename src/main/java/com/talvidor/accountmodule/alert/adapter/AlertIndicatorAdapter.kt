/*
 * Builds each tab title view for a MagicIndicator common navigator by inflating a layout with a
 * text view and a red dot, spacing them from inherited margin values and wiring selection and
 * click callbacks. redDotPositions is the shared state: it decides dot visibility when a view is
 * built, and an entry is dropped once its tab is selected. Clicks go to the data source first,
 * then to the optional click listener.
 */
package com.talvidor.accountmodule.alert.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talvidor.accountmodule.R
import com.talvidor.commonmodule.views.indicator.IndicatorDataSource
import com.talvidor.commonmodule.views.indicator.TabIndicatorAdapter
import com.talvidor.core.common.views.tablayout.StocksTabTitleView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.DensityUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class AlertIndicatorAdapter(source: IndicatorDataSource) : TabIndicatorAdapter(source) {

    /**
     * Read only when a title view is built, so a position added later shows its dot only after
     * that view is rebuilt; onSelected removes entries.
     */
    val redDotPositions = HashSet<Int>()

    /**
     * 绘制tab内容
     */
    override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
        this.context = context
        val titleView = CommonPagerTitleView(context)
        titleView.setContentView(R.layout.magic_indicator_title_alert_layout)
        titleView.clipToPadding = true
        val titleText = titleView.findViewById<StocksTabTitleView>(R.id.title_tv)
        val redDot = titleView.findViewById<View>(R.id.common_tab_red_iv)
        // Both casts require the layout's title_tv and common_tab_red_iv to sit in a LinearLayout,
        // otherwise they throw ClassCastException.
        val textParams = titleText.layoutParams as LinearLayout.LayoutParams
        val redParams = redDot.layoutParams as LinearLayout.LayoutParams
        titleText.setSelectedBold(false)
        titleText.setBold(false)
        titleText.setRate(rate)
        // The first tab takes startMargin as pixels, while spacing is in dp. With spacing 8 at
        // density 2, the text's right margin is 16px and the dot's left margin is -16px, pulling
        // the dot back over that gap to the text's trailing edge, 10dp down.
        if (position == 0) {
            textParams.setMargins(startMargin, 0, DensityUtils.dpToPx(context, spacing), 0)
            redParams.setMargins(-DensityUtils.dpToPx(context, spacing), DensityUtils.dpToPx(context, 10f), 0, 0)
        } else {
            // Later tabs get spacing on the left; only the last tab uses endMargin on the right.
            textParams.setMargins(
                DensityUtils.dpToPx(context, spacing),
                0,
                if (position == count - 1) endMargin else DensityUtils.dpToPx(context, spacing),
                0
            )
            // The dot's negative left margin equals the text's right margin, as for the first tab.
            redParams.setMargins(
                -if (position == count - 1) endMargin else DensityUtils.dpToPx(context, spacing),
                DensityUtils.dpToPx(context, 10f),
                0,
                0
            )
        }
        // INVISIBLE keeps the dot's space, unlike GONE in onSelected, so selecting a dotted tab
        // can narrow it.
        if (redDotPositions.contains(position)) {
            redDot.visibility = View.VISIBLE
        } else {
            redDot.visibility = View.INVISIBLE
        }
        titleText.setAdjustMode(adjustMode)
        // A null adjustMode counts as false here.
        if (adjustMode == true) {
            textParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        //设置padding的偏移量
        titleText.setPaddings(0, 0, 0, 0)

        // 设置reveal edge
        titleView.setContentPositionDataProvider(ContentPositionProvider(titleText))
        // Zero means no size is passed, leaving the title view's own text sizing.
        val autoAdjustTextSize = adjustTextSize == 0f
        if(!autoAdjustTextSize){
            titleText.setAdjustTextSize(adjustTextSize)
        }

        titleText.text = source?.getPageTitle(position).orElse("")
        titleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onSelected(index: Int, totalCount: Int) {
                // The selected tag guards against repeat callbacks; the second applySelection
                // argument is true only when the index differs from lastSelectedPosition.
                if (!isTitleSelected(titleText)) {
                    onTitleSelected(index, titleText)
                    setSelectedTag(titleText, true)
                    titleText.onSelected(index, totalCount)
                    titleText.applySelection(true, index != lastSelectedPosition)
                    lastSelectedPosition = index
                    // Removing the entry keeps a rebuilt view from showing the dot again.
                    if (redDotPositions.contains(index)) {
                        redDotPositions.remove(index)
                        redDot.visibility = View.GONE
                    }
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

            // Scroll progress is ignored, so styling changes only on select and deselect.
            override fun onLeave(
                index: Int,
                totalCount: Int,
                leavePercent: Float,
                leftToRight: Boolean
            ) {
            }

            override fun onEnter(
                index: Int,
                totalCount: Int,
                enterPercent: Float,
                leftToRight: Boolean
            ) {

            }
        }
        titleView.setOnClickListener {
            source?.onItemSelected(position)
            clickListener?.onItemClick(it, position)
        }
        return titleView
    }

    /**
     * Reports the text view's content bounds rather than the whole title view's, so navigator
     * indicators align with the text.
     */
    class ContentPositionProvider(private val titleView: StocksTabTitleView) :
        CommonPagerTitleView.ContentPositionDataProvider {
        override fun getContentLeft(): Int {
            return titleView.contentLeft
        }

        override fun getContentTop(): Int {
            return titleView.contentTop
        }

        override fun getContentRight(): Int {
            return titleView.contentRight
        }

        override fun getContentBottom(): Int {
            return titleView.contentBottom
        }
    }
}
