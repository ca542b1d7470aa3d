/*
 * Shows the tip text and arrow for moving between answers, driven by an integer paging state from
 * the caller. Some states set the text and snap the arrow, others only animate the arrow's
 * rotation, and repeated states are ignored.
 */
package com.talvidor.dynamicmodule.community.faq.detail.answer.view

import androidx.recyclerview.widget.RecyclerView
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.LayoutFaqAnswerDetailDirectionBinding

class AnswerDirectionViewHolder(viewBinding: LayoutFaqAnswerDetailDirectionBinding) : RecyclerView.ViewHolder(viewBinding.root) {
    private val binding = viewBinding
    /**
     * Starts at -1, a value with no branch below, so the first call with any handled state always
     * applies.
     */
    private var currentState = -1

    // Tips text and arrow direction follow the paging state
    fun setDirectionState(state: Int) {
        // Skipping a repeated state keeps the arrow animations from restarting on every call.
        if (currentState == state) {
            return
        }
        currentState = state
        // States 0, 1 and 4 set the text and snap the rotation, while 2, 3, 5 and 6 only animate
        // the arrow and keep the current text. Unlisted values only update currentState and
        // request a layout.
        when(state) {
            0,
            1 -> {
                binding.answerDetailNextAnswerTipsTv.setText(R.string.SQ_XQY_WD_016)
                binding.answerDetailNextAnswerTipsIcon.rotation = 0f
            }
            2 -> {
                binding.answerDetailNextAnswerTipsIcon.animate().rotation(180f).start()
            }
            3 -> {
                binding.answerDetailNextAnswerTipsIcon.animate().rotation(0f).start()
            }
            4 -> {
                binding.answerDetailNextAnswerTipsTv.setText(R.string.SQ_XQY_WD_017)
                binding.answerDetailNextAnswerTipsIcon.rotation = 180f
            }
            5 -> {
                binding.answerDetailNextAnswerTipsIcon.animate().rotation(0f).start()
            }
            6 -> {
                binding.answerDetailNextAnswerTipsIcon.animate().rotation(180f).start()
            }
        }
        // The tip text can change width, so the root is laid out again.
        binding.root.requestLayout()
    }
}
