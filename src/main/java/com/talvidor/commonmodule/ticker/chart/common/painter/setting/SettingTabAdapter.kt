/*
 * Builds the tab strip for a settings pager, with one custom title view per entry in titles plus a
 * triangular indicator. Title clicks go to itemClickListener with the tab index. The indicator's
 * color is resolved from the context cached while title views are built.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter.setting

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.core.common.views.tablayout.StocksTabTitleView
import com.talvidor.core.common.views.tablayout.WbTriangularPagerIndicator
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

internal class SettingTabAdapter(var titles: List<String>?) : CommonNavigatorAdapter() {

  override fun getCount(): Int {
    // Null titles count as zero tabs.
    return titles?.size ?: 0
  }

  /**
   * Set by each getTitleView call and read by getIndicator for the theme color; it stays null
   * until a title view has been built.
   */
  private var context: Context? = null

  override fun getTitleView(context: Context, index: Int): IPagerTitleView {
    this.context = context
    val commonPagerTitleView = CommonPagerTitleView(context)

    commonPagerTitleView.setContentView(R.layout.setting_pager_title_layout)
    val titleTv = commonPagerTitleView.findViewById<StocksTabTitleView>(R.id.title_tv)

    // Both states use the same attribute, so selected and unselected titles share one text color.
    val normalColor = com.talvidor.resource.R.attr.zx001
    val selectedColor = com.talvidor.resource.R.attr.zx001

    // The first tab gets 8dp on the left only; later tabs get 12dp on both sides.
    if (index == 0) {
      titleTv.setPaddings(DensityUtils.dpToPx(context, 8f), 0, 0, 0)
    } else {
      titleTv.setPaddings(DensityUtils.dpToPx(context, 12f), 0, DensityUtils.dpToPx(context, 12f), 0)
    }
    titles?.let {
      titleTv.text = it[index]
    }
    titleTv.setNormalColorAttr(normalColor)
    titleTv.setSelectedColorAttr(selectedColor)

    commonPagerTitleView.setOnPagerTitleChangeListener(TabTitleChangeListener(titleTv, this))

    commonPagerTitleView.setOnClickListener {
      // Reports the clicked view and this tab's index; nothing happens if no listener is set.
      itemClickListener?.onItemClick(it, index)
    }

    return commonPagerTitleView
  }

  override fun getIndicator(context: Context): IPagerIndicator {
    val indicator = WbTriangularPagerIndicator(context)
    indicator.setLineColor(ThemeUtils.resolveThemeColor(
      this.context,
      com.talvidor.resource.R.attr.c609
    ))
    indicator.setLineHeight(0)
    indicator.setTriangleHeight(DensityUtils.dpToPx(context, 6f))
    indicator.setTriangleWidth(DensityUtils.dpToPx(context, 10.8f))
    return indicator
  }

  var itemClickListener: OnItemClickListener? = null

  interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
  }

  val titleSizeRatio = 1.2857143f

}
