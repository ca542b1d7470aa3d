/*
 * Shows shareable profit-and-loss cards for an account's positions, plus a live position list.
 * buildItemViews adds one TradePLShareView per available ProfitLossInfo figure, each built from
 * the same valueData and a different key. For Singapore broker accounts, the day figures and the
 * position list are left out. While the page is resumed, the view model reloads home data, and its
 * page state feeds the list view. The PositionPresenter follows onResume and onPause and reports
 * back through the PositionPageCallback methods.
 */
package com.talvidor.library.broker.common.tradeshare.pl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.talvidor.commonmodule.trade.model.ProfitLossInfo
import com.talvidor.core.framework.baseui.activity.kotlin.ViewModelFactory
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.library.broker.common.home.page.fragment.assets.AssetsPageState
import com.talvidor.library.broker.common.home.page.fragment.assets.AssetsTradePageViewModel
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionPageCallback
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionPresenter
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem
import com.talvidor.library.broker.common.tradeshare.accountpl.AccountPLPositionListView
import com.talvidor.library.broker.common.tradeshare.activity.PLShareBaseActivity
import com.talvidor.library.broker.common.tradeshare.view.BaseTradeShareItemView
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils

class AccountPositionPLShareActivity: PLShareBaseActivity(), PositionPageCallback {

    companion object LAUNCHER {
        fun launch(context: Context, accountInfo: AccountInfo, profitLossInfo: ProfitLossInfo?) {
            val intent = Intent(context, AccountPositionPLShareActivity::class.java)
            intent.putExtra("account_info", accountInfo)
            intent.putExtra("intent_key_value_data", profitLossInfo)
            context.startActivity(intent)
        }
    }

    /**
     * Set only between onResume and onPause; it gates data loading, price-difference updates and
     * the visibility reported to the presenter.
     */
    private var resumed: Boolean = false
    private lateinit var mViewModel: AssetsTradePageViewModel
    /**
     * Created in onCreate and shared with the view model, so the two use the same instance.
     */
    private var positionPresenter: PositionPresenter? = null

    override fun refreshActionBar() {
        super.refreshActionBar()
        setTitle(R.string.JY_ZHZB_YK_1080)
    }

    override fun buildItemViews(context: Context): List<BaseTradeShareItemView> {
        val itemList = ArrayList<BaseTradeShareItemView>()
        // "--" marks a value that is not available, so no share view is built for it
        if (!TradeHelper.isSingaporeBroker(accountInfo)) {
            valueData?.dayPlRatio?.let {
                if (it != "--") {
                    // The cards are added in a fixed order: day ratio, day value, open ratio, open
                    // value.
                    itemList.add(TradePLShareView("account_position_day_ratio", valueData, context))
                }
            }
            valueData?.dayPlValue?.let {
                if (it != "--") {
                    itemList.add(TradePLShareView("account_position_day_value", valueData, context))
                }
            }
        }
        valueData?.openPlRatio?.let {
            if (it != "--") {
                itemList.add(TradePLShareView("account_position_ratio", valueData, context))
            }
        }
        valueData?.openPlValue?.let {
            if (it != "--") {
                itemList.add(TradePLShareView("account_position_value", valueData, context))
            }
        }
        if (!TradeHelper.isSingaporeBroker(accountInfo)) {
            itemList.add(AccountPLPositionListView(context))
        }
        return itemList
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is registered here, before onResume first calls loadHomeData, so the first
        // result is not missed.
        mViewModel = ViewModelProvider(this, ViewModelFactory())[AssetsTradePageViewModel::class.java]
        mViewModel.setAccountInfo(accountInfo)
        positionPresenter = PositionPresenter(this, accountInfo)
        mViewModel.positionPresenter = positionPresenter
        mViewModel.pageStateLiveData.observe(this, object : SafeObserver<AssetsPageState?>() {
            override fun onDataReceived(accountPageState: AssetsPageState?) {
                // Success passes its positions to the list view and Empty clears it with null. Any
                // other state leaves the list as it was.
                if (accountPageState is AssetsPageState.Success) {
                    val data = accountPageState.bean
                    itemViews.forEach {
                        if (it is AccountPLPositionListView) {
                            it.setData(data.positions)
                        }
                    }
                } else if (accountPageState is AssetsPageState.Empty) {
                    itemViews.forEach {
                        if (it is AccountPLPositionListView) {
                            it.setData(null)
                        }
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Must be set before getMaxSelectSize, which loads nothing unless resumed is true.
        resumed = true
        positionPresenter?.onResume()
        getMaxSelectSize()
    }

    /**
     * Because of this guard, a trade refresh that arrives while the page is paused does not
     * trigger a load.
     */
    private fun getMaxSelectSize() {
        if (resumed) {
            mViewModel.loadHomeData()
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        positionPresenter?.onPause()
    }

    override fun isPageVisible(): Boolean {
        return resumed
    }

    override fun onRefreshUI() {
        val accountHomeBean = mViewModel.homeBean
        val positionBeans: List<PositionItem>? = accountHomeBean?.positions
        // The price difference is only calculated when there is at least one position and the page
        // is resumed. The !! relies on the presenter having been created in onCreate.
        if (!CollectionUtils.isEmpty(positionBeans) && resumed) {
            val priceDifferent = positionPresenter!!.calculatePriceDifference(positionBeans, accountInfo.brokerId)
            mViewModel.setPriceDifference(priceDifferent)
        }
    }
    /**
     * Only tabId goes to super; here the refresh just reloads home data when resumed.
     */
    override fun onTradeRefresh(tabId: Int) {
        super.onTradeRefresh(tabId)
        getMaxSelectSize()
    }

}
