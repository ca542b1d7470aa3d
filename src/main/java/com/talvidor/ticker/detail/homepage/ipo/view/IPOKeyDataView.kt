/*
 * Shows an IPO's key indicators (pe, ps, pb, market value and industry) in an inflated layout.
 * Padding of 12, 14, 12 and 16 dp is set once when the view is built.
 */
package com.talvidor.ticker.detail.homepage.ipo.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerIpoInfo
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.ticker.databinding.ViewIpoKeyDataV2Binding

class IPOKeyDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * Lazy, so the layout is inflated into this view on the first access to binding, which happens
     * in setData.
     */
    private val binding by lazy { ViewIpoKeyDataV2Binding.inflate(LayoutInflater.from(context), this) }

    init {
        setPadding(dpToPx(12,context),dpToPx(14,context),dpToPx(12,context),dpToPx(16,context))
    }

    /**
     * A null bean, or any null field in it, is shown as "--".
     */
    fun setData(data: TickerIpoInfo.IndicatorBean?) {
        binding.ipoPeTv.text = data?.pe ?: "--"
        binding.ipoPsTv.text = data?.ps ?: "--"
        binding.ipoPbTv.text = data?.pb ?: "--"
        binding.ipoMarketValueTv.text = data?.marketValue ?: "--"
        binding.ipoSectorsTv.text = data?.industry ?: "--"
    }
}
