/*
 * Hosts the day profit-and-loss share cards for one account and fills them from the assets view
 * model. onCreate attaches a PositionPresenter to the view model and observes page state. Each
 * Success state pushes the rounded total P/L, the per-ticker P/L against real net account value,
 * and the positions into the matching cards. Loads run only while the visible flag is set;
 * onResume sets it and onPause clears it, and loads start on resume and on trade refresh. While
 * positions exist, onRefreshUI feeds a recalculated price difference back into the view model.
 */
package com.talvidor.library.broker.common.tradeshare.daypl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.talvidor.core.framework.baseui.activity.kotlin.ViewModelFactory
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.library.broker.common.home.page.fragment.assets.AssetsPageState
import com.talvidor.library.broker.common.home.page.fragment.assets.AssetsTradePageViewModel
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionPageCallback
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionPresenter
import com.talvidor.library.broker.common.tradeshare.activity.TradeShareBaseActivity
import com.talvidor.library.broker.common.tradeshare.view.BaseTradeShareItemView
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils
import java.io.Serializable
import java.math.RoundingMode

class DayPLShareActivity : TradeShareBaseActivity(), PositionPageCallback {

    /**
     * True between onResume and onPause. It gates data loads and price-difference refreshes, and
     * isPageVisible reports it.
     */
    private var visible = false
    private lateinit var mViewModel: AssetsTradePageViewModel
    /**
     * Created in onCreate and handed to the view model, so the totals read in the observer come
     * from the same instance the view model uses.
     */
    private var presenter : PositionPresenter?=null



    companion object {
        /**
         * Packs the account, selection limit and optional selected list into extras. A null list
         * adds no extra at all, rather than an empty one.
         */
        fun start(context: Context, maxSelectSize: Int, accountInfo: AccountInfo, selectList: List<String>?) {
            val intent = Intent(context, DayPLShareActivity::class.java)
            // The cast selects the Serializable overload of putExtra.
            intent.putExtra("account_info", accountInfo as Serializable)
            intent.putExtra("intent_key_max_select_size", maxSelectSize)
            selectList?.let {
                intent.putStringArrayListExtra("intent_key_select_list", ArrayList(it))
            }
            context.startActivity(intent)
        }
    }

    override fun refreshActionBar() {
        super.refreshActionBar()
        setTitle(R.string.SQ_NRCJ_GJ_008)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this, ViewModelFactory())[AssetsTradePageViewModel::class.java]
        mViewModel.setAccountInfo(getAccountInfo())
        // The presenter gets the same account as the view model and is attached before any load,
        // since loads only begin in onResume.
        presenter = PositionPresenter(this,getAccountInfo())
        mViewModel.positionPresenter = presenter
        mViewModel.pageStateLiveData.observe(this, object : SafeObserver<AssetsPageState>() {
            override fun onDataReceived(state: AssetsPageState) {
                // Success fills every item. Empty clears only the position views, so the value and
                // ratio cards keep their last figures.
                if (state is AssetsPageState.Success) {
                    val data: AssetsTradeHomeBean = state.bean
                    getShareItems().forEach { view ->
                        if (view is DayPLValueView) {
                            // The total is rounded half-up to two places, e.g. 12.345 becomes
                            // "12.35", and toPlainString keeps it out of exponent notation. A null
                            // presenter or total passes null, which the value view takes as zero
                            // for its sign.
                            view.setValue(presenter?.totalProfitLoss?.setScale(2, RoundingMode.HALF_UP)?.toPlainString(),data.currencyId)
                        } else if (view is DayPLRationView) {
                            // Per-ticker P/L is computed against the real net account value from
                            // the same bean.
                            view.setData(presenter?.getTickerProfitLoss(data.getRealNetAccountValue()))
                        } else if (view is DayPLPositionListView) {
                            view.setData(data.positions)
                        } else if (view is DayPLPositionPercentageView) {
                            view.setData(data.positions)
                        }
                    }
                } else if (state is AssetsPageState.Empty) {
                    getShareItems().forEach { view ->
                        if (view is DayPLPositionListView) {
                            view.setData(null)
                        } else if (view is DayPLPositionPercentageView) {
                            view.setData(null)
                        }
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        visible = true
        presenter?.onPause()
        // Reloads on every return to the foreground; visible is set first so the guard lets the
        // load through.
        getSelectList()
    }

    private fun getSelectList() {
        // Skips loads while paused, so a trade refresh that arrives in the background does
        // nothing.
        if (visible) {
            mViewModel.loadHomeData()
        }
    }

    override fun createShareItems(context: Context): List<BaseTradeShareItemView> {
        // For broker9 accounts the position list card is left out, giving two cards instead of
        // three.
        return if (TradeHelper.isBroker9(getAccountInfo())) {
            listOf(DayPLRationView(context), DayPLValueView(this))
        } else {
            listOf(DayPLRationView(context), DayPLValueView(this), DayPLPositionListView(this))
        }
    }

    override fun onPause() {
        super.onPause()
        visible = false
        presenter?.onResume()
    }

    override fun isPageVisible(): Boolean{
        return visible
    }

    override fun onRefreshUI() {
        val positions = mViewModel.homeBean?.positions
        // Needs both a non-empty position list in the last loaded bean and a visible page;
        // otherwise nothing is recalculated.
        if (!CollectionUtils.isEmpty(positions) && visible) {
            // The !! relies on presenter having been set in onCreate.
            val priceDifferent = presenter!!.calculatePriceDifference(positions, getAccountInfo().brokerId)
            mViewModel.setPriceDifference(priceDifferent)
            presenter?.onResume()
        }
    }

    override fun onTradeRefresh(status: Int) {
        super.onTradeRefresh(status)
        // A trade refresh reloads the home data, again only while visible.
        getSelectList()
    }
}
