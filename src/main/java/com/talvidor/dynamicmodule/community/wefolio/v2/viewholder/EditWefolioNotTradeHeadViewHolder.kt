/*
 * Header for selected tickers that cannot be traded: it shows their count in a highlighted title
 * and has a button that asks WefolioV8ViewModel to remove them. The title is recomputed whenever
 * the loaded or basket-changed LiveData emits, observed with the row's lifecycle owner once the
 * row is attached.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.viewholder

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.view.ViewCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.views.CustomTypefaceSpan
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.ItemEditWefolioNotTradeHeadBinding

class EditWefolioNotTradeHeadViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val binding: ItemEditWefolioNotTradeHeadBinding = ItemEditWefolioNotTradeHeadBinding.bind(itemView)
    private val viewModel by lazy {
        // Resolved lazily from the hosting FragmentActivity. When none is found, every use below
        // becomes a no-op through the safe calls.
        itemView.context.findFragmentActivity()?.getViewModel<WefolioV8ViewModel>()
    }

    init {
        binding.deleteNotTradeButton.setOnClickNotDoubleListener {
            viewModel?.removeUntradable()
        }

        // Observers need the view's lifecycle owner, which is only found once attached
        if (ViewCompat.isAttachedToWindow(binding.root)) {
            // If no lifecycle owner is found, no observer is added and the title changes only
            // through direct calls to updateNotTradeTitle.
            binding.root.findLifecycleOwner()?.let {
                viewModel?.loadedLiveData?.observe(it) {
                    updateNotTradeTitle()
                }
                viewModel?.basketChangedLiveData?.observe(it) { updateNotTradeTitle() }
            }
        } else {
            binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(p0: View) {
                    // Removing itself first means observers are registered on the first attach
                    // only, not again after each detach and reattach.
                    binding.root.removeOnAttachStateChangeListener(this)
                    binding.root.findLifecycleOwner()?.let {
                        viewModel?.loadedLiveData?.observe(it) {
                            updateNotTradeTitle()
                        }
                        viewModel?.basketChangedLiveData?.observe(it) { updateNotTradeTitle() }
                    }
                }

                override fun onViewDetachedFromWindow(p0: View) {
                }
            })
        }
    }

    fun getHeadBinding(): ItemEditWefolioNotTradeHeadBinding = binding

    fun updateNotTradeTitle() {
        // Counts selected items whose canTrade is false. With no view model the count is the empty
        // string.
        val count = viewModel?.getSelectedItems()?.filter { !it.canTrade }?.size?.toString() ?: ""
        val fullText = getFormattedString(R.string.Funds_Trd_Prf_US_WF_1017, count)
        val span = SpannableStringBuilder(fullText)
        // The highlight runs from the first occurrence of the count to the end of the text, so any
        // words after the number are styled too. With an empty count, indexOf returns 0 and the
        // whole title is highlighted.
        val startIndex = span.indexOf(count)
        val endIndex = span.length

        highlightCount(span, startIndex, endIndex)
        binding.tvNotTradeTitle.text = span
    }

    /**
     * Applies a theme color and a semibold typeface to the same range. Exclusive-exclusive flags
     * keep both spans from growing over text inserted at either edge.
     */
    private fun highlightCount(span: SpannableStringBuilder, startIndex: Int, endIndex: Int) {
        span.setSpan(
            ForegroundColorSpan(com.talvidor.resource.R.attr.zx001.resolveColor()),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            CustomTypefaceSpan("", FontUtils.getSemiBoldTypeface(itemView.context)),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}
