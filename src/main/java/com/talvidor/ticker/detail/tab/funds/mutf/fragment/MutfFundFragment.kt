/*
 * Shows a mutual fund's net worth history, its performance rows and its transaction rules for a
 * TickerKey passed in the arguments. newInstance stores the key, initParameter reads it, and
 * createPresenter passes it to the presenter. The presenter therefore gets a null key if it is
 * created before initParameter runs. setupViews starts presenter.loadData only when a ticker id
 * exists, and the presenter reports back through the show and empty callbacks, which fill or hide
 * each list. Separately, real-time quote data updates the currency symbol in the net worth header
 * while the view is alive.
 */
package com.talvidor.ticker.detail.tab.funds.mutf.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NetWorthHistoryListBean
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.common.data.TickerViewModel
import com.talvidor.ticker.databinding.FragmentQuotesFundBinding
import com.talvidor.ticker.detail.tab.funds.mutf.presenter.MutfPresenter
import com.talvidor.ticker.detail.tab.funds.net.adapter.NetWorthHistoryAdapter
import com.talvidor.ticker.detail.tab.funds.performance.adapter.PerformanceAdapter
import com.talvidor.ticker.detailsub.activity.fund.NetWorthHistoryActivity

class MutfFundFragment : BaseViewBindingFragment<FragmentQuotesFundBinding, MutfPresenter>(),
    MutfPresenter.MutfView {

    private var tickerKey: TickerKey? = null
    /**
     * The adapter holds this same list, so new data is copied into it in place and then announced
     * with notifyDataSetChanged.
     */
    private val netWorthHistory: ArrayList<NetWorthHistoryListBean> = ArrayList()
    private val netWorthAdapter: NetWorthHistoryAdapter = NetWorthHistoryAdapter(netWorthHistory)
    private val performanceAdapter = PerformanceAdapter()

    fun inflateQuotesBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentQuotesFundBinding = FragmentQuotesFundBinding.inflate(inflater, parent, attachToParent)

    override fun createPresenter(): MutfPresenter {
        return MutfPresenter(tickerKey)
    }

    override fun initParameter() {
        super.initParameter()
        arguments?.let {
            // On API 33 and above the typed lookup is used. Older versions read the value untyped,
            // and anything that is not a TickerKey becomes null.
            val key = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("key_ticker_id", TickerKey::class.java)
            } else {
                @Suppress("DEPRECATION")
                val deprecatedTickerKey = it.getSerializable("key_ticker_id")
                if (deprecatedTickerKey is TickerKey) {
                    deprecatedTickerKey
                } else {
                    null
                }
            }
            // A missing or wrongly typed argument leaves tickerKey null, which later hides the
            // content in setupViews.
            key?.let {
                tickerKey = it
            }
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentQuotesFundBinding {
        return inflateQuotesBinding(inflater, parent, attachToParent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider is keyed by tickerId, which may be null here.
        TickerRealTimeProviderHelper.createProviderFromContext(
            view.context,
            tickerKey?.tickerId,
            TickerViewModel::class.java
        )
        .realTimeLiveData
        .observe(viewLifecycleOwner) {
            // A null currency code is passed on as an empty string.
            netWorthAdapter.setHeaderText(getFormattedString(R.string.Funds_Trd_Prf_2029, CurrencyUtils.getCurrencySymbol(it.currencyCode ?: "")))
        }
    }

    override fun setupViews() {
        hideActionBar()
        showContent()
        viewBinding.recyclerViewNetWorth.layoutManager = LinearLayoutManager(context)
        viewBinding.recyclerViewNetWorth.adapter = netWorthAdapter
        val dividerItemDecoration = DividerItemDecoration(context, RecyclerView.VERTICAL)
        // No divider is drawn under the last row.
        dividerItemDecoration.setShowLastDivider(false)
        viewBinding.recyclerViewNetWorth.addItemDecoration(dividerItemDecoration)

        viewBinding.recyclerViewPerformance.layoutManager = LinearLayoutManager(context)
        viewBinding.recyclerViewPerformance.adapter = performanceAdapter

        viewBinding.llFundNetWorthHistoryMore.setOnClickListener {
            // A tap does nothing when there is no ticker id. Otherwise the id is sent as an extra
            // under the same key name that this fragment uses for its TickerKey argument.
            val tickerId = tickerKey?.tickerId
            tickerId?.let {
                val intent = Intent(context, NetWorthHistoryActivity::class.java)
                intent.putExtra(
                    "key_ticker_id",
                    tickerId
                )
                context?.startActivity(intent)
            }
        }

        // Example: a tickerId of "" or null hides the rules view and both lists and never calls
        // loadData, so none of the show callbacks are expected.
        if (tickerKey?.tickerId.isNullOrEmpty()) {
            viewBinding.transactionRulesViewFund.visibility = View.GONE
            viewBinding.recyclerViewNetWorth.visibility = View.GONE
            viewBinding.recyclerViewPerformance.visibility = View.GONE
        } else {
            viewBinding.transactionRulesViewFund.tickerId = tickerKey?.tickerId
            presenter.loadData()
        }
    }

    override fun showNetWorthHistory(listData: MutableList<NetWorthHistoryListBean>) {
        // Inserts a header at index 0 of the caller's list with viewType 1. netWorthHistory is
        // cleared first, so a second call replaces the previous rows.
        listData.add(0, NetWorthHistoryListBean(null, "", "", "").apply {
             // header item
             viewType = 1
        })
        // The "more" row and the section title stay hidden until history data arrives.
        viewBinding.llFundNetWorthHistoryMore.visibility = View.VISIBLE
        viewBinding.tvFundNetWorthHistoryTitle.text=getText(R.string.Android_fund_net_worth_history)
        viewBinding.tvFundNetWorthHistoryTitle.visibility=View.VISIBLE
        netWorthHistory.clear()
        netWorthHistory.addAll(listData)
        netWorthAdapter.notifyDataSetChanged()
    }

    override fun showNetWorthEmpty() {
        // Only the list is hidden. A "more" row or title shown by an earlier history result stays
        // visible.
        viewBinding.recyclerViewNetWorth.visibility = View.GONE
    }

    override fun showPerformance(listData: List<ListItem>) {
        // Items are replaced and the whole list is redrawn. An empty list is not hidden here.
        // Hiding is left to showPerformanceEmpty.
        performanceAdapter.setItems(listData)
        performanceAdapter.notifyDataSetChanged()
    }

    override fun showPerformanceEmpty() {
        viewBinding.recyclerViewPerformance.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun newInstance(tickerKey: TickerKey): MutfFundFragment {
            val args = Bundle()
            args.putSerializable("key_ticker_id", tickerKey)
            val fragment = MutfFundFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
