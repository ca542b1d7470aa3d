/*
 * Shows recent wealth search terms in a flow layout, with a toggle that expands it and a button
 * that clears the stored history. loadRecentHistory reads the terms from the WealthSearchHistory
 * singleton. It hides the section when there are none and otherwise fills the adapter and attaches
 * it. isShowMore holds the collapsed or expanded state, and only the toggle's click handler reads
 * and flips it. Both clicks report to SearchTracker, and every visibility change invokes
 * onVisibleChange.
 */
package com.talvidor.commonmodule.globalsearch.wealth.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.ItemFundRecentMoreViewBinding
import com.talvidor.commonmodule.databinding.LayoutFundsHistoryBinding
import com.talvidor.commonmodule.globalsearch.wealth.SearchTracker
import com.talvidor.commonmodule.globalsearch.wealth.WealthSearchHistory
import com.talvidor.commonmodule.globalsearch.wealth.WealthSearchReportParams
import com.talvidor.commonmodule.globalsearch.wealth.adapter.RecentSearchAdapter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.ToastHelper

class FundRecentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var onVisibleChange: (() -> Unit)? = null
    private val binding: LayoutFundsHistoryBinding by lazy {
        LayoutFundsHistoryBinding.inflate(LayoutInflater.from(context), this)
    }
    /**
     * true means collapsed (2 lines, arrow at 90°); false means expanded (5 lines, arrow at 270°,
     * showAll on).
     */
    var isShowMore = true
    private val moreView: ItemFundRecentMoreViewBinding by lazy {
        // Inflated without a parent because the flow layout takes it as its "more" view.
        ItemFundRecentMoreViewBinding.inflate(LayoutInflater.from(context))
    }

    private val recentAdapter by lazy {
        RecentSearchAdapter(context, mutableListOf())
    }
    private var recentHistory: List<String> = mutableListOf()

    init {
        setPadding(12.dpToPx(), 0, 12.dpToPx(), 28.dpToPx())
        binding.flowLayout.apply {
            setMaxLines(2)
        }
        // The starting rotation matches the initial collapsed state, isShowMore = true.
        moreView.tvShow.rotation = 90f
        binding.flowLayout.setMoreView(moreView.root)
        binding.flowLayout.moreVisible = true
        // Toggles between the collapsed (2 lines) and expanded (5 lines) history
        moreView.root.setOnClickNotDoubleListener {
            // The state flips first so the block below reads the new value; going from true to
            // false gives a 270° arrow, showAll = true and 5 max lines.
            isShowMore = !isShowMore
            SearchTracker.reportClick(
                key = "Search_start",
                params = WealthSearchReportParams(
                    "wealth_management",
                    contentType = "recent_more_icon"
                )
            )
            binding.flowLayout.apply {
                moreView.tvShow.rotation = if (this@FundRecentLayout.isShowMore) 90f else 270f
                setShowMore(true)
                // showAll is always the opposite of isShowMore.
                showAll = !this@FundRecentLayout.isShowMore
                setMaxLines(if (this@FundRecentLayout.isShowMore) 2 else 5)
            }
        }
        binding.tvDelete.setOnClickNotDoubleListener {
            // History is cleared only in okBack, after the user confirms the dialog.
            context.showAlertDialogWithDefaults(
                getFormattedString(R.string.Android_dialog_delete_str),
                getFormattedString(R.string.Android_alert_info),
                okBack = {
                    SearchTracker.reportClick(
                        key = "Search_start",
                        params = WealthSearchReportParams(
                            "wealth_management",
                            contentType = "recent_delete_icon"
                        )
                    )
                    WealthSearchHistory.getInstance().clearRecentSearches()
                    this.visibility = View.GONE
                    ToastHelper.showToast(resources.getString(R.string.Android_clear_success))
                },
            )
        }
    }

    fun loadRecentHistory() {
        recentHistory = WealthSearchHistory.getInstance().getRecentSearches()
        // recentHistory is never null here, so only an empty list hides the section.
        if (recentHistory.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            recentAdapter.setList(recentHistory)
            // The adapter is attached again on every non-empty load, right after its list is
            // replaced.
            binding.flowLayout.setAdapter(recentAdapter)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        onVisibleChange?.invoke()
    }

}
