/*
 * Computes column widths for a ticker table whose first column is fixed and whose remaining
 * columns scroll. The fixed column takes 160 dp. The scrolling columns split whatever screen width
 * is left after the fixed column and the theme's page margin. The divisor depends on the
 * application's isCnLegacy flag.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.child

import android.content.Context
import com.talvidor.commonmodule.widget.table.ScreenerColumn
import com.talvidor.commonmodule.widget.table.TickerTableAdapter
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

internal class HistoryGridAdapter(context: Context, headList: MutableList<ScreenerColumn>?, needHeaderLayout: Boolean) :
    TickerTableAdapter(context, headList, needHeaderLayout) {

    // Width of the fixed first column
    override fun getFixedColumnWidth(context: Context): Int {
        return ScreenUtils.dpToPx(context, 160f)
    }

    // Remaining screen width shared by 5 or 2.5 visible columns
    override fun getScrollColumnWidth(context: Context): Int {
        // Only one page margin is subtracted, and toInt truncates. For example, take a 1080 px
        // screen, a fixed column of 480 px (160 dp at 3x) and a 48 px margin. That leaves 552 px.
        // The isCnLegacy branch gives 552 / 5 = 110.4, which becomes 110 px. The other branch
        // gives 552 / 2.5 = 220.8, which becomes 220 px.
        return (if (BaseApplication.instance.isCnLegacy) {
            (ScreenUtils.getScreenWidth(context) - getFixedColumnWidth(context) - ThemeUtils.resolveThemeDimenPixelSize(context, R.attr.page_margin)) / 5f
        } else {
            (ScreenUtils.getScreenWidth(context) - getFixedColumnWidth(context) - ThemeUtils.resolveThemeDimenPixelSize(context, R.attr.page_margin)) / 2.5f
        }).toInt()
    }
}
