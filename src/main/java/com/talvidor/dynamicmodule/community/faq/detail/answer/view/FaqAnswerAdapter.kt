/*
 * Shows a question header followed by an endless run of alternating answer and direction rows,
 * backed by AnswerList. Position 0 is the header, odd positions are answers and even positions
 * above 0 are direction rows, so toAnswerIndex and toPosition convert between adapter positions
 * and answer indices. Binding an answer row asks AnswerList for the next page when data is
 * missing, and the refresh methods let the owner re-bind single rows.
 */
package com.talvidor.dynamicmodule.community.faq.detail.answer.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.dynamicmodule.community.faq.detail.answer.AnswerList
import com.talvidor.dynamicmodule.databinding.LayoutFaqAnswerDetailBinding
import com.talvidor.dynamicmodule.databinding.LayoutFaqAnswerDetailDirectionBinding
import com.talvidor.dynamicmodule.databinding.LayoutFaqAnswerDetailHeaderBinding

class FaqAnswerAdapter(private val dataManager: AnswerList, private val titleTv: TalvidorTextView) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * Passed as it stands to every direction row when it binds.
     */
    private var answerIndex = 0

    private val inflater = LayoutInflater.from(titleTv.context)

    /**
     * One listener shared by all answer rows; a click asks AnswerList to retry.
     */
    private val clickListener = View.OnClickListener { dataManager.retry() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val inflate = LayoutFaqAnswerDetailHeaderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
                FaqAnswerViewHolder(inflate, titleTv)
            }

            1 -> {
                val inflate = LayoutFaqAnswerDetailBinding.inflate(
                    inflater,
                    parent,
                    false
                )
                AnswerDetailViewHolder(inflate, clickListener)
            }

            else -> {
                val inflate = LayoutFaqAnswerDetailDirectionBinding.inflate(
                    inflater,
                    parent,
                    false
                )
                AnswerDirectionViewHolder(inflate)
            }

        }
    }

    /**
     * Rows past the loaded answers still bind, and the answer rows among them call loadNext
     * through onBindViewHolder.
     */
    override fun getItemCount(): Int {
        // 无限滚动
        return Int.MAX_VALUE
    }

    /**
     * Example: position 0 gives 0 (header), 3 gives 1 (answer), 4 gives 2 (direction).
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> {
                0
            }

            position % 2 == 0 -> {
                2
            }

            else -> {
                1
            }
        }
    }

    /**
     * Meant for odd answer positions: 1 maps to 0, 3 to 1, 5 to 2.
     */
    private fun toAnswerIndex(pos: Int): Int {
        return (pos / 2)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FaqAnswerViewHolder -> {
                holder.bind(dataManager.questionInfo, dataManager.isOwner())
            }

            is AnswerDetailViewHolder -> {
                // 当前答案缺失，或已是最后一个已加载且有内容的答案时，加载下一页
                val answerData = dataManager.answerAt(toAnswerIndex(position))
                // Fetch the next page when this answer is not loaded yet, or when it names a next
                // answer that is still missing.
                if (answerData == null || (!answerData.nextAnswerId.isNullOrBlank() && dataManager.answerAt(
                        toAnswerIndex(position) + 1
                    ) == null)
                ) {
                    dataManager.loadNext()
                }
                // Binds even when answerData is null, together with the error for the same index,
                // so a row not yet loaded can show its state.
                holder.bindAnswer(
                    answerData, dataManager.errorAt(toAnswerIndex(position)),
                    dataManager.isDeleted()
                )
            }

            is AnswerDirectionViewHolder -> {
                holder.setDirectionState(answerIndex)
            }
        }
    }

    fun refreshHeader() {
        notifyItemChanged(0)
    }

    fun refreshAnswerItem(index: Int) {
        val payloads: Any = 2
        // Maps the answer index to its adapter position and notifies that row with payload 2.
        notifyItemChanged(toPosition(index), payloads)
    }

    fun refreshAnswerStatus(index: Int) {
        notifyItemChanged(toPosition(index), 2)
    }

    fun refreshHeaderStatus() {
        // Like refreshHeader, but sends payload 2 with the change.
        notifyItemChanged(0, 2)
    }

    /**
     * Inverse of toAnswerIndex for answer rows: index 0 is position 1, index 2 is position 5.
     */
    fun toPosition(index: Int): Int {
        return index * 2 + 1
    }
}
