/*
 * Shows a horizontal list of market tickers with an edit footer, and keeps its own visibility in
 * step with whether the list has data. On first attach with a lifecycle owner, it observes the
 * view model's ticker data and links resume and pause events to refreshing and pausing realtime
 * prices. Pull refresh, reset and dismiss callbacks drive the same view model. The view model is
 * looked up lazily and may be null, so every call on it does nothing when no store owner is found.
 */
package com.talvidor.mainTab.header

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.transition.TransitionManager
import com.talvidor.core.framework.baseui.interfaces.Dismissible
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.dynamicmodule.databinding.ItemHeaderMarketEditLayoutBinding
import com.talvidor.dynamicmodule.databinding.ViewHeaderChildMarketLayoutBinding
import com.talvidor.mainTab.fragment.EditIndexFragment

/**
 * Feed市场指数
 */
class FeedHeaderChildMarketView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PullRefreshCallback, Dismissible {

    private val binding by lazy {
        ViewHeaderChildMarketLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    var visibleChanged: (Boolean) -> Unit = {}

    /**
     * This flag guards onAttachedToWindow so observers are registered once; calling setAdd(true)
     * beforehand skips registration entirely.
     */
    private var dataRequested = false


    private val footerBinding by lazy {
        ItemHeaderMarketEditLayoutBinding.inflate(LayoutInflater.from(context)).apply {
            // The footer opens EditIndexFragment only after AccountUtils.checkLoggedIn passes.
            root.setOnClickListener {
                if (AccountUtils.checkLoggedIn(true)) {
                    context.jumpToFragment(null, EditIndexFragment())
                }
            }
        }
    }

    private val marketAdapter: MarketHeaderAdapter by lazy {
        MarketHeaderAdapter().apply { addFooterView(footerBinding.root, orientation = 0) }
    }

    private val viewModel: FeedHeaderChildViewModel? by lazy {
        val owner = getViewModelStoreOwner()
        owner?.getViewModel(FeedHeaderChildViewModel::class.java, "", null)
    }

    /**
     * Reading the lazy binding here inflates the layout into this view during construction.
     */
    init {
        binding.recyclerView.run {
            adapter = marketAdapter
            DensityUtils.setupRecyclerView(this)
        }
    }

    fun setAdd(add: Boolean) {
        dataRequested = add
    }

    override fun onReset() {
        //页面不可见 停止刷新
        viewModel?.pause()
    }

    override fun setVisibility(visibility: Int) {
        val beforeVisible = this.visibility
        val afterVisible = visibility
        // The callback fires only when the flag value changes: GONE to INVISIBLE still reports
        // false, while VISIBLE to VISIBLE reports nothing.
        val needNotify = afterVisible != beforeVisible
        super.setVisibility(visibility)
        if (needNotify) {
            visibleChanged(this.visibility == VISIBLE)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (dataRequested) {
            return
        }
        // dataRequested is set only when an owner exists, so a later attach with an owner still
        // registers the data, resume and pause observers.
        findViewTreeLifecycleOwner()?.let {
            dataRequested = true
            // Each emission replaces the adapter list. If visibility disagrees with emptiness, it
            // animates the parent and flips this view: three tickers while GONE becomes VISIBLE,
            // and an empty list while VISIBLE becomes GONE. An empty list while GONE changes
            // nothing.
            viewModel?.data?.observe(it) { tickerList ->
                marketAdapter.setList(tickerList.toList())
                //如果列表有数据 但是隐藏。同时visible状态对齐
                if ((this@FeedHeaderChildMarketView.visibility == VISIBLE) != tickerList.isNotEmpty()) {
                    (parent as? ViewGroup)?.let {
                        TransitionManager.beginDelayedTransition(it)
                    }
                    this@FeedHeaderChildMarketView.visibility =
                        if (tickerList.isEmpty()) View.GONE else View.VISIBLE
                }
            }
        }
        findViewTreeLifecycleOwner()?.let {
            it.observeOnEvent(Lifecycle.Event.ON_RESUME) {
                viewModel?.refreshRealtimePrices()
            }
        }
        findViewTreeLifecycleOwner()?.let {
            it.observeOnEvent(Lifecycle.Event.ON_PAUSE) {
                viewModel?.pause()
            }
        }

    }

    override fun pullRefresh(refreshData: Any?) {
        // Release runs before the fresh realtime price request, and both are skipped when the view
        // model is null.
        viewModel?.release()
        viewModel?.refreshRealtimePrices()
    }

    override fun onDismiss() {
        viewModel?.resume()
    }

}
