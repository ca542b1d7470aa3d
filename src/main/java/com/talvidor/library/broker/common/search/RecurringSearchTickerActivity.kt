/*
 * Shows a search screen for picking a ticker for a recurring order. Text changes are debounced on
 * a main-thread handler and then sent as a refresh to the view model. Pull-to-refresh and
 * load-more call the same search, and the observed result list fills the adapter. Tapping a ticker
 * opens the recurring place-order screen for the account's broker and closes this one.
 */
package com.talvidor.library.broker.common.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.RecurringPlaceOrderActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.RecurringTradeSearchBinding
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation
import com.talvidor.library.trade.framework.annotation.TypeAnnotation
import com.talvidor.library.trade.framework.common.TradePage
import com.talvidor.library.trade.views.decoration.SpacingItemDecoration
import com.talvidor.library.tradenetwork.bean.AccountInfo

@TypeAnnotation
@ScopedTypeAnnotation(TradePage.Search)
class RecurringSearchTickerActivity : TradeBaseActivityV2<RecurringTradeSearchBinding, RecurringSearchViewModel>(),
    View.OnClickListener, OnRefreshLoadmoreListener, TickerClickListener {
    /**
     * Used only to post and cancel the debounced search runnable.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Copied into the view model in initViewModel. The view model's request model reads it once,
     * on the first search, so it must be set before any search runs.
     */
    var account: AccountInfo = AccountInfo()
    /**
     * Lazy, so the refresh and load-more listener is attached the first time the layout is used.
     */
    private val refreshLayout: WbSwipeRefreshLayout by lazy {
        binding.swipeRefreshLayout.apply { setOnRefreshLoadmoreListener(this@RecurringSearchTickerActivity) }
    }

    override fun getSwipeRefreshLayout(): WbSwipeRefreshLayout = refreshLayout

    private val adapter: SearchResultAdapter by lazy { SearchResultAdapter(this, this) }
    private val searchRunnable = Runnable { performSearch(this) }

    override fun initViewModel() {
        super.initViewModel()
        viewModel.account = account
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar.removeAllViews()
        (binding.searchHeader.parent as ViewGroup).removeView(binding.searchHeader)
        actionBar.addView(binding.searchHeader)
        binding.recyclerView.addItemDecoration(SpacingItemDecoration(this, 1))

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val itemAnimator = binding.recyclerView.itemAnimator as? DefaultItemAnimator
        // Turning off change animations stops rebound rows from cross-fading when the list is
        // replaced.
        itemAnimator?.supportsChangeAnimations = false

        FontUtils.applyFontSize(binding.searchInput)

        binding.tvCancel.setOnClickListener(this)
        binding.searchClear.setOnClickListener(this)
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(etText: Editable) {
                // Clears every pending callback on this handler, so only the latest keystroke's
                // search survives.
                handler.removeCallbacksAndMessages(null)
                // The search runs once typing pauses for 200 ms, and always as a refresh, so paging
                // starts over for each keyword.
                handler.postDelayed(searchRunnable, 200)
            }

            override fun beforeTextChanged(etText: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        // Load-more stays off until the first results arrive, so it cannot page before a first
        // search.
        binding.swipeRefreshLayout.setEnableLoadmore(false)
        binding.recyclerView.adapter = adapter
        binding.searchInput.requestFocus()

        observeSearchResults()
    }

    private fun performSearch(activity: RecurringSearchTickerActivity) {
        val keyword = activity.binding.searchInput.text.toString()
        // The clear button is shown only while there is text to clear.
        activity.binding.searchClear.visibility = if (TextUtils.isEmpty(keyword)) View.GONE else View.VISIBLE
        activity.viewModel.search(keyword, true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        // A pull-to-refresh starts over from the first page for the keyword now in the input.
        viewModel.search(binding.searchInput.text.toString(), true)
    }

    override fun onLoadmore(refreshLayout: RefreshLayout?) {
        // Asks for the next page using the cursor from the last page received.
        viewModel.search(binding.searchInput.text.toString(), false)
    }

    private fun observeSearchResults() {
        viewModel.results.observe(this) {
            adapter.setItems(it)
            // Any delivered result list, even an empty one, enables load-more from then on.
            binding.swipeRefreshLayout.setEnableLoadmore(true)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> finish()
            // Clearing the text fires afterTextChanged, so a debounced search with an empty
            // keyword follows and hides the clear button.
            R.id.search_clear -> binding.searchInput.setText("")
        }
    }

    override fun onTickerClick(position: Int, item: SearchItem) {
        // Items without a ticker cannot be ordered, so the tap is ignored.
        if (item.tickerBase == null) {
            return
        }
        RecurringPlaceOrderActivityLauncher.startActivity(this, item.tickerBase, account.brokerId)
        // The search screen is closed once the order screen has been started.
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Focus goes back to the input each time the screen returns to the foreground.
        binding.searchInput.requestFocus()
    }
}
