/*
 * Bottom dialog for choosing an indicator's primary color and line thickness. show stores the
 * callback and color key, then shows the dialog. On view creation the two lazily built adapters
 * read the stored values for that key and fill both lists. On dismiss the indicator configs are
 * saved and the callback receives the key.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.PopContainerLayoutBinding
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIndicatorPrefs
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.financechats.indicator.IndicatorConfigs

/**
 * 选指标主颜色和线条粗细
 */
class PalettePopupWindowFragment :
    AppBottomWithTopDialogFragment<PopContainerLayoutBinding>() {

    private var colorCallback: ColorSelectListener? = null
    private var selectedIndex: Int = 0
    /**
     * Must be set before either lazy adapter is first read, since both look up stored values by
     * this key; show sets it before showing.
     */
    private var colorKey = ""
    private var lineCount: Int = 1
    var colorChoices = mutableListOf(1, 2, 3, 4, 5)

    /**
     * Built on first access: reads the stored primary value for colorKey, defaulting to 1, keeps
     * it in selectedIndex and passes it to the adapter.
     */
    private val paletteAdapter: PaletteColorAdapter by lazy {
        selectedIndex = ChartIndicatorPrefs.getInstance()
            .getPrimary(colorKey, 1)
        PaletteColorAdapter(requireContext(), colorKey, selectedIndex)
    }

    /**
     * Same pattern for the line count: it reads the secondary value with default 1 and passes it
     * along with colorChoices.
     */
    private val lineAdapter: PaletteLineAdapter by lazy {
        lineCount = ChartIndicatorPrefs.getInstance()
            .getSecondary(colorKey, 1)
        PaletteLineAdapter(colorKey, lineCount, colorCallback, colorChoices)
    }

    override fun getTheme(): Int {
        return R.style.chartbottomstayle
    }

    override fun isTransparentBackground(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        binding?.apply {
            paletteAdapter.mColorKey = colorKey
            paletteAdapter.listener = colorCallback
            rvPalette.adapter = paletteAdapter

            val lineRecycleView = lineRecycleView
            // Five columns with 5dp spacing lay out the line choices in a vertical grid.
            val layoutManager = GridLayoutManager(activity, 5)
            layoutManager.orientation = OrientationHelper.VERTICAL
            lineRecycleView.layoutManager = layoutManager
            lineRecycleView.addItemDecoration(GridSpacingDecoration(5.dpToPx()))
            lineRecycleView.adapter = lineAdapter
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        IndicatorConfigs.save()
        colorCallback?.onColorSelected(colorKey)
    }

    companion object Launcher {
        fun show(
            context: Context, colorKey: String,
            callback: ColorSelectListener?
        ) {
            PalettePopupWindowFragment().apply {
                colorCallback = callback
                this.colorKey = colorKey
            }.also {
                // If the context yields no activity or fragment manager, the dialog is not shown.
                context.findFragmentActivity()?.supportFragmentManager?.let { fm ->
                    it.showByClassName(fm)
                }
            }
        }
    }
}
