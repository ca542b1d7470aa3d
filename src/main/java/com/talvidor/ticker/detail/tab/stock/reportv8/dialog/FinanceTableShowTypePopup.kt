/*
 * Shows a popup of four finance statement rows and reports the zero-based position of the tapped
 * row. The binding is inflated on construction, and groups lazily lists its rows in the order that
 * defines each index. setSelectedIndex marks one row selected. A tap sends the row's index to
 * listener and then dismisses.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.dialog

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.children
import com.talvidor.commonmodule.overlay.OverlayPopupWindow
import com.talvidor.core.framework.baseui.views.state.StateTextView
import com.talvidor.ticker.databinding.DialogFinanceTableShowTypeBinding

class FinanceTableShowTypePopup constructor(context: Context, attrs: AttributeSet? = null) :
    OverlayPopupWindow(context, attrs) {

    /**
     * When listener is null, a tap only dismisses.
     */
    var listener: OnIndexSelectedListener? = null

    val binding: DialogFinanceTableShowTypeBinding = run {
        DialogFinanceTableShowTypeBinding.inflate(LayoutInflater.from(context), null, false)
    }
    /**
     * With the default of 0, the first row starts selected.
     */
    private var selectedIndex = 0
    /**
     * List order sets each row's index, for both selection and click reports: income statement 0,
     * balance sheet 1, cash flow 2, custom 3.
     */
    private val groups: List<ViewGroup> by lazy {
        arrayListOf(
            binding.incomeStatementLayout,
            binding.balanceSheetLayout,
            binding.cashFlowLayout,
            binding.customFinanceLayout
        )
    }

    private val groupClickListener = View.OnClickListener {
        // The clicked view is always one of groups, so the index is 0 to 3; a cash flow tap
        // reports 2.
        val index = groups.indexOf(it)
        listener?.onIndexSelected(index)
        dismiss()
    }

    /**
     * The init block can use binding because that property is declared above it and is already
     * inflated here.
     */
    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        update()
        setBackgroundDrawable(BitmapDrawable())
        binding.apply {
            contentView = root
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        }
        initSelection()
        bindClickListeners()
    }

    /**
     * An index outside 0 to 3 leaves no row selected.
     */
    fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
        updateSelection()
    }

    private fun initSelection() {
        updateSelection()
    }

    private fun updateSelection() {
        groups.forEachIndexed { index, group ->
            group.isSelected = index == selectedIndex
            group.children.filterIsInstance<StateTextView>()
        }
    }

    private fun bindClickListeners() {
        groups.forEach { group ->
            group.setOnClickListener(groupClickListener)
        }
    }
}
