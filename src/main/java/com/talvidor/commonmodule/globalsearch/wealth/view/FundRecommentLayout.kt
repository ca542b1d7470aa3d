/*
 * Lists recommended fund quotes in a recycler view, with transparent 8dp gaps between items and
 * 28dp of spacing below. bindData replaces the list and hides the whole section when it is empty.
 * Visibility changes invoke onVisibleChange so a host can react.
 */
package com.talvidor.commonmodule.globalsearch.wealth.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.databinding.LayoutFundRecommentListBinding
import com.talvidor.commonmodule.globalsearch.wealth.adapter.RecommendAdapter
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.setBottomSpacing

class FundRecommentLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var onVisibleChange: (() -> Unit)? = null
    private val binding by lazy {
        LayoutFundRecommentListBinding.inflate(LayoutInflater.from(context), this)
    }

    private val recommentAdapter by lazy {
        RecommendAdapter(mutableListOf())
    }

    init {
        binding.fundReCommentRecycleView.apply {
            addItemDecoration(DividerDecoration.Builder(this.context).setColor(Color.TRANSPARENT).setDividerHeight(8.dpToPx()).build())
            adapter = recommentAdapter
        }
        setBottomSpacing(this, 28.dpToPx())
    }

    fun bindData(allData: List<TickerQuote>) {
        // An empty list sets GONE but is still passed to the adapter, so earlier items are
        // replaced rather than kept.
        visibility = if (allData.isEmpty()) View.GONE else View.VISIBLE
        recommentAdapter.setList(allData)
    }

    /**
     * This also runs when an ancestor's visibility changes, not only this layout's.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        onVisibleChange?.invoke()
    }
}
