/*
 * Draws an ordered list of title/value steps, joined by connector lines, in a vertical
 * LinearLayout. Assigning stepItems is the only trigger: it shows or hides the whole view and
 * rebuilds every row. Row bindings are cached by position and reused, so each render sets every
 * row property again.
 */
package com.talvidor.library.broker.wbhk.fund.order.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.library.trade.databinding.ViewFundOrderStepLayoutBinding

class FundOrderStepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Entries are never removed. After a shorter list is assigned, bindings for higher positions
     * stay cached but are not added to the layout.
     */
    private val stepBindings = mutableMapOf<Int, ViewFundOrderStepLayoutBinding>()

    // 第一个item是第一步的标题，第二个是对应的值
    var stepItems = listOf<Pair<String, String>>()
        set(value) {
            field = value
            visibility = if (field.isNotEmpty()) View.VISIBLE else View.GONE
            renderSteps()
        }

    init {
        orientation = VERTICAL
    }

    private fun renderSteps() {
        removeAllViews()
        for ((index, pair) in stepItems.withIndex()) {
            val binding = stepBindings.getOrPut(index) {
                ViewFundOrderStepLayoutBinding.inflate(LayoutInflater.from(context), this, false)
            }
            // 连线的显示处理
            when (index) {
                0 -> {
                    // 第一个的上连线就不用显示
                    binding.line1.visibility = View.GONE
                    binding.line2.visibility =
                        if (stepItems.size > 1) View.VISIBLE else View.GONE
                }
                stepItems.size - 1 -> {
                    // 最后一个的下连线就不用显示
                    binding.line1.visibility = View.VISIBLE
                    binding.line2.visibility = View.GONE
                }
                else -> {
                    binding.line1.visibility = View.VISIBLE
                    binding.line2.visibility = View.VISIBLE
                }
            }
            binding.rowTitle.text = pair.first
            binding.rowValue.text = pair.second
            // 设置内容的边距
            binding.root.setPadding(
                binding.root.paddingLeft,
                if (index > 0) 36.dpToPx(context) else 0,
                binding.root.paddingRight,
                binding.root.paddingBottom
            )
            // 连线样式按主题区分
            val alpha = choose(0.2f, 0.4f)
            arrayOf(binding.line1, binding.line2).forEach {
                it.delegate.setBackgroundAlpha(alpha)
            }
            // removeFromParent() detaches the cached root from any earlier parent, since addView()
            // rejects a child that already has one.
            addView(binding.root.removeFromParent())
        }
    }

}
