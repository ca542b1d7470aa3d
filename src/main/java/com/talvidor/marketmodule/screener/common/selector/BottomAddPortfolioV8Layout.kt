/*
 * Bottom bar with a select-all toggle and an add-to-portfolio button, driven by a
 * SelectionListener host. Tapping select-all flips the local state and tells the listener. The
 * host pushes state back through setIsSelect, setSelectText and setAddBtnEnable. Submitting asks
 * the listener for the chosen tickers, passes them to AlertService.loadAlerts and reports
 * completion back to the listener.
 */
package com.talvidor.marketmodule.screener.common.selector

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.talvidor.core.framework.service.services.AlertService
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.marketmodule.databinding.LayoutScreenerResultBottomAddPortfolioV8Binding

/**
 * 配合[ScreenerSelectorFragment]使用的添加投资组合的组件
 */
class BottomAddPortfolioV8Layout @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {

    var viewBinding: LayoutScreenerResultBottomAddPortfolioV8Binding
    private val mContext: Context

    init {
        this.mContext = mContext
        viewBinding = LayoutScreenerResultBottomAddPortfolioV8Binding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    /**
     * 是否全选，用于展示状态
     */
    private var isSelectAll = false

    /**
     * Runs after isSelectAll is initialised above, since init blocks and property initialisers
     * execute in declaration order.
     */
    init {
        viewBinding.selectAllLayout.setOnClickListener {
            setIsSelect(!isSelectAll)
            listener?.onSelectAllChanged(isSelectAll)
        }
        viewBinding.tvSubmitAddPortfolio.applyNeutralStyle()
        viewBinding.tvSubmitAddPortfolio.setOnClickListener {
            submitSelection()
        }
        updateCheckedView()
    }

    interface SelectionListener {
        /**
         * 全选状态发生改变的回调
         */
        fun onSelectAllChanged(isAllSelected: Boolean)

        /**
         * 返回选中的item
         */
        fun getSelectedItems(): List<PortfolioTicker>?

        /**
         * 添加投资组合完成的回调
         */
        fun onAddComplete(numberOfAddedItems: Int)
    }

    private var listener: SelectionListener? = null
    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    /**
     * 加完成
     */
    private fun submitSelection() {
        // Nothing happens without a listener, with a null selection or without an AlertService.
        // The count reported on completion is the size of the submitted list, so 4 tickers gives
        // onAddComplete(4).
        val portfolioTickers = listener?.getSelectedItems() ?: return
        val alertService = getService(AlertService::class.java)
        if (alertService != null) {
            alertService.loadAlerts(
                mContext, portfolioTickers
            ) {
                val successCount = portfolioTickers.size
                listener?.onAddComplete(successCount)
            }
        }
    }

    /**
     * 更新界面上的全选勾选以及是否全选
     */
    private fun updateCheckedView() {
        viewBinding.tvChecked.isSelected = isSelectAll
    }

    /**
     * 设置是全选，或者是全不选
     */
    fun setIsSelect(isAll: Boolean) {
        // Does not notify the listener, so the host can call it from its own callbacks without
        // starting a loop.
        isSelectAll = isAll
        updateCheckedView()
    }

    /**
     * 设置“添加投资组合（1）”的文字
     */
    fun setSelectText(text: String?) {
        viewBinding.tvSubmitAddPortfolio.text = text
    }

    fun setAddBtnEnable(isEnable: Boolean) {
        // Only clickability changes; the click listener stays attached.
        viewBinding.tvSubmitAddPortfolio.isClickable = isEnable
    }
}
