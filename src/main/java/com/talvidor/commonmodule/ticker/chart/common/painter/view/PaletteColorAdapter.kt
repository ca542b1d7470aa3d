/*
 * Shows a fixed palette of 35 theme colors as rounded swatches in an adapter-backed grid or list,
 * and lets the user pick one for the indicator named by mColorKey. The initial selection comes
 * from ColorItem.setCurColor, fed the constructor's curColor. Each bind paints the swatch and, for
 * the selected item only, a framed background behind it. A click saves the color through
 * ChartIndicatorPrefs.setPrimary, reports it to listener, moves the selection to the clicked item
 * and redraws every row so only one frame shows.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIndicatorPrefs
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

/**
 * 调色盘的adapter
 */
class PaletteColorAdapter(private val context: Context, var mColorKey: String, private var curColor: Int) : BaseAdapter() {
    /**
     * Used for all four corners of both the selection frame and the swatch, so the two shapes keep
     * matching outlines.
     */
    private val cornerRadius = 11f

    /**
     * Ids 1 to 35 follow list order, in five groups of seven theme attributes. The click handler
     * picks the selection by id, so ids must stay unique or several swatches would show as
     * selected. Colors are resolved once, at construction, so a later theme change is not picked
     * up.
     */
    private val items = mutableListOf(
            ColorItem(1, ThemeUtils.resolveThemeColor(context, R.attr.us_101)).setCurColor(curColor),
            ColorItem(2, ThemeUtils.resolveThemeColor(context, R.attr.us_102)).setCurColor(curColor),
            ColorItem(3, ThemeUtils.resolveThemeColor(context, R.attr.us_103)).setCurColor(curColor),
            ColorItem(4, ThemeUtils.resolveThemeColor(context, R.attr.us_104)).setCurColor(curColor),
            ColorItem(5, ThemeUtils.resolveThemeColor(context, R.attr.us_105)).setCurColor(curColor),
            ColorItem(6, ThemeUtils.resolveThemeColor(context, R.attr.us_106)).setCurColor(curColor),
            ColorItem(7, ThemeUtils.resolveThemeColor(context, R.attr.us_107)).setCurColor(curColor),

            ColorItem(8, ThemeUtils.resolveThemeColor(context, R.attr.us_201)).setCurColor(curColor),
            ColorItem(9, ThemeUtils.resolveThemeColor(context, R.attr.us_202)).setCurColor(curColor),
            ColorItem(10, ThemeUtils.resolveThemeColor(context, R.attr.us_203)).setCurColor(curColor),
            ColorItem(11, ThemeUtils.resolveThemeColor(context, R.attr.us_204)).setCurColor(curColor),
            ColorItem(12, ThemeUtils.resolveThemeColor(context, R.attr.us_205)).setCurColor(curColor),
            ColorItem(13, ThemeUtils.resolveThemeColor(context, R.attr.us_206)).setCurColor(curColor),
            ColorItem(14, ThemeUtils.resolveThemeColor(context, R.attr.us_207)).setCurColor(curColor),

            ColorItem(15, ThemeUtils.resolveThemeColor(context, R.attr.us_301)).setCurColor(curColor),
            ColorItem(16, ThemeUtils.resolveThemeColor(context, R.attr.us_302)).setCurColor(curColor),
            ColorItem(17, ThemeUtils.resolveThemeColor(context, R.attr.us_303)).setCurColor(curColor),
            ColorItem(18, ThemeUtils.resolveThemeColor(context, R.attr.us_304)).setCurColor(curColor),
            ColorItem(19, ThemeUtils.resolveThemeColor(context, R.attr.us_305)).setCurColor(curColor),
            ColorItem(20, ThemeUtils.resolveThemeColor(context, R.attr.us_306)).setCurColor(curColor),
            ColorItem(21, ThemeUtils.resolveThemeColor(context, R.attr.us_307)).setCurColor(curColor),

            ColorItem(22, ThemeUtils.resolveThemeColor(context, R.attr.us_401)).setCurColor(curColor),
            ColorItem(23, ThemeUtils.resolveThemeColor(context, R.attr.us_402)).setCurColor(curColor),
            ColorItem(24, ThemeUtils.resolveThemeColor(context, R.attr.us_403)).setCurColor(curColor),
            ColorItem(25, ThemeUtils.resolveThemeColor(context, R.attr.us_404)).setCurColor(curColor),
            ColorItem(26, ThemeUtils.resolveThemeColor(context, R.attr.us_405)).setCurColor(curColor),
            ColorItem(27, ThemeUtils.resolveThemeColor(context, R.attr.us_406)).setCurColor(curColor),
            ColorItem(28, ThemeUtils.resolveThemeColor(context, R.attr.us_407)).setCurColor(curColor),

            ColorItem(29, ThemeUtils.resolveThemeColor(context, R.attr.us_501)).setCurColor(curColor),
            ColorItem(30, ThemeUtils.resolveThemeColor(context, R.attr.us_502)).setCurColor(curColor),
            ColorItem(31, ThemeUtils.resolveThemeColor(context, R.attr.us_503)).setCurColor(curColor),
            ColorItem(32, ThemeUtils.resolveThemeColor(context, R.attr.us_504)).setCurColor(curColor),
            ColorItem(33, ThemeUtils.resolveThemeColor(context, R.attr.us_505)).setCurColor(curColor),
            ColorItem(34, ThemeUtils.resolveThemeColor(context, R.attr.us_506)).setCurColor(curColor),
            ColorItem(35, ThemeUtils.resolveThemeColor(context, R.attr.us_507)).setCurColor(curColor)
    )
    /**
     * Optional; when null, a click still saves the color to prefs and moves the selection.
     */
    var listener: ColorSelectListener? = null

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Returns null for every position; the palette data is reachable only through items inside
     * this class.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    /**
     * Always 0, so positions cannot be told apart by id.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Reuses convertView when given, so every visual property set below must be set on both
     * branches to clear what a recycled row showed before.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(
            com.talvidor.commonmodule.R.layout.item_popup_layout,
            parent,
            false
        )
        val colorView: ImageView = view.findViewById(com.talvidor.commonmodule.R.id.iv_palette_color)
        val item = items[position]
        // The frame drawable takes the c101 theme color and the swatch color, with size arguments
        // 29 and 24 against 26 and 21 for the swatch image.
        if (item.isSelected) {
            val borderColor = ThemeUtils.resolveThemeColor(context, R.attr.c101)
            val backgroundColor = item.color
            colorView.setBackgroundDrawable(DrawableUtils.shapeDrawable(borderColor, 29, 24, backgroundColor,
                2, cornerRadius, cornerRadius, cornerRadius, cornerRadius))
        } else {
            // Needed because a recycled view may still carry the frame of a previously selected
            // position.
            colorView.setBackgroundDrawable(null)
        }
        val backgroundColor = item.color
        colorView.setImageDrawable(
            DrawableUtils.shapeDrawable(
                backgroundColor,
                26,
                21,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius
            )
        )

        // A fresh listener is attached on every bind, capturing this position, so a recycled view
        // always acts for the row it now shows. Order: save to prefs, notify listener, update
        // selection, redraw.
        view.setOnClickListener {
            val curItem = items[position]
            ChartIndicatorPrefs.getInstance().setPrimary(mColorKey, curItem.color)
            listener?.onColorChanged(mColorKey, curItem.color)
            items.forEach {
                it.isSelected = (curItem.id == it.id)
                // Runs once per item but always writes the same value, the clicked color.
                curColor = curItem.color
            }
            // Redraws every row so the old selection loses its frame.
            this@PaletteColorAdapter.notifyDataSetChanged()
        }

        return view
    }
}
