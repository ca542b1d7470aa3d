/*
 * Supplies a MagicIndicator navigator with tab titles for a ViewPager: createAdapter returns the
 * adapter, which builds each title view through createTitleView and uses a
 * WbTriangularPagerIndicator with zero line height. Each title scales between 1 and 17/14 as the
 * pager scrolls, turns bold and widens when selected, and moves the pager to its page when
 * clicked. currentIndex and previousIndex are shared by all title views to skip repeated
 * callbacks.
 */
package com.talvidor.commonmodule.support

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.talvidor.core.common.views.tablayout.WbTriangularPagerIndicator
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TitleNavigatorAdapter(
    context: Context,
    private val viewPager: ViewPager,
    var titles: List<String>
) {

    /**
     * getCount reads this field on every call rather than the count captured at creation, so
     * assigning it later changes the reported tab count.
     */
    var titleCount = 0

    open fun createAdapter(context: Context, count: Int) = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return titleCount
        }

        override fun getTitleView(ctx: Context, i: Int): IPagerTitleView {
            return createTitleView(ctx, i)
        }

        override fun getIndicator(ctx: Context): IPagerIndicator =
            WbTriangularPagerIndicator(ctx).apply {
                val color = resolveColor(R.attr.c609)
                lineColor = color
                lineHeight = 0
            }
    }.also {
        this.titleCount = count
    }


    private val scaleFactor by lazy {
        17f / 14f
    }

    /**
     * Shared by every title view: onSelected skips a position equal to currentIndex and
     * onDeselected one equal to previousIndex, so a position deselected twice with no other
     * deselect in between is restyled only once.
     */
    var currentIndex = -1
    var previousIndex = -1
    private val selectedColor by lazy {
        resolveColor(R.attr.nc301)
    }

    private val normalColor by lazy {
        resolveColor(R.attr.nc301)
    }

    private fun createTitleView(context: Context, index: Int): IPagerTitleView {
        return CommonPagerTitleView(context).apply {
            val contentView = LayoutInflater.from(context).inflate(com.talvidor.commonmodule.R.layout.layout_common_pager_title, null)
            val title = contentView.findViewById<View>(com.talvidor.commonmodule.R.id.title_text) as TalvidorTextView
            val img = contentView.findViewById<View>(com.talvidor.commonmodule.R.id.title_img) as AppCompatImageView
            // An index past the end of titles gets null from getOrNull and falls back to the
            // orElse value.
            title.text = titles.getOrNull(index).orElse("")
            setContentView(contentView)
            setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {

                override fun onSelected(position: Int, totalCount: Int) {
                    if (currentIndex == position) return
                    currentIndex = position
                    applyTitleStyle(position, img, title, true)
                    title.setTextColor(selectedColor)
                    title.setPaintBold(true)
                    // widen the title so the enlarged text still fits
                    val titleLp = title.layoutParams
                    // toInt truncates, so a 50 px title becomes 60 px; before its first layout
                    // title.width is 0, which gives a width of 0.
                    titleLp.width = (title.width * scaleFactor).toInt()
                    title.forceLayout()
                    title.layoutParams = titleLp
                }

                override fun onDeselected(position: Int, totalCount: Int) {
                    if (previousIndex == position) return
                    previousIndex = position

                    // Width returns to WRAP_CONTENT, undoing the widening done in onSelected.
                    val titleLp = title.layoutParams
                    titleLp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    title.forceLayout()
                    title.layoutParams = titleLp
                    applyTitleStyle(position, img, title, false)
                    title.setTextColor(normalColor)
                    title.setBold(false)
                }

                override fun onLeave(position: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
                    // Scale falls from 17/14 at percent 0 to 1 at percent 1; at 0.5 it is about
                    // 1.107.
                    title.scaleX = scaleFactor + (1f - scaleFactor) * percent
                    title.scaleY = scaleFactor + (1f - scaleFactor) * percent
                }

                override fun onEnter(position: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
                    // The mirror of onLeave: 1 at percent 0, rising to 17/14 at percent 1.
                    title.scaleX = scaleFactor + (1f - scaleFactor) * (1 - percent)
                    title.scaleY = scaleFactor + (1f - scaleFactor) * (1 - percent)
                }

            })
            // Clicking a title selects its page; an IllegalStateException from the pager is
            // printed and passed to the application's handleException rather than thrown.
            setOnClickListener {
                try {
                    viewPager.currentItem = index
                } catch (e: java.lang.IllegalStateException) {
                    e.printStackTrace()
                    BaseApplication.instance.handleException(e)
                }
            }

        }
    }

    /**
     * Hook called on both select and deselect before the colour is set; the default sets the
     * medium font whatever the selection.
     */
    open fun applyTitleStyle(position: Int, img: ImageView, text: TalvidorTextView, selected: Boolean) {
        text.setMediumFont()
    }

}
