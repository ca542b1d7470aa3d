/*
 * A vertical, vertically centred cell for one position column. Given a column key, it looks up the
 * column model in PositionColumnSetting and passes that model's title, subtitle and icon ids to
 * its text views, and it collapses its lower sub-layout for the DAY_RATIO key.
 */
package com.talvidor.trade.simulated.home.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.PositionColumnSetting
import com.talvidor.trademodule.databinding.ItemSimulatedAssetsPositionColumnLayoutBinding

class SimulatedBasePositionColumnView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {
    /**
     * The binding inflates the layout into this view the first time it is used. Nothing is
     * inflated until setColumnKey or hideSubLayout runs.
     */
    private val bindingLazy = lazy { ItemSimulatedAssetsPositionColumnLayoutBinding.inflate(LayoutInflater.from(context), this) }
    private val viewBinding get() = bindingLazy.value

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setColumnKey(key: String) {
        // An unknown key returns here and leaves the view untouched. The subtitle and icon ids are
        // applied only when the model supplies them, so otherwise the views keep their layout
        // state.
        val columnModel = PositionColumnSetting.getInstance().getColumnModel(key) ?: return
        viewBinding.tvTitle.setId(columnModel.titleId)
        if (columnModel.subTitleId != null) viewBinding.tvSubtTitle.setId(columnModel.subTitleId!!)
        if (columnModel.iconId != null) viewBinding.tvIcon.setId(columnModel.iconId!!)
        if (key == "DAY_RATIO") hideSubLayout()
    }

    fun hideSubLayout() {
        viewBinding.subLayout.visibility = View.GONE
    }
}
