/*
 * Builds StocksTabTitleViewV8 tabs for a CommonNavigator from a ViewPager's adapter, which
 * supplies the count and titles, and pairs them with a triangular indicator. Tapping a tab jumps
 * to its page without a smooth scroll. The chainable setters only affect title views created after
 * they are called.
 */
package com.talvidor.commonmodule.views.indicator

import android.content.Context
import android.util.TypedValue
import androidx.viewpager.widget.ViewPager
import com.talvidor.core.common.views.tablayout.WbTriangularPagerIndicator
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

open class TitleTabAdapter constructor(
    private val viewPager: ViewPager
) : CommonNavigatorAdapter() {

    /**
     * Null leaves the view's fit setting untouched.
     */
    private var fitSetting: Boolean? = null
    fun setFitSetting(fitSetting: Boolean?): TitleTabAdapter {
        this.fitSetting = fitSetting
        return this
    }


    private var padModel: Boolean = false

    /**
     * The scale factor passed to each default title view; with the 14 dp text size, selected
     * glyphs draw about 17 dp tall.
     */
    private var rate = 1.2142857F
    private var selectedColorId: Int = R.attr.zx001
    private var normalColorId: Int = 0
    private var textSize = 14.dpToPx()
    private var selectedTextSize = 16.dpToPx()

    /**
     * The first tab gets no leading padding and the last gets 12 dp trailing padding; every other
     * side gets 8 dp.
     */
    private var firstPadding = 0
    private var lastPadding = 12.dpToPx()
    private var itemPadding = 8.dpToPx()

    override fun getCount(): Int {
        return viewPager.adapter?.count ?: 0
    }

    fun setNormalColorId(normalColorId: Int): TitleTabAdapter {
        this.normalColorId = normalColorId
        return this
    }

    fun setSelectedColorId(selectedColorId: Int): TitleTabAdapter {
        this.selectedColorId = selectedColorId
        return this
    }

    fun setSelectedTextSize(selectedTextSize: Int): TitleTabAdapter {
        this.selectedTextSize = selectedTextSize
        return this
    }

    open fun createTitleView(context: Context, i: Int): StocksTabTitleViewV8? {
        val view = StocksTabTitleViewV8(context)
        view.setRate(rate)
        return view
    }

    override fun getTitleView(context: Context, i: Int): IPagerTitleView {
        // Subclasses can override createTitleView; if it returns null, the fallback view keeps the
        // default rate of 1 and so does not scale on selection.
        var v: StocksTabTitleViewV8? = createTitleView(context, i)
        if (v == null) {
            v = StocksTabTitleViewV8(context)
        }

        v.setPadModel(padModel)
        if (fitSetting != null) v.setFitSetting(fitSetting!!)

        // Zero keeps the view's own default attribute.
        if (normalColorId != 0) v.setNormalColorId(normalColorId)
        if (selectedColorId != 0) v.setSelectedColorAttr(selectedColorId)

        v.setiTaliType(true)
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

        v.text = viewPager.adapter?.getPageTitle(i)
        if (itemPadding > 0) {
            // With three tabs, the left and right padding is 0/8 dp for index 0, 8/8 dp for index
            // 1 and 8/12 dp for index 2.
            v.setPadding(if (i == 0) firstPadding else itemPadding, 0, if (i == getCount() - 1) lastPadding else itemPadding, 0)
        }
        v.setOnClickListener { viewPager.setCurrentItem(i, false) }
        return v
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = WbTriangularPagerIndicator(context)
        indicator.setLineColor(ThemeUtils.resolveThemeColor(context,R.attr.c609));
        indicator.setLineHeight(0)
        return indicator
    }
}
