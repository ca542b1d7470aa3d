/*
 * Shows a horizontal, snapping list of hot popular sections that either takes a fixed height or
 * collapses to zero height. setData keeps the last non-empty list in popularList and passes it to
 * IdeaHotPopularAdapter. While nothing is cached, onDismiss starts loadHotPopularList, which shows
 * a shimmer, fetches through SquareHotSubjectModel and passes the result back into setData. A
 * failed fetch shows a retry button only while nothing is cached.
 */
package com.talvidor.dynamicmodule.community.idea.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.Dismissible
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.framework.baseui.views.loading.setRetryText
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.snap.StartSnapHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.model.HotPopularSection
import com.talvidor.dynamicmodule.community.model.ListSection
import com.talvidor.dynamicmodule.community.idea.feed.IdeaHotPopularAdapter
import com.talvidor.dynamicmodule.databinding.ItemIdeaHotPopularListViewBinding
import com.talvidor.mainTab.model.SquareHotSubjectModel

class ItemIdeaHotPopularListView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : ConstraintLayout(context, attributeSet),
    ItemView<HotPopularSection>,Dismissible {

    private val adapter = IdeaHotPopularAdapter()
    private val binding: ItemIdeaHotPopularListViewBinding by lazy {
        ItemIdeaHotPopularListViewBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    private val snapHelper = StartSnapHelper(dpToPx(13))
    /**
     * Last non-empty list shown. setData never replaces it with null or empty input, so it
     * survives an empty update, and onDismiss and the failure callback both check it before
     * acting.
     */
    private var popularList: List<ListSection<out PositionItem>>? = null

    init {
        binding.hotPopularListView.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(DividerDecoration.DividerBuilder(context).setSpace(dpToPx(12)).setColor(0).build())
            setPadding(dpToPx(12), dpToPx(24), dpToPx(12), dpToPx(24))
            // Lets the first and last cards scroll into the 12dp side padding instead of being
            // clipped at it.
            clipToPadding = false
            adapter = this@ItemIdeaHotPopularListView.adapter
        }
        snapHelper.attachToRecyclerView(binding.hotPopularListView)
        val extra = binding.loadingLayout.shimmerLoadingView
        extra?.setPadding(0, 0, 0, 0)
    }


    override fun setData(data: HotPopularSection?) {
        data?.hotPopularList?.let {
            if(it.isNotEmpty()) {
                popularList = it
            }
        }
        popularList?.takeIf { it.isNotEmpty() }?.let {
            hideLoadingState()
            adapter.setList(it)
            // Assigning layoutParams back, instead of only changing its height, makes the view
            // request a new layout with the 294dp height.
            layoutParams = layoutParams.apply {
                height = dpToPx(294)
            }
        } ?: run {
            // With nothing to show, the whole row collapses to zero height instead of leaving a
            // blank gap.
            layoutParams = layoutParams.apply {
                height = 0
            }
        }
    }

    /**
     * The success callback writes popularList directly, so a null or empty response clears the
     * cache. setData then collapses the row to zero height without calling hideLoadingState.
     */
    private fun loadHotPopularList() {
        showLoadingState()
        SquareHotSubjectModel(
            success = {
                popularList = it?.hotPopularList
                setData(it)
            },
            failure = { _, msg ->
                // Only show the error state when nothing has been loaded yet
                if (!popularList.isNullOrEmpty()) {
                    // Keeps the list already on screen instead of replacing it with the error
                    // view.
                    return@SquareHotSubjectModel
                }
                binding.loadingLayout.showErrorWithRetry(
                    binding.loadingLayout.setRetryText(msg), true
                ) {
                    loadHotPopularList()
                }
            }
        ).load()
    }

    private fun showLoadingState() {
        binding.loadingLayout.showShimmer(R.drawable.ic_hot_popular_loading)
        binding.loadingLayout.visibility = View.VISIBLE
        binding.hotPopularListView.visibility = View.GONE
    }

    private fun hideLoadingState() {
        binding.loadingLayout.hideAll()
        binding.hotPopularListView.visibility = View.VISIBLE
    }


    override fun onReset() {
    }

    /**
     * Fetches only while nothing is cached, so further dismiss calls after a successful load do
     * not fetch again.
     */
    override fun onDismiss() {
        if (popularList.isNullOrEmpty()) {
            loadHotPopularList()
        }
    }

    override fun setStyle(res: Int) {
    }

    override fun setActionListener(listener: ActionListener?) {
    }

}
