/*
 * Shows one account's assets on the phone, drawn from an AssetsTradePageViewModel kept in the
 * parent fragment's store. The binding lives from onCreateView to onDestroyView, so every view
 * access is null-safe and does nothing outside that span. initListener passes the account to the
 * card, header and lists, and makes filter changes, pull-to-refresh and onRefresh2 call
 * loadTradeData. onViewReady gives the account to the view model and observes its page state, and
 * each state that loadHomeData produces is drawn through showAssets.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.talvidor.core.framework.baseui.activity.kotlin.BaseViewModel
import com.talvidor.core.framework.baseui.activity.kotlin.ViewModelFactory
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.library.broker.common.home.page.fragment.BaseTradePageFragment
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.DialogCallback
import com.talvidor.library.trade.databinding.FragmentTradePageAssetsBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * The assets page of one account on the phone: the overview card (net value, P/L, buying power)
 * and the position lists. The pad has its own page (AssetsTradePageFragmentPad); both share the
 * parent fragment's AssetsTradePageViewModel.
 */
class AssetsTradePageFragment : BaseTradePageFragment<BaseViewModel>() {

    companion object {
        fun newInstance(accountInfo: AccountInfo): AssetsTradePageFragment {
            val fragment = AssetsTradePageFragment()
            val args = Bundle()
            // The account is stored as a Serializable under "accountInfo" in the arguments.
            args.putSerializable("accountInfo", accountInfo)
            fragment.arguments = args
            return fragment
        }
    }

    private var binding: FragmentTradePageAssetsBinding? = null

    public override fun createViewModel(): BaseViewModel? {
        return obtainViewModel()
    }

    /**
     * Scoped to the parent fragment's ViewModelStore, as on the pad page.
     */
    protected fun obtainViewModel(): AssetsTradePageViewModel {
        // requireParentFragment throws when this fragment is not nested in another. Every call
        // returns the view model kept in the parent's store, so onViewReady and loadTradeData work
        // on the same instance.
        return ViewModelProvider(
            requireParentFragment() as ViewModelStoreOwner,
            ViewModelFactory()
        )[AssetsTradePageViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTradePageAssetsBinding.inflate(inflater, container, false)
        return binding?.root
            ?.apply { removeFromParent() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun getLayoutId(): Int {
        // Zero because the view is built from the binding in onCreateView, not from a layout id.
        return 0
    }

    override fun initListener() {
        // Without an account nothing below is set up: no card account, header, filter callback or
        // refresh listener.
        val accountInfo = registerEventBus() ?: return
        binding?.cardViewPageAssets?.setAccount(accountInfo)
        // The position list's header (filter, settings, quick trade) and its filter reload the
        // page when the chosen filters change.
        val filterChanged = object : DialogCallback {
            override fun onConfirm() {
                loadTradeData()
            }
        }
        binding?.positionHeader?.bindData(childFragmentManager, accountInfo, filterChanged)
        binding?.positionTradeLayout?.setISupportFilterView(filterChanged)
        binding?.positionTradeLayout?.setAccountInfo(accountInfo)
        binding?.fundPositionTradeLayout?.setAccountInfo(accountInfo)
        binding?.refreshLayout?.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { loadTradeData() })
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        val viewModel = obtainViewModel()
        // Skipped when there is no account.
        registerEventBus()?.let { viewModel.setAccountInfo(it) }
        viewModel.pageStateLiveData.observe(viewLifecycleOwner) { state ->
            binding?.refreshLayout?.setRefreshing(false)
            when (state) {
                is AssetsPageState.Success -> showAssets(state.bean)
                is AssetsPageState.Empty -> showAssets(null)
                else -> {}
            }
        }
    }

    override fun loadTradeData() {
        obtainViewModel().loadHomeData()
    }

    override fun onRefresh2() {
        loadTradeData()
    }

    private fun showAssets(bean: AssetsTradeHomeBean?) {
        val accountInfo = registerEventBus()
        binding?.cardViewPageAssets?.setAssetsData(bean)
        if (bean == null) {
            // With no assets the summary is reset; brokerId falls back to -1 when there is no
            // account.
            binding?.cardViewPageAssets?.updateSummary(null, accountInfo?.brokerId.orElse(-1))
        }
        binding?.positionTradeLayout?.setData(bean?.positions, false)
    }

    /**
     * The account is opened but not yet active (approved, waiting for its first deposit).
     */
    fun isOpenAccountPending(): Boolean {
        // False when there is no account or its status holds any other value.
        return "audit_success" == registerEventBus()?.status
    }

    override fun getScrollableView(): View? {
        // Null once the view is destroyed.
        return binding?.scrollableLayout
    }
}
