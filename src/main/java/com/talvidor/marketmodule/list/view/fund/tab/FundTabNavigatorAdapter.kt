/*
 * Builds the tab strip titles for a ViewPager of fund pages, taking the tab count and each title
 * from the pager's adapter. Each title inflates a custom layout. Its background view gets margins
 * that depend on its position and a rounded, tinted drawable, and its text view is widened to fit
 * the bold form. A private TabTitleListener recolors the text and that same background when the
 * tab is selected or deselected, and a tap on a title moves the pager to that page. No indicator
 * is drawn, so the title styling is the only sign of which tab is selected.
 */
package com.talvidor.marketmodule.list.view.fund.tab

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.util.ActivityUtils
import com.talvidor.resource.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class FundTabNavigatorAdapter(private val mViewPage: ViewPager) :
    net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
    private val tabSpacing: Int = 1.dpToPx()

    override fun getCount(): Int {
        // Mirrors the pager adapter's page count, or 0 before an adapter is attached. getTitleView
        // also uses it to find the last tab.
        return if (mViewPage.adapter != null) mViewPage.adapter!!.getCount() else 0
    }

    override fun getTitleView(context: Context, index: Int): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView? {
        val selectedColor = ThemeUtils.resolveThemeColor(context, R.attr.cg006)
        val unselectedColor = ThemeUtils.resolveThemeColor(context, R.attr.zx002)
        val titleView = CommonPagerTitleView(context)
        val customLayout =
            LayoutInflater.from(context).inflate(com.talvidor.marketmodule.R.layout.item_market_sub_tab_item, null)
        val bgView = customLayout.findViewById<View>(com.talvidor.marketmodule.R.id.market_fund_sub_title_bg_layout)

        // The margins go on the background view, and only when its layout params are
        // MarginLayoutParams. The last-index check runs first; otherwise index 0 gets a 12dp left
        // margin and any other index gets 6dp. With three tabs that gives 12, then 6, then 6 on
        // the left and 12 on the right.
        val lp = bgView.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            if (index == getCount() - 1) {
                lp.leftMargin = 6f.dpToPx()
                lp.rightMargin = 12f.dpToPx()
            } else if (index > 0) {
                lp.leftMargin = 6f.dpToPx()
            } else {
                lp.leftMargin = 12f.dpToPx()
            }
        }
        // The starting fill is a rectangle with 8dp corners, colored with the cg006 theme color at
        // alpha ratio 0.08. TabTitleListener later changes the color of this same drawable in
        // place.
        val builder = ActivityUtils.ChartBackgroundBuilder()
        builder.setShape(GradientDrawable.RECTANGLE)
        builder.setCornerRadius(8f.dpToPx().toFloat())
        builder.setColors(intArrayOf(ThemeUtils.resolveThemeColorAlphaRatio(context,R.attr.cg006,0.08f)))
        bgView.background = builder.build()
        val titleTv =
            customLayout!!.findViewById<TalvidorTextView>(com.talvidor.marketmodule.R.id.tv_market_fund_sub_item_title)
        // Without an adapter the title stays empty and the text view keeps the width from its
        // layout.
        if (mViewPage.adapter != null) {
            titleTv.text = mViewPage.adapter!!.getPageTitle(index)
            val title = titleTv.text as String
            // textview需要比实际多一点距离，否则设为粗体后文字会被压缩
            val width = DensityUtils.measureTextWidth(
                title,
                titleTv.getTextSize()
            ) * 1.2f

            // Example: a title measured at 100px becomes 120px after the 1.2 factor, and the left
            // and right padding are added to give the fixed width.
            titleTv.layoutParams.width = titleTv.paddingLeft + titleTv.paddingRight + width.toInt()
        }


        titleView.setContentView(customLayout)
        // Each listener holds the text view and background view of just this title, so every tab
        // is styled on its own.
        titleView.setOnPagerTitleChangeListener(
            TabTitleListener(
                titleTv,
                selectedColor,
                bgView,
                context,
                unselectedColor
            )
        )
        // A tap jumps the pager straight to this tab's index.
        titleView.setOnClickListener({ selectTab(this, index, it) })

        return titleView
    }

    private class TabTitleListener(
        private val textView: TalvidorTextView,
        private val selectedColor: Int,
        private val bgView: View,
        private val context: Context,
        private val colorNormal: Int,
    ) :
        CommonPagerTitleView.OnPagerTitleChangeListener {
        /**
         * Swipe progress is ignored, so the styling only switches on a full selection or
         * deselection.
         */
        override fun onLeave(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {}
        override fun onEnter(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {}
        override fun onSelected(index: Int, totalCount: Int) {
            textView.setTextColor(selectedColor)
            textView.setBold(true)
            val drawable = bgView.background
            if (drawable is GradientDrawable) {
                val service = ServiceRegistry.getInstance().getService(
                    PreferenceService::class.java
                )
                // The selected fill is cg006 at alpha ratio 0.16 when the PreferenceService count
                // is 2, and 0.08 otherwise, which matches the initial fill. The service is looked
                // up on every selection and must be registered, because a null result fails at the
                // non-null assertion.
                if (service!!.getCount() == 2) {
                    drawable!!.setColor(ThemeUtils.resolveThemeColorAlphaRatio(context,R.attr.cg006,0.16f))
                }else{
                    drawable!!.setColor(ThemeUtils.resolveThemeColorAlphaRatio(context,R.attr.cg006,0.08f))
                }

            }
        }

        /**
         * Deselection restores the normal text color and weight and fills the background with the
         * zx007 theme color instead of the cg006 tint.
         */
        override fun onDeselected(index: Int, totalCount: Int) {
            textView.setTextColor(colorNormal)
            textView.setBold(false)
            val drawable = bgView.background
            if (drawable is GradientDrawable) {
                drawable!!.setColor(ThemeUtils.resolveThemeColor(context,R.attr.zx007))
            }

        }

    }

    /**
     * No pager indicator is supplied, so selection shows only through TabTitleListener's color and
     * background changes.
     */
    override fun getIndicator(context: Context?): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator? {
        return null
    }

    /**
     * Reads the pager through the adapter it is given, which the click handler passes as this same
     * adapter.
     */
    private fun selectTab(adapter: FundTabNavigatorAdapter, index: Int, view: View) {
        val vp = adapter!!.mViewPage
        vp!!.setCurrentItem(index)
    }
}
