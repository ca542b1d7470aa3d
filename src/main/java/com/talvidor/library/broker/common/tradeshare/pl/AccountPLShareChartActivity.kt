/*
 * Shows a shareable profit-and-loss chart page for one account, rebuilt entirely from the intent
 * extras that launch packs. The companion launcher writes the account, a KeyedDataState, a
 * PositionState, the switch type, the selected month and year, the position id and the weighted
 * type under fixed keys, and the lazy properties read them back under the same keys. initObservers
 * then sends the KeyedDataState to the date view and the PositionState to the two cumulative
 * views.
 */
package com.talvidor.library.broker.common.tradeshare.pl

import android.content.Context
import android.content.Intent
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.broker.common.home.page.fragment.pl.vm.KeyedDataState
import com.talvidor.library.broker.common.home.page.fragment.pl.vm.PositionState
import com.talvidor.library.broker.common.tradeshare.activity.PLShareBaseActivity
import com.talvidor.library.broker.common.tradeshare.view.BaseTradeShareItemView
import com.talvidor.library.broker.talvidor.crypto.CryptoOnceOpenedManager
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo
import java.util.Date

class AccountPLShareChartActivity: PLShareBaseActivity() {

    companion object LAUNCHER {
        /**
         * Each key must match the one its lazy property reads; bid is stored but no property in
         * this class reads it back.
         */
        fun launch(context: Context,
                   accountInfo: AccountInfo,
                   bid: Int,
                   plPositionData: PositionState?,
                   plChartData: KeyedDataState?,
                   switchType: Int,
                   selectMonth: Date?,
                   selectYear: Int?,
                   selectWeightType: Int) {
            val intent = Intent(context, AccountPLShareChartActivity::class.java)
            intent.putExtra("account_info", accountInfo)
            intent.putExtra("intent_key_value_pl_data", plPositionData)
            intent.putExtra("intent_key_value_data", plChartData)
            intent.putExtra("intent_pl_share_switch_type", switchType)
            intent.putExtra("intent_pl_share_select_month", selectMonth)
            intent.putExtra("intent_pl_share_select_year", selectYear)
            intent.putExtra("intent_pl_share_position", bid)
            intent.putExtra("intent_pl_share_last_weighted_type", selectWeightType)
            context.startActivity(intent)
        }
    }

    /**
     * These are lazy, so the extras are only read on first use, which happens inside
     * initObservers.
     */
    val maxSelectSize by lazy { intent.getSerializableExtra("intent_key_value_data") as? KeyedDataState }
    val onDrawPrepared by lazy { intent.getSerializableExtra("intent_key_value_pl_data") as? PositionState }
    val refreshSelectText by lazy { intent.getSerializableExtra("intent_pl_share_select_month") as? Date }
    /**
     * The default of -1 is returned when no year extra is present.
     */
    val selectYear by lazy { intent.getIntExtra("intent_pl_share_select_year", -1) }
    val showFilledHeader: Int? by lazy { intent.getIntExtra("intent_pl_share_switch_type", 0) }
    val lastWeightedType by lazy { intent.getIntExtra("intent_pl_share_last_weighted_type", 1) }

    override fun refreshActionBar() {
        super.refreshActionBar()
        setTitle(R.string.JY_ZHZB_YK_1080)
    }

    override fun buildItemViews(context: Context): List<BaseTradeShareItemView> {
        // The three views always appear in this order, and initObservers picks them out by type
        // rather than by position.
        val itemList = ArrayList<BaseTradeShareItemView>()
        itemList.add(AccountCumulativePLShareView(context))
        itemList.add(AccountCumulativeRatePLShareView(context))
        itemList.add(AccountDatePLShareView(context))
        return itemList
    }

    override fun initObservers() {
        super.initObservers()
        // When no KeyedDataState was passed, the date view is left without bind or bindData.
        val data = this.maxSelectSize
        if (data != null) {
            itemViews.forEach {
                if (it is AccountDatePLShareView) {
                    it.bind(accountInfo, tickerInfo, false)
                    // The date view is filled inside the checkOpened callback, and only for a
                    // Success state; any other state leaves it bound but without data. A missing
                    // month falls back to the current Date.
                    CryptoOnceOpenedManager.getLazyInstance().checkOpened(accountInfo) { opened ->
                        when (data) {
                            is KeyedDataState.Success -> it.bindData(opened, data.key, data.data, showFilledHeader, refreshSelectText.orElse(Date()), selectYear)
                            else -> Unit
                        }
                    }
                }
            }
        }
        // A null PositionState leaves both cumulative views unbound.
        val chartInfo = onDrawPrepared
        if (chartInfo != null) {
            itemViews.forEach {
                // The rate type is tested first, so a view that matches both types gets bindData
                // with lastWeightedType rather than setData.
                if (it is AccountCumulativeRatePLShareView) {
                    it.bind(accountInfo, tickerInfo, false)
                    it.bindData(chartInfo, lastWeightedType)
                } else if (it is AccountCumulativePLShareView) {
                    it.bind(accountInfo, tickerInfo, false)
                    it.setData(chartInfo)
                }
            }
        }
    }
}
