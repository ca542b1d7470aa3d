/*
 * Shows a grid of hot-rank live sessions with pull-to-refresh and load-more. requestData asks
 * LiveSquareViewModel to load; its callbacks choose the empty, content or error state and close
 * the refresh layout, while the list itself arrives through the hotRankList observer, which
 * updates the adapter and diffs it against a kept snapshot. Layout changes of the root and
 * configuration changes both lead to refreshSpanCount, which sets the column count from the root's
 * measured width.
 */
package com.talvidor.dynamicmodule.live.fragment

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveHotRankResponse
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.recycler.dispatchDiff
import com.talvidor.dynamicmodule.databinding.FragmentLiveSquareLayoutBinding
import com.talvidor.dynamicmodule.live.adapter.LiveHotRankAdapter
import com.talvidor.dynamicmodule.live.adapter.maxWidth
import com.talvidor.dynamicmodule.live.adapter.spacing
import com.talvidor.dynamicmodule.live.viewmodel.LiveSquareViewModel
import com.talvidor.resource.R

class LiveSquareFragment : AppBaseFragment<FragmentLiveSquareLayoutBinding, LiveSquareViewModel>() {

    private val adapter by lazy { LiveHotRankAdapter(viewModel.hotRankList.value.orEmpty()) }
    private val itemDecoration by lazy { ItemDecoration() }

    override fun getLoadingResId() = R.drawable.bg_live_square_svg

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.liveRecycler.addItemDecoration(itemDecoration)
        binding.liveRecycler.adapter = adapter
        binding.liveRefreshLayout.setOnRefreshListener { -> onRefresh() }
        binding.liveRefreshLayout.setOnLoadmoreListener { onLoadMore(it) }
        binding.root.addOnLayoutChangeListener {
                _, _, _, _, _, _, _, _, _ ->
            onLayoutChanged()
        }
    }

    private fun onRefresh() {
        requestData(false)
    }

    private fun onLoadMore(refreshLayout: RefreshLayout?) {
        requestData(true)
    }

    private fun onLayoutChanged() {
        refreshSpanCount()
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel.bindLifecycle2(viewLifecycleOwner)
        viewModel.messageReceived.observe(viewLifecycleOwner) {
            requestData(false)
        }
        val oldData = mutableListOf<LiveHotRankResponse>()
        viewModel.hotRankList.observe(viewLifecycleOwner) {
            // setList runs only when the list differs, but the diff below is dispatched on every
            // emission, matching items by sessionId and their contents by liveStatus.
            if (adapter.data != it) {
                adapter.setList(it)
            }
            binding.liveRecycler.dispatchDiff(
                oldData,
                it,
                { old, new -> old.sessionId == new.sessionId },
                { new, old -> new.liveStatus == old.liveStatus }
            )
            // Copies the contents rather than keeping the reference, so the next emission is
            // diffed against what is shown now.
            oldData.clear()
            oldData.addAll(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // The full-screen loading state appears only when nothing is shown yet; otherwise existing
        // items stay visible while the refresh runs.
        if (adapter.data.isEmpty()) {
            showLoading()
        }
        requestData(false)
    }

    private fun requestData(loadMore: Boolean) {
        // A load-more request only goes out while the refresh layout is loading.
        if (!binding.liveRefreshLayout.isLoading && loadMore) {
            return
        }
        // On success the page state follows the adapter, both the refresh and load-more indicators
        // are closed whichever was active, and load-more stays enabled only while the response
        // reports hasMore.
        viewModel.loadHotRank(loadMore, {
            if (adapter.data.isEmpty()) {
                showEmpty()
            } else {
                showContent()
            }
            binding.liveRefreshLayout.finishRefresh()
            binding.liveRefreshLayout.finishLoadMore()
            binding.liveRefreshLayout.setEnableLoadMore(it.hasMore)
        }, { _, _ ->
            if (adapter.data.isEmpty()) {
                showError { requestData(false) }
            }
            binding.liveRefreshLayout.finishRefresh()
            binding.liveRefreshLayout.finishLoadMore()
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A one-shot listener waits for the next layout of the root, removes itself and then
        // recomputes the columns from the new measured width.
        binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                refreshSpanCount()
            }
        })
    }

    private fun refreshSpanCount() {
        val layoutManager = binding.liveRecycler.layoutManager as? GridLayoutManager ?: return
        if (BaseApplication.instance.isCnLegacy()) {
            // Example, assuming itemWith is 200 px: a 900 px root is not over 1000 but is over
            // 800, so it gets 4 columns and the list is narrowed to 800 px; a root of 400 px or
            // less keeps 2 columns at MATCH_PARENT.
            val itemWith = maxWidth + spacing
            val spanCount =
                if (binding.root.measuredWidth > itemWith * 5) {
                    5
                } else if (binding.root.measuredWidth > itemWith * 4){
                    4
                } else if (binding.root.measuredWidth > itemWith * 3){
                    3
                } else {
                    2
                }
            val targetWidth = if (binding.root.measuredWidth > itemWith * 2) {
                itemWith * spanCount
            } else {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
            if (targetWidth != binding.liveRecycler.layoutParams.width) {
                binding.liveRecycler.layoutParams = binding.liveRecycler.layoutParams.apply {
                    width = targetWidth
                }
            }
            // A changed span count is followed by notifyDataSetChanged so every item is rebound
            // for the new grid; an unchanged count skips the rebind.
            if (layoutManager.spanCount != spanCount) {
                layoutManager.spanCount = spanCount
                adapter.notifyDataSetChanged()
            }
        } else {
            // Orientation is read from the system Resources, not the fragment's configuration; in
            // landscape the width is split into 182-dp slots, and a width holding fewer than two
            // still gets 2 columns.
            val newSpanCount =
                if (Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    (binding.root.measuredWidth / 182.dpToPx()).coerceAtLeast(2)
                } else {
                    2
                }
            if (layoutManager.spanCount != newSpanCount) {
                layoutManager.spanCount = newSpanCount
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Gives every item 6 dp on each side and 11 dp below, with no top offset, so neighbouring
     * columns sit 12 dp apart.
     */
    private class ItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            itemPosition: Int,
            parent: RecyclerView
        ) {
            outRect.right = 6.dpToPx()
            outRect.left = 6.dpToPx()
            outRect.bottom = 11.dpToPx()
        }
    }
}
