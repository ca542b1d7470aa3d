/*
 * Renders a horizontal chain of steps, with one inflated step layout for each
 * TransactionRulesItem, showing its content as the title and its time as the value. Setting
 * stepItems hides the view when the list is empty and re-renders at once. Each render clears the
 * children, reuses cached bindings by index and trims the connecting lines at both ends.
 */
package com.talvidor.ticker.detail.homepage.rules.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.talvidor.commonmodule.networkinterface.tradeapi.beans.TransactionRulesItem
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.ticker.databinding.ViewRulesStepLayoutBinding

class TransactionRulesStepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var stepItems: List<TransactionRulesItem> = emptyList()
        set(value) {
            field = value
            visibility = if(value.isEmpty()) View.GONE else View.VISIBLE
            renderSteps()
        }

    // Step bindings are kept per index and reused across re-renders
    private val bindingCache = mutableMapOf<Int, ViewRulesStepLayoutBinding>()

    init {
        orientation = HORIZONTAL
    }

    private fun renderSteps() {
        removeAllViews()
        stepItems.forEachIndexed { index, item ->
            var binding = bindingCache[index]
            if (binding == null) {
                binding = ViewRulesStepLayoutBinding.inflate(LayoutInflater.from(context), this, false)
                bindingCache[index] = binding
            }
            binding.apply {
                // All three parts are reset to visible first, because a reused binding may still
                // hide a line from the position it held before.
                line1.visibility = VISIBLE
                circleView.visibility = VISIBLE
                line2.visibility = VISIBLE

                // Index 0 is matched before the last index. With a single item, only line1 is
                // hidden and the step is aligned to the start, so line2 stays visible.
                when (index) {
                    0 -> {
                        root.gravity = Gravity.START
                        line1.visibility = GONE
                    }
                    stepItems.size - 1 -> {
                        root.gravity = Gravity.END
                        line2.visibility = GONE
                    }
                    else -> root.gravity = Gravity.CENTER
                }
                titleTv.text = item.content ?: ""
                valueTv.text = item.time ?: ""
            }
            // addView throws IllegalStateException for a child that still has a parent, so the
            // cached root goes through removeFromParent before it is added.
            addView(binding.root.removeFromParent())
        }
    }
}
