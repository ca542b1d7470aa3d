/*
 * Shows a paged list of fund records for one account, with pull-to-refresh and pull-up load-more.
 * The caller must call setAccount and setAccountId before the view model and adapter are first
 * built, because both take these values as constructor arguments. onViewCreated attaches the list
 * and then requests the first load. The swipe and load-more gestures call into the view model. Two
 * observers feed the results back: the loading flag drives the spinner, and each data emission
 * replaces the adapter's list.
 */
package com.talvidor.library.trade.funds.talvidor.record.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration
import com.talvidor.library.trade.databinding.FragmentTalvidorAccountFundsRecordLayoutBinding
import com.talvidor.library.trade.funds.talvidor.record.fragment.adapter.TalvidorAccountTransferAdapter
import com.talvidor.library.trade.funds.talvidor.record.viewmodel.TalvidorAccountFundsRecordViewModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.resource.R

class TalvidorAccountFundsRecordFragment : AppBaseFragment<FragmentTalvidorAccountFundsRecordLayoutBinding, TalvidorAccountFundsRecordViewModel>() {

    /**
     * 列表分隔
     */
    private val itemDecoration by lazy {
        // The decoration is built once per fragment and reused across view recreations, so
        // onDestroyView removes it from the list being torn down.
        SpaceItemDecoration.Builder(context)
                .setSpaceProvider(object : SpaceItemDecoration.SpaceProvider{
                    override fun getTopSpace(position: Int, parent: RecyclerView?): Int {
                        // The first row gets no top gap, and every later row gets 12 dp; for
                        // example, position 0 gives 0 and position 3 gives 12.dpToPx().
                        return if(position == 0) 0 else 12.dpToPx()
                    }
                    override fun getBottomSpace(position: Int, parent: RecyclerView?): Int {
                        return 0
                    }
                })
                .setSpace(1)
                .setColor(ThemeUtils.resolveThemeColor(context,R.attr.zx006))
                .build()
    }

    private var account:AccountInfo? = null
    fun setAccount(account: AccountInfo?) {
        this.account = account
    }

    /**
     * Returns the stored account, which becomes the first constructor argument of both the view
     * model and the adapter.
     */
    fun isParentBackStacked(): AccountInfo? {
         return account
    }

    private var accountId:String = ""
    fun setAccountId(accountId: String) {
        this.accountId = accountId
    }

    /**
     * Returns the stored account ID, which becomes the second constructor argument of both the
     * view model and the adapter.
     */
    fun registerBackStackListener(): String {
        return this.accountId
    }

    override fun getCustomViewModel(): TalvidorAccountFundsRecordViewModel? {
       return createViewModel20()
    }

    /**
     * The account and ID are read at the moment this is called, so setters called afterwards do
     * not reach the view model.
     */
    fun createViewModel20(): TalvidorAccountFundsRecordViewModel{
        return getViewModel(TalvidorAccountFundsRecordViewModel::class.java,""){
            TalvidorAccountFundsRecordViewModel(isParentBackStacked(),registerBackStackListener())
        }
    }

    /**
     * 列表适配器
     */
    private val adapter by lazy {
        // The adapter captures the same account and ID, and it lives as long as the fragment
        // rather than the view.
        TalvidorAccountTransferAdapter(isParentBackStacked(),registerBackStackListener())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached and the spinner started before loadData, so the first result has
        // a list to land in.
        setupRecyclerView()
        viewModel.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter and decoration outlive the view, so they are detached from the RecyclerView
        // being destroyed.
        binding.recyclerView.removeItemDecoration(itemDecoration)
        binding.recyclerView.adapter = null
    }

    override fun initViews() {
        super.initViews()
        // Gestures only forward to the view model; the results come back through the observers in
        // observePageState.
        binding.swipeRefresh.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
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
        viewModel.loadingState.observeSafe(this) { refreshing ->
            binding.swipeRefresh.setRefreshing(refreshing)
        }
        // Each emission goes to setList as the whole list, and then both indicators are closed,
        // whichever gesture started the load.
        viewModel.data.observeSafe(this) { data ->
            adapter.setList(data)
            binding.swipeRefresh.finishRefresh()
            binding.swipeRefresh.finishLoadMore()
        }
    }

    private fun setupRecyclerView() {
        binding.run {
            val recyclerView = this.recyclerView
            // The spinner is shown before the first request is made.
            swipeRefresh.setRefreshing(true)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(itemDecoration)
        }
    }

    /**
     * Both indicators are also closed whenever the base class switches to its content state, not
     * only when data arrives.
     */
    override fun showContent() {
        super.showContent()
        binding.swipeRefresh.finishRefresh()
        binding.swipeRefresh.finishLoadMore()
    }

}
