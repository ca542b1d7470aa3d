/*
 * Supplies MagicIndicator's CommonNavigator with one StocksTabTitleViewWithScale per entry of
 * titles and a triangular indicator. Tapping a title sets the ViewSwitcher's displayed child to
 * the same index. The colour, size and padding fields are read each time a title view is built, so
 * they shape every title created afterwards.
 */
package com.talvidor.commonmodule.views.indicator

import android.content.Context
import android.util.TypedValue
import com.talvidor.core.common.views.tablayout.StocksTabTitleViewWithScale
import com.talvidor.core.common.views.tablayout.WbTriangularPagerIndicator
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R
import com.talvidor.views.ViewSwitcher
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 适配通用使用[ViewSwitcher]控制的viewpager，title是String的显示样式
 */
class StringTitleAdapter(
    private val titles: Array<String>,
    private val viewSwitcher: ViewSwitcher
) : CommonNavigatorAdapter() {

    /**
     * A zero id means "keep the title view's own colour": getTitleView applies only non-zero
     * colour values.
     */
    private var normalColorId = 0
    private var selectedColorAttr = R.attr.zx001
    private var textSize =
        viewSwitcher.resources.getDimensionPixelSize(R.dimen.dd14)
    private var selectedTextSize =
        viewSwitcher.resources.getDimensionPixelSize(R.dimen.dd18)
    /**
     * Only the left side of position 0 uses firstItemPadding and only the right side of the last
     * position uses lastItemPadding; every other side uses itemPadding.
     */
    private var firstItemPadding = 0
    private var lastItemPadding =
        viewSwitcher.resources.getDimensionPixelSize(R.dimen.dd12)
    private var itemPadding =
        viewSwitcher.resources.getDimensionPixelSize(R.dimen.dd08)

    /**
     * Out-of-range positions yield an empty title instead of throwing; e.g. with three titles
     * (lastIndex 2), position 3 or -1 gives "".
     */
    fun getTitle(position: Int) =
        if (position < 0 || position > titles.lastIndex) "" else titles[position]

    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, position: Int): IPagerTitleView {
        return StocksTabTitleViewWithScale(context).also { pagerTitleView ->
            pagerTitleView.setFitSetting(false)
            if (normalColorId != 0) {
                pagerTitleView.setNormalColorId(normalColorId)
            }
            if (selectedColorAttr != 0) {
                pagerTitleView.setSelectedColorAttr(selectedColorAttr)
            }
            pagerTitleView.setiTaliType(true)
            // The size was resolved with getDimensionPixelSize, so it is applied as pixels to
            // avoid scaling it a second time.
            pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            pagerTitleView.text = getTitle(position)
            // Padding is skipped when itemPadding is 0. With three titles and the defaults,
            // position 0 gets left 0 and right 8dp, position 1 gets 8dp on both sides, and
            // position 2 gets 8dp left and 12dp right. A single title matches both branches and
            // gets firstItemPadding and lastItemPadding.
            if (itemPadding > 0) pagerTitleView.setPadding(
                when (position) {
                    0 -> firstItemPadding
                    else -> itemPadding
                }, 0,
                when (position) {
                    getCount() - 1 -> lastItemPadding
                    else -> itemPadding
                }, 0
            )
            // The lambda captures this title's position, so a tap shows the child with the same
            // index as the title.
            pagerTitleView.setOnClickListener {
                viewSwitcher.setDisplayedChild(
                    position
                )
            }
        }
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        return WbTriangularPagerIndicator(context).apply {
            setLineColor(ThemeUtils.resolveThemeColor(context, R.attr.c609))
            setLineHeight(0)
        }
    }
}
