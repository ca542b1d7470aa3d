package com.talvidor.library.trade.funds.talvidor.recordnew

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.DensityUtils
import com.talvidor.library.broker.common.home.page.PayPalInfoViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentBrokerWrapperLayoutBinding
import com.talvidor.library.trade.funds.talvidor.paypal.PayPalTransferHistoryFragmentLauncher
import com.talvidor.library.trade.funds.talvidor.record.fragment.TalvidorAccountFundsRecordFragmentLauncher
import com.talvidor.library.trade.funds.talvidor.record.fragment.TalvidorFundsRecordFragment
import com.talvidor.library.trade.funds.talvidor.record.fragment.TalvidorPayTransferHistoryFragmentLauncher
import com.talvidor.library.trade.funds.talvidor.record.fragment.TalvidorTransferHistoryFragment
import com.talvidor.library.trade.funds.talvidor.record.viewmodel.TalvidorPayTransferHistoryViewModel
import com.talvidor.library.trade.funds.talvidor.recordnew.view.TransferTabAdapter
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.lite.deposit.LiteDepositHelper
import com.talvidor.networkapi.logging.CollectionUtils
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * Hosts a non-swipeable pager of transfer-record pages under a tab strip; which pages appear
 * depends on pageType and on the selected account's capabilities, and one more tab may be appended
 * after an asynchronous data check.
 */
class TransferWrapperFragment : AppBaseFragment<FragmentBrokerWrapperLayoutBinding, EmptyViewModel>() {
    /**
     * May be set by the caller before the fragment is attached; otherwise onCreate fills it from
     * the arguments. The lazy lists below read it only once, so it must be final before
     * onViewCreated.
     */
    var selectedAccount: AccountInfo? = null
    /**
     * Read once by the lazy title and fragment lists, so it must be set before the view is
     * created. Only 10001 and 10002 produce pages; any other value leaves the fragment list empty.
     */
    var pageType: Int = 10001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment restored by BaseFragmentActivity keeps no field values; its arguments are the
        // activity's extras, which hold the account.
        if (selectedAccount == null) {
            // The safe cast gives null when arguments are absent or the stored value is not an
            // AccountInfo.
            selectedAccount = arguments?.getSerializable("account") as? AccountInfo
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Touching pagerAdapter here first builds the fragments and titles lists, which fixes the
        // pageType and account they see.
        binding.brokerViewPager.adapter = pagerAdapter
        binding.brokerViewPager.setScroll(false)

        val commonNavigator = CommonNavigator(context)
        commonNavigator.leftMargin = DensityUtils.dpToPx(context, 6.0f)
        commonNavigator.leftPadding = DensityUtils.dpToPx(context, 12.0f)
        commonNavigator.rightPadding = DensityUtils.dpToPx(context, 12.0f)

        val brokerTabAdapter = TransferTabAdapter(binding.brokerViewPager).setScrollable(false)
        commonNavigator.adapter = brokerTabAdapter
        binding.brokerMagicIndicator.navigator = commonNavigator
        // Keeps the indicator's selected tab in step with the pager's current page in both
        // directions.
        ViewPagerHelper.bind(binding.brokerMagicIndicator, binding.brokerViewPager)

        // 检测 TalvidorPay 转账记录数据
        loadPayTransferHistory()
    }

    /**
     * accountInfo is copied when this is first used, so later changes to selectedAccount are not
     * seen.
     */
    private val payPalInfoViewModel by lazy {
        PayPalInfoViewModel().apply {
            accountInfo = selectedAccount
        }
    }

    /**
     * Computed once; titles and fragments both depend on this same value, so their optional
     * entries stay in step.
     */
    private val liteDepositEnabled by lazy {
        LiteDepositHelper.canDepositBetweenAccounts(selectedAccount)
    }

    /**
     * Entries must line up index by index with fragments, because the adapter uses the same
     * position for both. The list is mutable so the loader can append.
     */
    private val titles by lazy {
        mutableListOf<String>().apply {
            if (pageType == 10001) {
                add(R.string.US_C2M_0033.getFormattedString())
                if (liteDepositEnabled) add(R.string.US_C2M_0030.getFormattedString()) // 账户转账记录 account transfer
                if (payPalInfoViewModel.isPayPalEnabled()) add(R.string.US_C2M_0063.getFormattedString()) // PayPal记录
            } else {
                add(R.string.US_C2M_0034.getFormattedString())
                if (liteDepositEnabled) {
                    add(R.string.US_C2M_0033.getFormattedString()) //资金转账记录
                }
            }
        }
    }

    /**
     * For 10001 the order is base page, optional account page, optional PayPal page; with lite
     * deposit on and PayPal off this gives two pages.
     */
    private val fragments by lazy {
        mutableListOf<Fragment>().apply {
            if (pageType == 10001) {
                add(TalvidorFundsRecordFragment.newInstance(selectedAccount, null))
                if (liteDepositEnabled) {
                    add(TalvidorAccountFundsRecordFragmentLauncher.newInstance(selectedAccount, "FUNDS"))
                }
                if (payPalInfoViewModel.isPayPalEnabled()) {
                    add(
                        PayPalTransferHistoryFragmentLauncher.newInstance(
                            selectedAccount?.secAccountId,
                            false
                        )
                    )
                }
            } else if (pageType == 10002) {
                add(TalvidorTransferHistoryFragment.newInstance(selectedAccount))
                if (liteDepositEnabled) {
                    add(TalvidorAccountFundsRecordFragmentLauncher.newInstance(selectedAccount, "ASSETS"))
                }
            }
        }
    }

    private val pagerAdapter by lazy {
        // With this behavior only the visible page reaches RESUMED and the other pages stop at
        // STARTED.
        object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                // Returns the prebuilt instance at that index rather than creating a new one.
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // getOrNull returns a null title rather than throwing if titles is shorter than
                // fragments.
                return titles.getOrNull(position)
            }

            override fun getCount(): Int {
                // The page count follows fragments alone, not titles.
                return if (CollectionUtils.isEmpty(fragments)) 0 else fragments.size
            }
        }
    }

    // 从接口加载数据
    private var dataLoaded = false
    private fun loadPayTransferHistory() {
        // The flag stops a later onViewCreated, such as after a back-stack return, from appending
        // the extra tab a second time.
        if (pageType == 10001 && !dataLoaded) {
            // The flag is set before the account check, so a missing account also ends further
            // attempts.
            dataLoaded = true
            val selectedAccount = selectedAccount ?: return
            TalvidorPayTransferHistoryViewModel(selectedAccount.secAccountId, null).checkHasData {
                // A null result is treated as no data.
                if (it.orElse(false)) {
                    titles.add(getString(R.string.US_C2M_0064))
                    fragments.add(TalvidorPayTransferHistoryFragmentLauncher.newInstance(selectedAccount.secAccountId))
                    // Both the pager adapter and the tab navigator must be notified; otherwise the
                    // new page or its tab would not appear.
                    pagerAdapter.notifyDataSetChanged()
                    binding.brokerMagicIndicator.navigator.notifyDataSetChanged()
                }
            }
        }
    }

    companion object
}
