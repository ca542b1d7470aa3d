/*
 * Drives a fractional-share ticker search screen. Text typed into the search header triggers
 * view-model searches, results observed from searchResultLd fill the adapter, and tapping a row
 * opens that ticker's detail page. Swipe-to-refresh restarts paging and load-more fetches the next
 * page, both using the current text. Pull-to-refresh stays disabled until the first result
 * arrives.
 */
package com.talvidor.marketmodule.fractionalshare.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.observeSafeOrNull
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.FragmentFractionalShareSearchBinding

class FractionalShareSearchFragment : AppBaseFragment<FragmentFractionalShareSearchBinding, FragmentFractionalShareSearchViewModel>(),
    OnRefreshLoadmoreListener, View.OnClickListener, OnItemClickListener {
    /**
     * Main-thread handler used only to delay search runs, so clearing all of its callbacks cancels
     * any pending search.
     */
    private val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private val mSearchRunnable: Runnable by lazy {
        Runnable { performSearch() }
    }

    override val swipeRefreshLayout: WbSwipeRefreshLayout?
        get() = swipeRefreshLazy
    /**
     * The refresh and load-more listener is attached the first time this lazy value is read.
     */
    private val swipeRefreshLazy by lazy {
        binding.swipeRefreshLayout.apply { setOnRefreshLoadmoreListener(this@FractionalShareSearchFragment) }
    }
    private val adapter by lazy {
         // Null if the fragment has no context at first access; the lazy value caches that null,
         // so later setItems calls are skipped.
         context?.let { FractionalShareSearchAdapter(it,this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Move the search header out of its layout into the action bar
        with(appActionBar) { removeAllViews();val b = this@FractionalShareSearchFragment.binding; (b.searchHeader.parent as ViewGroup).removeView(b.searchHeader);addView(b.searchHeader) }
        binding.apply {
            recyclerView.addItemDecoration(DividerItemDecoration(context, 1))
            recyclerView.layoutManager = LinearLayoutManager(context)
            (recyclerView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
            FontUtils.applyFontSize(searchInput)
            tvCancel.setOnClickListener(this@FractionalShareSearchFragment)
            searchClear.setOnClickListener(this@FractionalShareSearchFragment)
            searchInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // Each edit cancels the pending search and schedules performSearch 200 ms
                    // later, so a burst of keystrokes leaves only one delayed run.
                    mHandler.removeCallbacksAndMessages(null)
                    mHandler.postDelayed(mSearchRunnable, 200L)

                    val input = searchInput.text.toString()
                    // The clear button is shown only while the input is non-empty.
                    searchClear.visibility = if(!TextUtils.isEmpty(input)) View.VISIBLE else View.GONE
                    viewModel.search(keyword = input, isRefresh = true)
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
            // Pull-to-refresh starts disabled; the searchResultLd observer turns it on once
            // results arrive.
            swipeRefreshLayout.setEnableRefresh(false)
            recyclerView.adapter = adapter
            searchInput.requestFocus()
        }
        registerBackStackListener()
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        // isRefresh true restarts paging with the current text.
        viewModel.search(keyword = binding.searchInput.text.toString(), isRefresh = true)
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        // isRefresh false fetches the next page for the same text.
        viewModel.search(keyword = binding.searchInput.text.toString(), isRefresh = false)
    }

    /**
     * Runs from mSearchRunnable on the main looper after the 200 ms delay. It rereads the input,
     * so it searches the latest text rather than the text present when it was scheduled.
     */
    private fun performSearch() {
        val input = binding.searchInput.text.toString()
        binding.searchClear.visibility = if(!TextUtils.isEmpty(input)) View.VISIBLE else View.GONE
        viewModel.search(keyword = input, isRefresh = true)
    }


    /**
     * Observes search results for the view's lifetime; each emission replaces the adapter's items
     * and turns pull-to-refresh on.
     */
    private fun registerBackStackListener() {
        viewModel.searchResultLd.observeSafeOrNull(viewLifecycleOwner) { resp ->
            adapter?.setItems(resp)
            binding.swipeRefreshLayout.setEnableRefresh(true)
        }

    }

    /**
     * Cancel closes the whole host activity. Clear empties the input, which fires
     * afterTextChanged, hiding the clear button and searching with an empty keyword.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.tv_cancel) {
            activity?.finish()
        } else if (v.id == R.id.search_clear) {
            binding.searchInput.setText("")
        }
    }

    /**
     * Rows without tickerBase are ignored; otherwise the ticker is wrapped in TickerData to build
     * the detail URL that JumpRouter opens.
     */
    override fun onItemClick(position: Int, item: FractionalShareSearchViewData) {
        (item as? FractionalShareSearchViewData)?.tickerBase?.apply {
            JumpRouter.jump(
                view, context,
                ActionCollection.tickerDetailUrl(TickerData(this)),
            )
        }
    }

    /**
     * Focus is requested again on each resume, since onViewCreated requests it only once.
     */
    override fun onResume() {
        super.onResume()
        binding.searchInput.requestFocus()
    }


}
