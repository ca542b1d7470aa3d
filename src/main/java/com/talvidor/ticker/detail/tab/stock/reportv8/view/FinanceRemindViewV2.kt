/*
 * A ConstraintLayout that shows an earnings-release date and an estimated EPS taken from a
 * FinanceRemindViewModel, and hides itself when that model reports no data. The model is looked up
 * from the view's store owner and cached. On attach, the view subscribes to the model's updated
 * signal, and each emission renders through refresh, which can also be called directly.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ViewFinanceRemindV2Binding

class FinanceRemindViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    val binding = ViewFinanceRemindV2Binding.inflate(LayoutInflater.from(context), this)

    private var observedLifecycleOwner: LifecycleOwner? = null

    private var financeRemindViewModel: FinanceRemindViewModel? = null

    get() {
        // The lookup is retried on every read while it returns null; once a model is found, the
        // cached instance is kept for the view's lifetime.
        if (field == null) {
            field = this.getViewModelStoreOwner()?.getViewModel(FinanceRemindViewModel::class.java)
        }
        return field
    }

    init {
        // The 24dp bottom padding is converted to pixels once, at construction.
        updatePadding(bottom = 24.dpToPx())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val lifecycleOwner = this.findLifecycleOwner() ?: return
        val viewModel = financeRemindViewModel ?: return
        // Reattaching under the same owner returns here, so no second observer is added and
        // refresh does not run twice per update.
        if (observedLifecycleOwner === lifecycleOwner) return
        observedLifecycleOwner = lifecycleOwner
        viewModel.updated.observeSafeOrNull(lifecycleOwner, false) {
            refresh()
        }
    }

    fun refresh() {
        val viewModel = financeRemindViewModel ?: return
        if (!viewModel.hasData) {
            isVisible = false
            return
        }
        isVisible = true
        binding.earningsRelease.text = viewModel.estimateDate
        binding.estimateEPS.text = viewModel.eps
        // Only a non-blank surprise changes the label; otherwise the label keeps whatever text it
        // already has.
        if (!viewModel.surprise.isNullOrBlank()) {
            binding.labelEstimateEPS.text = R.string.Trade_Earnings_Anls_1033.getFormattedString()
        }
    }
}
