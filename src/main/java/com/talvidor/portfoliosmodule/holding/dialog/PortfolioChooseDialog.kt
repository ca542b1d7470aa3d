/*
 * Single-choice list dialog of portfolios that shows each PortfolioInfo title and reports the
 * tapped portfolio's id. newInstance registers a click listener, then passes the list, preselected
 * position and title to the base class through setData.
 */
package com.talvidor.portfoliosmodule.holding.dialog

import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo

class PortfolioChooseDialog : TalvidorBaseSimpleSelectDialog<PortfolioInfo>() {
    override fun bindItemText(itemHolder: CommonViewHolder, pos: Int, item: PortfolioInfo?) {
        // A null item leaves that row's text unchanged.
        item?.let {
            itemHolder.setText(pos, it.title)
        }
    }

    fun interface OnPortfolioChooseListener {
        fun onChoose(currentPortfolioId: Int)
    }

    companion object {
        @JvmStatic
        fun newInstance(
            title: String?,
            dataList: List<PortfolioInfo>,
            defaultPosition: Int,
            onItemDataChoose: OnPortfolioChooseListener
        ): PortfolioChooseDialog {
            return PortfolioChooseDialog().apply {
                // Null items are ignored, so only a real PortfolioInfo reaches the caller.
                setItemClickListener { _, _, data ->
                    data?.let {
                        // Only the id is handed out, not the PortfolioInfo itself.
                        onItemDataChoose.onChoose(it.id)
                    }
                }
                setData(dataList, defaultPosition, title)
            }
        }
    }
}
