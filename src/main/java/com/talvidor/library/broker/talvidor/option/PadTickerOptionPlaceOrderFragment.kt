/*
 * Shows the tablet option order-entry screen: a TradeActionBar on top and a right-side container
 * holding a PlaceOptionOrderFragmentV2 child. initView edits the fragment's arguments bundle and
 * gives that same bundle to the child, so keys written there, and later the account the user
 * picks, reach the order form. Three view models work together: an account model for the selected
 * AccountInfo, a strategy model whose strategy name sets the single-leg and covered-stock flags,
 * and a model shared through the activity that supplies the bar's title, icon and account list.
 * The lazy creators set two flag fields, and initView checks them before repeating the same setup.
 */
package com.talvidor.library.broker.talvidor.option

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.library.base.views.TradeActionBar
import com.talvidor.library.broker.common.home.view.pop.BrokerSelectAdapter
import com.talvidor.library.broker.common.order.v2.setting.showPlaceOptionOrderSettingDialog
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailViewModel
import com.talvidor.library.broker.talvidor.option.v2.fragment.PlaceOptionOrderFragmentV2
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderAccountViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderActivityViewModel
import com.talvidor.library.padtrade.R
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.Logger

/**
 * Description:期权挂单页面
 */
class PadTickerOptionPlaceOrderFragment : BasePadOptionDetailFragment(),
    PadOptionDetailView, PlaceOptionOrderAccountViewModel.AccountViewModelHost {
    /**
     * Read from the is_show_tool_bar argument, which defaults to true when the key is absent, and
     * passed to OptionHeaderHelper; stays false if the fragment has no arguments at all.
     */
    private var showToolBar = false
    //显示左侧的期权策略的组合
    private var showLeftListMode = false
    private lateinit var tradeActionBar: TradeActionBar
    /**
     * Nullable container for the child order form; every use is guarded, so without it no child is
     * placed and account switching does nothing.
     */
    private var rightTabLayout: View? = null
   
    /**
     * Created on first access; the initializer sets accountViewModelCreated and seeds the model
     * with the cached option account when TradeAccountDataManager has one.
     */
    private val accountViewModel: PlaceOptionOrderAccountViewModel by lazy {
        val accountVm = getViewModel(PlaceOptionOrderAccountViewModel::class.java)
        Logger.d("option_PadTickerOptionPlaceOrderFragment", "account PlaceOptionOrderAccountViewModel create from PadTickerOptionPlaceOrderFragment")
        accountViewModelCreated = true
        TradeAccountDataManager.getInstance().optionAccount?.let {
            accountVm.setAccountInfo(it)
        }
        accountVm
    }
    
    /**
     * 标记 accountViewModel 是否已创建（创建时已设置缓存账户），用于跳过 initView 中的重复设置。
     */
    private var accountViewModelCreated = false

    /**
     * Its strategyName is turned into the single-leg and covered-stock flags given to
     * loadFromBundle, and its leg list decides whether the settings dialog offers market orders.
     */
    private val strategyViewModel: OptionStrategyAsyncViewModel by lazy {
        OptionStrategyAsyncViewModel.create(
            this,
            "optionStrategyAsyncViewModel create from PadTickerOptionPlaceOrderFragment"
        )
    }
    
    /**
     * Looked up in the activity's store with an empty key; activityViewModelInitialized becomes
     * true only if this factory lambda runs, which loads it from the current account and this
     * fragment's arguments.
     */
    private val activityViewModel: PlaceOptionOrderActivityViewModel by lazy {
        requireActivity().getViewModel(
            PlaceOptionOrderActivityViewModel::class.java,
            ""
        ) {
            PlaceOptionOrderActivityViewModel(strategyViewModel).apply {
                Logger.d("option_PadTickerOptionPlaceOrderFragment", "viewmodel PlaceOptionOrderActivityViewModel create from PadTickerOptionPlaceOrderFragment")
                activityViewModelInitialized = true
                loadFromBundle(
                    accountViewModel.data.value,
                    arguments,
                    OptionStrategyManager.isSingleLeg(this.strategyViewModel.strategyName),
                    OptionStrategyManager.isCoveredStock(this.strategyViewModel.strategyName),
                )
            }
        }
    }
    /**
     * 标记 activityViewModel 是否由本页创建并已加载数据，用于跳过 initView 中的重复设置。
     */
    private var activityViewModelInitialized = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_pad_ticker_option_place_order
    }

    override fun initView() {
        tradeActionBar = findView(R.id.tradeActionBar) as TradeActionBar
        rightTabLayout = findView(R.id.pad_option_detail_right_tab_fragment_layout)

        val bundle = arguments
        // These keys go into the caller's bundle before the child is built, so the order form
        // receives them; with null arguments the strategy switch flag and both reads are skipped.
        bundle?.apply {
            //允许切换策略
            putBoolean("intent_key_is_enable_change_strategy", true)
            showToolBar = getBoolean("is_show_tool_bar", true)
            showLeftListMode = getBoolean("is_show_left_list_mode", false)
        }

        // With no arguments, a fresh bundle becomes the arguments, so AccountSelectListener later
        // finds a bundle to update.
        val extraBundle = bundle ?: Bundle().also { arguments = it }
        //禁止下拉刷新
        extraBundle.putBoolean("intent_key_is_enable_pull_refresh", false)
        //显示行情实时
        extraBundle.putBoolean("show_stock_ticker_real_time", true)
        
        // accountViewModel 尚未创建时，设置缓存的期权账户
        if (!accountViewModelCreated) {
            Logger.d("option_PadTickerOptionPlaceOrderFragment", "PlaceOptionOrderActivityViewModel initViewModelData")
            TradeAccountDataManager.getInstance().optionAccount?.let {
                accountViewModel.setAccountInfo(it)
            }
        }
        // activityViewModel 未由本页初始化时，从 arguments 加载数据
        val sharedViewModel = activityViewModel
        // The property read just above forces creation first, so this flag shows whether this
        // fragment's factory built the instance or another screen of the activity did.
        if (!activityViewModelInitialized) {
            Logger.d("option_PadTickerOptionPlaceOrderFragment", "PlaceOptionOrderActivityViewModel initViewModelData")
            // extraBundle is the same object as arguments here, so this loads the same keys the
            // factory would have read.
            sharedViewModel.loadFromBundle(
                accountViewModel.data.value,
                extraBundle,
                OptionStrategyManager.isSingleLeg(strategyViewModel.strategyName),
                OptionStrategyManager.isCoveredStock(strategyViewModel.strategyName),
            )
        }
        // Built only after every key is written; placed only when rightTabLayout exists, and
        // replace drops any child already in that container.
        PlaceOptionOrderFragmentV2.newInstance(extraBundle).also {
            rightTabLayout?.let { it1 ->
                childFragmentManager.beginTransaction()
                    .replace(it1.id, it)
                    .commit()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        OptionHeaderHelper().attachView(view, R.id.my_status_bar, showToolBar)
        // updateTitleBarActions reads isModify and isShowAccountList once here, so later changes
        // to them do not rebuild the bar.
        observeViewModels()
        updateTitleBarActions()
    }

    override fun onDetailUpdated(detail: OptionDetailViewModel) {
        super.onDetailUpdated(detail)
        // Once a detail arrives, the right tab container is shown.
        rightTabLayout?.isVisible = true
    }

    private fun observeViewModels() {
        activityViewModel.title.observeSafe(this) { title ->
            tradeActionBar.setTitle(title)
        }
        activityViewModel.icon.observeSafe(this) { icon ->
            if (icon != 0) tradeActionBar.setTitleRightImage(icon)
        }
        activityViewModel.accountList.observeSafe(this) { accountList ->
            if (accountList.isNotEmpty() && accountList.size > 1) {
                tradeActionBar.setTitleClickListener {
                    activity?.let { showAccountPopup(it, accountList) }
                }
            } else {
                tradeActionBar.setTitleClickListener(null)
            }
        }
    }

    private fun updateTitleBarActions() {
        // New orders that show an account list get a refresh item plus a settings item; otherwise
        // only the refresh item remains.
        if (!activityViewModel.isModify && activityViewModel.isShowAccountList) {
            tradeActionBar.setRightItem(
                TradeActionBar.ClickItem(
                    com.talvidor.resource.R.drawable.ic_refresh2_24_24,
                    clickListener = ::onRefreshClicked
                )
            )
            tradeActionBar.setSecondRightItem(object : TradeActionBar.MenuItem2() {
                override val menuTextRes: Int get() = com.talvidor.core.R.string.icon_liebiaoyangshi_16
                override fun onItemClick(view: View?) {
                    // Does nothing without a current account. Market orders are offered only for
                    // exactly one leg: a two-leg spread gives legCount 2 and a null leg list gives
                    // 0, and both hide that choice.
                    val accountInfo = accountViewModel.data.value ?: return
                    val legCount = strategyViewModel.getOptionLegList(false)?.size ?: 0
                    val showMarketOrder = legCount == 1
                    activity?.let {
                        it.showPlaceOptionOrderSettingDialog(accountInfo.brokerId, showMarketOrder) { _ -> }
                    }
                    // Notified after the dialog is shown, and only when actionBarCallback and its
                    // target are both non-null.
                    activityViewModel.actionBarCallback?.get()?.onSecondAction()
                }
            })
            // These spacing tweaks cast layout params to LinearLayout.LayoutParams; if a cast
            // fails, the rest of the block is skipped and the error is only printed.
            try {
                tradeActionBar.viewBinding.r1Iv.setPadding(12.dpToPx(), 0, 0, 0)
                (tradeActionBar.viewBinding.r2MenuIcon.layoutParams as LinearLayout.LayoutParams).leftMargin =
                    12.dpToPx()
                (tradeActionBar.viewBinding.r1Iv.layoutParams as LinearLayout.LayoutParams).leftMargin = 0
                (tradeActionBar.viewBinding.titleDropDownIcon.layoutParams as LinearLayout.LayoutParams).leftMargin = 0
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // Outside the try, so the menu icon is still flipped when the spacing changes fail.
            tradeActionBar.viewBinding.r2MenuIcon.rotation = 180f
        } else {
            // Clears any second-right item left from an earlier layout before setting the single
            // refresh item.
            tradeActionBar.hideSecondRightViews()
            tradeActionBar.setRightItem(
                TradeActionBar.ClickItem(
                    com.talvidor.resource.R.drawable.ic_refresh2_24_24,
                    clickListener = ::onTitleRefreshClicked
                )
            )
        }
    }

    /**
     * Both refresh handlers forward to the same onFirstAction of the shared view model's callback.
     */
    private fun onRefreshClicked(v: View) {
        activityViewModel.actionBarCallback?.get()?.onFirstAction()
    }

    private fun onTitleRefreshClicked(v: View) {
        activityViewModel.actionBarCallback?.get()?.onFirstAction()
    }

    private fun showAccountPopup(context: Activity, accounts: List<AccountInfo>) {
        // Does nothing when no account is selected; the current account goes both to the adapter
        // and to AccountSelectListener, which uses it to detect a re-selection.
        val accountInfo = accountViewModel.data.value ?: return
        val popup = BrokerSelectAdapter(context, accounts, false, accountInfo, true)
        popup.setOnBrokerSelectListener(AccountSelectListener(accountInfo, this))
        popup.setOnDismissListener(::resetDropDownIcon)
        // The arrow stays flipped while the popup is open; resetDropDownIcon, the dismiss
        // listener, sets it back to 0.
        tradeActionBar.viewBinding.titleDropDownIcon.rotation = 180f
        popup.showAsDropDown(
            tradeActionBar.viewBinding.flipTitleLayout,
            18.dpToPx(),
            0
        )
    }

    private fun resetDropDownIcon() {
        tradeActionBar.viewBinding.titleDropDownIcon.rotation = 0f
    }

    /**
     * 账户切换事件处理
     */
    private class AccountSelectListener(
        private val account: AccountInfo,
        private val fragment: PadTickerOptionPlaceOrderFragment
    ) : BrokerSelectAdapter.OnBrokerSelectListener {
        override fun onAddBrokerClick() {
            // no-op
        }

        /**
         * Compares by brokerId only, so picking an account with the current brokerId changes
         * nothing.
         */
        override fun onBrokerSelected(accountInfo: AccountInfo) {
            if (accountInfo.brokerId == account.brokerId) {
                return
            }
            // Without the container the method returns before any change, including the title.
            val resId = fragment.rightTabLayout?.id ?: return
            // One transaction removes every child fragment and adds the new form, so the old order
            // form is gone once it commits.
            val ft = fragment.childFragmentManager.beginTransaction()
            for (oldFragment in fragment.childFragmentManager.fragments) {
                ft.remove(oldFragment)
            }
            fragment.tradeActionBar.setTitle(accountInfo.formatNameString)
            //更新数据
            fragment.accountViewModel.setAccountInfo(accountInfo)
            // initView always sets arguments, so the new fragment gets the selected account_info.
            fragment.arguments?.apply {
                // Written into the same bundle initView filled, so the new child keeps the earlier
                // keys plus the chosen account; the account view model is already updated before
                // the child is built.
                putSerializable("account_info", accountInfo)
            }
            ft.replace(resId, PlaceOptionOrderFragmentV2.newInstance(fragment.arguments))
            ft.commit()
        }
    }

    companion object
}
