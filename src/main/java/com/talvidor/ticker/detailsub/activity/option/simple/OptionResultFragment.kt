/*
 * Shows the option results for one ticker, which OptionResultViewModel loads into a RecyclerView
 * inside a ScrollableLayout. initView binds the scroll helper and then runs initData. initData
 * reads the arguments that newInstance wrote, builds the head model and the adapter, and starts
 * observing the view model before it asks for the list. Each Loaded state is cached in
 * resultItems, so the unfold toggle can render the list again without a new request. The sort
 * click and onReload both call loadOptionSimpleList with the fragment's current fields, so they
 * repeat the first request with only orderBy possibly changed.
 */
package com.talvidor.ticker.detailsub.activity.option.simple

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.OptionResultBeanItem
import com.talvidor.commonmodule.views.scollable.ScrollableLayout
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.fragment.BaseFragment
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.detailsub.activity.option.adapter.EmptyItem
import com.talvidor.ticker.detailsub.activity.option.adapter.FooterItem
import com.talvidor.ticker.detailsub.activity.option.adapter.HeadViewModel
import com.talvidor.ticker.detailsub.activity.option.adapter.OptionAdapter
import com.talvidor.ticker.detailsub.activity.option.adapter.OptionItem
import com.talvidor.ticker.detailsub.activity.option.adapter.UnfoldItem
import com.talvidor.ticker.detailsub.activity.option.viewmodel.OptionResultState
import com.talvidor.ticker.detailsub.activity.option.viewmodel.OptionResultViewModel

class OptionResultFragment : BaseFragment(), ScrollableViews.Scrollable {

    /**
     * Set in initData from the arguments. A missing ticker id makes initData return before the
     * adapter or content is set up.
     */
    private lateinit var tickerId: String
    private var direction = "call"
    private var date = ""
    private var price = ""
    private var strategy = "LONG"
    /**
     * Toggled between "POP_D" and "POP_A" by the sort row click. It is sent with every load
     * request and passed to the adapter on each render.
     */
    private var orderBy = "POP_D"
    private var isBuy = true
    private lateinit var headViewModel: HeadViewModel
    private lateinit var mAdapter: OptionAdapter
    /**
     * When false, renderResults shows only the first five results. The adapter's unfold callback
     * sets this value.
     */
    private var unfold = false
    private lateinit var rvResultList: RecyclerView
    private lateinit var tvDirection: TextView
    private lateinit var tvDirectionDes: TextView
    /**
     * The last loaded list, kept so renderResults can run again when unfold changes. It stays null
     * until the first Loaded state arrives.
     */
    private var resultItems: List<OptionResultBeanItem>? = null
    /**
     * These three single instances are added again on each render. The items list is cleared
     * first, so none of them appears twice.
     */
    private val emptyItem = EmptyItem()
    private val footerItem = FooterItem()
    private val unfoldItem = UnfoldItem()
    private val items: MutableList<ListItem> = ArrayList()

    /**
     * The ViewModel is scoped to this fragment and built with the application-wide
     * AndroidViewModelFactory. It is created on first access, which happens in setupContent.
     */
    private val viewModelLazy = lazy {
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApplication.instance)
        ViewModelProvider(this, factory).get(OptionResultViewModel::class.java)
    }

    private val viewModel: OptionResultViewModel by viewModelLazy

    companion object {

        /**
         * The keys must match the ones initData reads. Date, price and ticker id are required
         * there, while direction, strategy and isBuy have fallbacks.
         */
        fun newInstance(tickerId: String, direction: String, isBuy: Boolean, date: String, price: String, strategy: String
        ): OptionResultFragment {
            val fragment = OptionResultFragment()
            val args = Bundle()
            args.putString("KEY_TICKER_ID", tickerId)
            args.putString("KEY_DIRECTION", direction)
            args.putBoolean("KEY_IS_BUY", isBuy)
            args.putString("KEY_DATE", date)
            args.putString("KEY_PRICE", price)
            args.putString("KEY_STRATEGY", strategy)
            fragment.arguments = args
            return fragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_option_result
    }

    override fun initView() {
        rvResultList = findViewById(R.id.rvResultList)
        tvDirection = findViewById(R.id.tvDirection)
        tvDirectionDes = findViewById(R.id.tvDirectionDes)
        val scrollableLayout = findViewById<ScrollableLayout>(R.id.scrollableLayout)
        // Registers this fragment as the Scrollable, so the layout reaches the RecyclerView
        // through getScrollableView.
        scrollableLayout.helper.bind(this)
        initData()
    }

    private fun initData() {
        // If ticker id, date or price is missing, initData stops here. In that case no adapter is
        // created and no request is made.
        tickerId = arguments?.getString("KEY_TICKER_ID")
                ?: return
        date = arguments?.getString("KEY_DATE")
                ?: return
        price = arguments?.getString("KEY_PRICE")
                ?: return
        direction = arguments?.getString("KEY_DIRECTION")
                ?: "call"
        strategy = arguments?.getString("KEY_STRATEGY")
                ?: "LONG"
        // Bundle.getBoolean returns false for a missing key, so the true fallback only applies
        // when arguments itself is null.
        isBuy = arguments?.getBoolean("KEY_IS_BUY")
                ?: true
        headViewModel = HeadViewModel(isBuy, direction)
        headViewModel.orderBy = orderBy
        initAdapter()
        setupContent()
    }

    private fun initAdapter() {
        mAdapter = OptionAdapter(isBuy)
        rvResultList.layoutManager = LinearLayoutManager(context)
        rvResultList.setHasFixedSize(true)
        rvResultList.isNestedScrollingEnabled = false
        rvResultList.adapter = mAdapter
        mAdapter.setOnItemClickListener {
            // A selection goes to SimpleOptionViewModel, which is scoped to the parent fragment.
            // With no parent fragment the click does nothing.
            val selectedOptionViewModel = parentFragment?.run {
                ViewModelProvider(this)[SimpleOptionViewModel::class.java]
            }
            selectedOptionViewModel?.selectOption(it)
        }
        // Keeps the new unfold state and renders the cached results again. Before the first load,
        // resultItems is null and nothing happens.
        mAdapter.setOnUnfoldClickListener {
            unfold = it
            resultItems?.let { it1 -> renderResults(it1) }
        }
    }

    private fun setupContent() {
        showLoading()
        // The observer is tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        // States other than Empty and Loaded leave the screen as it is.
        viewModel.resultState.observe(viewLifecycleOwner) {
            if (it is OptionResultState.Empty) {
                showEmpty()
                loadingLayout.setBackgroundColor(
                    ThemeUtils.resolveThemeColor(
                        context,
                        com.talvidor.resource.R.attr.nc102
                    )
                )
            } else if (it is OptionResultState.Loaded) {
                showContent()
                resultItems = it.data
                renderResults(it.data)
            }
        }
        viewModel.loadOptionSimpleList(tickerId, direction, orderBy, date, price, strategy)
        // The heading joins the buy or sell word with the call or put label. For calls the
        // description depends on isBuy. Any direction other than "call" gets the same description
        // for both buy and sell.
        val actionStr =
            tvDirection.context.getString(if (isBuy) R.string.ZX_MNCC_1121_1024 else R.string.ZX_MNCC_1121_1025)
        if (direction == "call") {
            tvDirection.text =
                actionStr + tvDirection.context.getString(R.string.Option_Simple_Trade_1018)
            if (isBuy) {
                tvDirectionDes.text =
                    tvDirectionDes.context.getString(R.string.Option_Simple_Trade_1020)
            } else {
                tvDirectionDes.text =
                    tvDirectionDes.context.getString(R.string.Option_Simple_Trade_1066)
            }

        } else {
            tvDirection.text =
                actionStr + tvDirection.context.getString(R.string.Option_Simple_Trade_1019)
            tvDirectionDes.text =
                tvDirectionDes.context.getString(R.string.Option_Simple_Trade_1021)
        }
        findViewById<View>(R.id.rl_sort_layout).visibility =
            View.GONE
        // Each click flips the order, recolours the arrows and requests the list again. This
        // happens without showLoading, so the old rows stay until the new state arrives.
        findViewById<View>(R.id.rl_sort_layout).setOnClickListener {
            orderBy = if (orderBy == "POP_D") {
                "POP_A"
            } else {
                "POP_D"
            }
            updateSortIcons(orderBy)
            viewModel.loadOptionSimpleList(tickerId, direction, orderBy, date, price, strategy)
        }
    }

    /**
     * The active direction is coloured nc401 and the other nc312. Any value other than "POP_A" is
     * treated as descending.
     */
    private fun updateSortIcons(s: String) {
        if (s == "POP_A") {
            findViewById<IconFontTextView>(R.id.iv_up_sort)?.setTextColor(
                ThemeUtils.resolveThemeColor(
                    context,
                    com.talvidor.resource.R.attr.nc401
                )
            )
            findViewById<IconFontTextView>(R.id.iv_down_sort)?.setTextColor(
                ThemeUtils.resolveThemeColor(
                    context,
                    com.talvidor.resource.R.attr.nc312
                )
            )
        } else {
            findViewById<IconFontTextView>(R.id.iv_up_sort)?.setTextColor(
                ThemeUtils.resolveThemeColor(
                    context,
                    com.talvidor.resource.R.attr.nc312
                )
            )
            findViewById<IconFontTextView>(R.id.iv_down_sort)?.setTextColor(
                ThemeUtils.resolveThemeColor(
                    context,
                    com.talvidor.resource.R.attr.nc401
                )
            )
        }
    }

    /**
     * For example, eight results while folded give five OptionItems, the unfold row and the
     * footer, seven rows in all. Unfolded, they give ten rows. Exactly five results give five rows
     * plus the footer, with no unfold row. An empty list gives the empty row and the footer.
     */
    private fun renderResults(resultItems: List<OptionResultBeanItem>) {
        items.clear()
        if (resultItems.isEmpty()) {
            items.add(emptyItem)
            items.add(footerItem)
        } else {
            // Only the first five results are shown until the list is unfolded
            if (!unfold) {
                items.addAll(resultItems.map { OptionItem(it) }.take(5))
            } else {
                items.addAll(resultItems.map { OptionItem(it) })
            }
            if (resultItems.size > 5) {
                unfoldItem.unfold = unfold
                items.add(unfoldItem)
            }
            items.add(footerItem)
        }
        mAdapter.setData(items, orderBy)
    }

    /**
     * Shows loading and repeats the request with the current orderBy, so a chosen sort survives a
     * reload.
     */
    override fun onReload() {
        super.onReload()
        showLoading()
        viewModel.loadOptionSimpleList(tickerId, direction, orderBy, date, price, strategy)
    }

    /**
     * rvResultList is lateinit, so calling this before initView throws.
     */
    fun getRecyclerView(): RecyclerView {
        return rvResultList
    }

    override fun getScrollableView(): View {
        return getRecyclerView()
    }

}
