/*
 * A vertical LinearLayout that shows how a stock ranks within its industry. A header holds the
 * industry name and company count, and below it each RankedMetric gets one row with its value and
 * rank. Rows are filled from a FinanceSameIndustryViewModel when its dataReady signal fires, and
 * inflated row bindings are reused across binds. Clicking the header or a row builds a rank-page
 * URL from the bound model and routes it through JumpRouter. The model can be set directly or
 * found from the view tree owner.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewTreeOwner
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ItemViewFinanceSameIndustryBinding
import com.talvidor.ticker.databinding.ViewFinanceSameIndustryBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.RankedMetric
import com.talvidor.ticker.detail.tab.stock.reportv8.builder.formatUnitValue

class FinanceSameIndustryView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val binding = ViewFinanceSameIndustryBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        orientation = VERTICAL
        binding.industryCompanyNumLabel.text = "${R.string.Financial_Report_Compare_1003.getFormattedString()}:"
        binding.cardHeadLayout.setOnClickListener {
            // With an empty list getOrNull yields null, and openItemDetail then falls back to a
            // typeFactor of 0.
            openItemDetail(mViewData?.items?.getOrNull(0))
        }
    }

    /**
     * Holds the model last passed to bindViewModel and supplies the click parameters, while the
     * jump URL is read from financeSameIndustryViewModel.
     */
    var mViewData: FinanceSameIndustryViewModel? = null
    /**
     * An outside view that is hidden and shown together with this one.
     */
    var topDivider: View? = null
    var viewModelInited = false
    private var financeViewModel: FinanceSameIndustryViewModel? = null
    /**
     * The list grows to the largest item count seen so far; bindings beyond the current count are
     * detached but kept for later reuse.
     */
    private val itemBindings: MutableList<ItemViewFinanceSameIndustryBinding> = mutableListOf()

    var financeSameIndustryViewModel: FinanceSameIndustryViewModel?
        get() {
            if (financeViewModel == null) {
                financeViewModel = this.getViewTreeOwner()?.getViewModel(FinanceSameIndustryViewModel::class.java)
            }
            return financeViewModel
        }
        set(value) {
            financeViewModel = value
            // Clearing the flag lets observeViewModel subscribe to the new model; if no lifecycle
            // owner is found yet, the attach callback retries.
            viewModelInited = false
            observeViewModel()
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeViewModel()
    }

    private fun observeViewModel() {
        if (viewModelInited) return
        // Returning before the flag is set means a later attach tries again.
        val lifecycleOwner = this.findLifecycleOwner() ?: return
        val viewModel = financeSameIndustryViewModel ?: return
        viewModel.dataReady.observeSafeOrNull(lifecycleOwner, false) {
            bindViewModel(financeSameIndustryViewModel)
        }
        viewModelInited = true
    }

    fun bindViewModel(viewModel: FinanceSameIndustryViewModel?) {
        this.mViewData = viewModel
        viewModel ?: return
        // An empty list hides both this view and topDivider.
        if (viewModel.items.isEmpty()) {
            topDivider?.visibility = View.GONE
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        topDivider?.visibility = View.VISIBLE
        binding.industryName.text = viewModel.industryName ?: ""
        // The count string is followed directly by a localized suffix, so "12" becomes "12" plus
        // that text.
        binding.industryCompanyNum.text = "${viewModel.industryCompanyNum ?: ""}${R.string.Screener_Edit_1060.getFormattedString()}"

        viewModel.items.forEachIndexed { index, item ->
            val given = itemBindings.getOrNull(index)
            val binding = (given
                ?: ItemViewFinanceSameIndustryBinding.inflate(LayoutInflater.from(context), this, false).also {
                    itemBindings.add(it)
                }).apply {
                // A reused item view may still be attached from the previous bind
                root.parent?.let { (it as ViewGroup).removeView(root) }
                industryItemName.text = item.name
                // A null value leaves the row text null.
                industryItemValue.text = item.value?.let { it.formatUnitValue(item.typeFactor) }
                industryItemRankNum.text = item.rankNum.toString()
                industryItemRankTotal.text = item.rankTotal.toString()

                root.setOnClickListener {
                    openItemDetail(item)
                }
            }

            // Rows are appended after the header views in the order of items.
            addView(binding.root)
        }
        itemBindings.drop(viewModel.items.size).forEach { removeView(it.root) }
    }

    private fun openItemDetail(item: RankedMetric?) {
        val viewModel = mViewData ?: return
        val industryName = viewModel.industryName ?: return
        // A non-numeric count such as "abc" becomes 0 instead of failing.
        val industryCompanyNum = viewModel.industryCompanyNum?.toIntOrNull() ?: 0
        val typeFactor = item?.typeFactor?.toIntOrNull() ?: 0
        // extra is converted with toJson2, or passed as "" when it is null.
        openRankPage(
            industryName,
            industryCompanyNum,
            typeFactor,
            viewModel.extra?.let { it.toJson2() } ?: ""
        )
    }

    private fun openRankPage(industryName: String, industryCompanyNum: Int, typeFactor: Int, extra: String) {
        val viewModel = financeSameIndustryViewModel ?: return
        // Without a jumpUrl, a click does nothing.
        val jumpUrl = viewModel.jumpUrl ?: return
        JumpRouter.jump(this, context, ActionCollection.rankPageUrl(jumpUrl, industryName, industryCompanyNum, typeFactor, extra))
    }
}
