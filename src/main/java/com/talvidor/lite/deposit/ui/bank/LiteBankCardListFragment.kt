/*
 * Shows the user's bound bank accounts as a list that refreshes on pull, where tapping a row
 * either opens a detail screen or, in select mode, returns the chosen account to the caller. The
 * view model is built from account and exposes bankCards. observePageState subscribes to bankCards
 * and then starts the first load with loadBankList(true), while pull-to-refresh calls
 * loadBankList() through the companion. Each delivered list is copied, a header string is inserted
 * before the first ACH entry and another before the first WIRE entry, and the mixed list is handed
 * to an adapter that is created when it is first used.
 */
package com.talvidor.lite.deposit.ui.bank

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.base.fragment.TradeTokenBaseFragment
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentLiteDepositBankCardListLayoutBinding
import com.talvidor.library.trade.funds.talvidor.bank.AchLinkHelper
import com.talvidor.library.trade.funds.talvidor.bank.ach.ACHBankDetailsActivity
import com.talvidor.library.trade.funds.talvidor.bank.wire.WireBankDetailsActivity
import com.talvidor.library.trade.funds.talvidor.deposit.DepositLauncher
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.lite.deposit.ui.bank.adapter.LiteBankCardAdapter
import com.talvidor.lite.deposit.ui.bank.viewmodel.LiteBankCardListViewModel
import com.talvidor.lite.deposit.ui.showDepositHelp

/**
 * (已绑定的) 银行列表
 */
class LiteBankCardListFragment : TradeTokenBaseFragment<FragmentLiteDepositBankCardListLayoutBinding, LiteBankCardListViewModel>() {

    /**
     * Passed to the view model in createViewModel and to the adapter when it is first built, so a
     * later reassignment does not reach either of them; onDestroy reads the current value.
     */
    var account: AccountInfo = AccountInfo()

    /**
     * When true, a row click returns RESULT_OK with the tapped AchAccount under
     * intent_key_select_item and finishes the activity, instead of opening details.
     */
    var isSelectMode = false

    var selectedIndex = 0

    override fun isTitleBarVisible() = true

    /**
     * Kept as a Lazy so the adapter, its RecyclerView attachment and its click listener are set up
     * only on first access, which in this class happens when the first bank list is delivered.
     */
    private val adapterLazy = lazy {
        LiteBankCardAdapter(account).also {
            binding.cardRecyclerView.adapter = it
            // Rows that are not AchAccount, such as the inserted header strings, fail the cast and
            // are ignored.
            it.setOnItemClickListener { adapter, view, pos ->
                val item = adapter.getItemOrNull(pos) as? AchAccount ?: return@setOnItemClickListener
                if (isSelectMode) {
                    activity?.also { a ->
                        a.setResult(Activity.RESULT_OK, Intent().apply { putExtra("intent_key_select_item", item) })
                    }
                    activity?.finish()
                } else {
                    // Only type "ACH" opens ACH details with the whole item; any other type,
                    // including WIRE, opens wire details with only the id, or an empty string when
                    // the id is null.
                    if (item.type == "ACH") {
                        ACHBankDetailsActivity.launch(it.context, it.accountInfo, item)
                    } else {
                        WireBankDetailsActivity.launch(it.context, it.accountInfo, item.id ?: "")
                    }
                }
            }
        }
    }

    private val adapter by adapterLazy

    override fun createViewModel() = LiteBankCardListViewModel(account)

    override val swipeRefreshLayout: WbSwipeRefreshLayout
        get() = binding.refreshLayout

    override fun handleRequestState(requestState: PageRequestState) {
        super.handleRequestState(requestState)
        // Load-more is turned off again after every request state the base handling applies, so
        // the list stays refresh-only.
        binding.refreshLayout.setEnableLoadmore(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initActionBar()
    }

    private fun initActionBar() {
        appActionBar.apply {
            appTitleTv.setText(R.string.Account_Amt_Chck_1021)
            showDepositHelp("RJ-107")
        }
    }

    override fun initViews() {
        super.initViews()
        binding.refreshLayout.apply {
            setEnableLoadmore(false)
            setEnableRefresh(true)
            // Pull-to-refresh calls loadBankList() without the true argument used for the first
            // load in observePageState.
            setOnRefreshListener { ->
                refreshBankCards(this@LiteBankCardListFragment)
            }
        }
    }

    override fun observePageState() {
        super.observePageState()
        (viewModel as LiteBankCardListViewModel).bankCards.observe(viewLifecycleOwner) { bankCards ->
            val newList = mutableListOf<Any>().apply {
                // The accounts are copied into a mutable Any list so header strings can be
                // inserted among them.
                addAll(bankCards)

                // 找到 第一个 ACH
                // 找到 第一个 Wire

                val randomAccessibleList = this
                var index = -1
                // Finds the first ACH account, for example index 0 in [ACH a, ACH b, WIRE c]; if
                // there is none, index stays -1 and no header is added.
                for ((i, e) in randomAccessibleList.withIndex()) {
                    if (e is AchAccount && e.type == "ACH") {
                        index = i
                        break
                    }
                }

                if (index >= 0 && index < randomAccessibleList.size) {
                    randomAccessibleList.add(index, getFormattedString(R.string.Withdepo_Amt_Fnd_1007))
                }

                // The second search runs on the list that already holds the ACH header, so the
                // shift is counted: [header, a, b, WIRE c] gives 3, and the result is [ACH header,
                // a, b, WIRE header, c].
                index = -1
                for ((i, e) in randomAccessibleList.withIndex()) {
                    if (e is AchAccount && e.type == "WIRE") {
                        index = i
                        break
                    }
                }

                if (index >= 0 && index < randomAccessibleList.size) {
                    randomAccessibleList.add(index, getFormattedString(R.string.Withdepo_Amt_Fnd_1008))
                }
            }
            // The first call here creates the adapter and attaches it to the RecyclerView.
            adapter.setList(newList)
        }

        (viewModel as LiteBankCardListViewModel).loadBankList(true)
    }

    /**
     * Removes the deposit launcher listener and releases ACH link state for this account's broker.
     */
    override fun onDestroy() {
        super.onDestroy()
        DepositLauncher.unregisterListener()
        // The brokerId comes from whatever account holds when the fragment is destroyed.
        AchLinkHelper.release(account.brokerId)
    }

    companion object {
        /**
         * Static helper that reaches the view model through the instance passed in; the refresh
         * listener uses it.
         */
        private fun refreshBankCards(fragment: LiteBankCardListFragment) {
            (fragment.viewModel as LiteBankCardListViewModel).loadBankList()
        }
    }
}
