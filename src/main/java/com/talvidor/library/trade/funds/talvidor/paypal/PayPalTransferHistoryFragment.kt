/*
 * Shows a paged list of PayPal transfer orders with pull-to-refresh and load-more. onViewCreated
 * attaches the list and asks the view model for data. observePageState then receives each page:
 * the first page replaces the list and later pages are appended, after which the refresh and
 * load-more indicators stop and load-more stays on only while more pages exist. Tapping an
 * incoming order opens a deposit detail fragment, and any other order opens a web page built from
 * accountId and the order id. accountId and accountNo are read when the view model is built, so
 * they need to be set before that.
 */
package com.talvidor.library.trade.funds.talvidor.paypal

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentWarnIgnore
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentPaypalTransferHistoryBinding
import com.talvidor.library.trade.databinding.ItemPaypalTransferHistoryHeadeViewBinding
import com.talvidor.library.trade.funds.talvidor.BaseFundTransferFragment
import com.talvidor.library.trade.funds.talvidor.paypal.adapter.PayPalTransferHistoryAdapter
import com.talvidor.library.trade.funds.talvidor.paypal.viewmodel.PayPalTransferHistoryViewModel

/**
 * PayPal transfer history
 */
class PayPalTransferHistoryFragment :
    BaseFundTransferFragment<FragmentPaypalTransferHistoryBinding, PayPalTransferHistoryViewModel>(),
    FragmentWarnIgnore {

    /**
     * Divider of space 1 in the zx006 theme color; position 0 gets no top gap, each later position
     * gets 12dp above it, and no position gets bottom space.
     */
    private val dividerDecoration by lazy {
        SpaceItemDecoration.Builder(context)
            .setSpaceProvider(object : SpaceItemDecoration.SpaceProvider {
                override fun getTopSpace(position: Int, parent: RecyclerView): Int {
                    return if (position == 0) 0 else 12.dpToPx()
                }

                override fun getBottomSpace(position: Int, parent: RecyclerView): Int {
                    return 0
                }
            })
            .setSpace(1)
            .setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006))
            .build()
    }

    /**
     * Passed to the view model, where null becomes 0, and to both detail targets on item click.
     */
    var accountId: Long? = null

    /**
     * Built on first access, which is in setupRecyclerView; inflating the header reads binding, so
     * that first access must come after the view binding exists.
     */
    private val adapter by lazy {
        PayPalTransferHistoryAdapter().apply {
            addHeaderView(
                ItemPaypalTransferHistoryHeadeViewBinding.inflate(
                    layoutInflater,
                    binding.recyclerView,
                    false
                ).root
            )
            setOnItemClickListener { _, view, position ->
                val item = getItem(position)
                // Only an exact match with the IN string opens the deposit detail; any other
                // direction, null included, goes to the web page.
                if (item.direction == PayPalDirection.IN.direction) {
                    FragmentJump.jumpToFragment(
                        context, view, PayPalDepositDetailFragmentLauncher.newInstance(
                            item.id,
                            accountId,
                            false,
                            true,
                            false
                        )
                    )
                } else {
                    // Nothing opens if the fragment has no activity at that moment.
                    activity?.let {
                        JumpRouter.jump(
                            it, ActionCollection.wrapUrl(
                                String.format(
                                    HelpFaqUrl.PAYPAL_WITHDRAW_DETAIL.toUrl(),
                                    accountId,
                                    item.id
                                ), ""
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Handed to the view model constructor together with accountId.
     */
    var accountNo: String? = null

    /**
     * The factory turns a null accountId into 0L before building the view model.
     */
    override fun getCustomViewModel() = getViewModel(PayPalTransferHistoryViewModel::class.java, "") {
        PayPalTransferHistoryViewModel(accountId.orElse(0L), accountNo)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and decoration are attached before loadData, so the first page has a list to
        // land in.
        setupRecyclerView()
        viewModel.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The lazy decoration object outlives the view, so it is detached from the old
        // RecyclerView before that view goes away.
        binding.recyclerView.removeItemDecoration(dividerDecoration)
    }

    override fun setupTitleBar() {
        // The title is set only while firstLoad is true.
        if (firstLoad) {
            super.setupTitleBar()
            actionBar.appTitleTv.text = R.string.Withdepo_Amt_Fnd_1003.getFormattedString()
        }
    }

    override fun initViews() {
        super.initViews()
        binding.refreshView.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.refreshData()
            }

            override fun onLoadmore(refreshLayout: RefreshLayout) {
                viewModel.loadMore()
            }
        })
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.data.observeSafe(this) { data ->
            if (data.isFirst) {
                adapter.setList(data.data)
            } else {
                data.data?.let {
                    adapter.addData(it)
                }
            }
            // Both indicators are stopped whichever action started the load. For example, a page
            // with hasMore false turns off load-more, so onLoadmore no longer fires until a page
            // with hasMore true arrives.
            binding.refreshView.finishRefresh()
            binding.refreshView.finishLoadmore()
            binding.refreshView.setEnableLoadmore(data.hasMore)
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = this@PayPalTransferHistoryFragment.adapter
            addItemDecoration(dividerDecoration)
        }
    }

    /**
     * Also stops the indicators when the page state switches to content.
     */
    override fun showContent() {
        super.showContent()
        binding.refreshView.finishRefresh()
        binding.refreshView.finishLoadmore()
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Statistics start and end on visibility only once firstLoad is false.
        if (!firstLoad) {
            startStatistics()
        }
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        if (!firstLoad) {
            endStatistics()
        }
    }

    override fun getPageName(): String {
        return "Account_transfer_history_paypal"
    }

    /**
     * Read by setupTitleBar and by both visibility callbacks; it starts as true.
     */
    var firstLoad = true
}
