/*
 * Hosts an overview fragment inside this trade home item view and passes refreshes and asset
 * updates on to it. updateView creates the fragment from the current item and puts it into the
 * overview container. onShow, setPositionData and getScrollableView all go through the stored
 * fragment reference, so before the first updateView they do nothing or return null.
 * setPositionData also posts the open order count as a tab title on the default EventBus.
 */
package com.talvidor.library.broker.common.home.view.function

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.listener.ItemClickListener
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.utils.ContextUtils
import com.talvidor.library.broker.common.home.base.MvpTradeItemBaseView
import com.talvidor.library.broker.common.home.page.OverViewPageFragment
import com.talvidor.library.broker.common.home.page.PageTabTitleData
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean
import com.talvidor.library.broker.common.home.view.TempPresenter
import com.talvidor.library.padtrade.R
import org.greenrobot.eventbus.EventBus

class TradeFunctionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    MvpTradeItemBaseView<TempPresenter>(context, attrs), ItemClickListener<ListItem> {

    private var overviewFragment: OverViewPageFragment? = null

    override fun initView() {

    }

    override fun createPresenter(): TempPresenter? {
        return null
    }

    override fun getContentLayoutId(): Int {
        return R.layout.layout_trade_home_function
    }

    override fun onItemClick(view: View?, position: Int, item: ListItem?) {

    }

    override fun onShow() {
        super.onShow()
        // This does nothing until updateView has created a fragment.
        overviewFragment?.onRefresh()
    }

    override fun updateView() {
        // Each call creates a new fragment and replaces the one in the container, so the field
        // points to the newest one.
        overviewFragment = OverViewPageFragment.newInstance(item)
        // commitAllowingStateLoss does not throw after the activity state is saved, but the
        // replace may then be lost if the activity is restored.
        ContextUtils.getAppCompatActivity(context)
            .supportFragmentManager
            .beginTransaction()
            .replace(R.id.trade_home_layout_overview, overviewFragment!!)
            .commitAllowingStateLoss()
    }

    fun setPositionData(bean: AssetsTradeHomeBean?) {
        if (bean?.openOrderQty != null) {
            // Index 2 is the "order" tab in TradeTabSelectViewModel.resolveTabPosition. A null
            // bean or null count posts no title; a non-null bean still goes to the fragment.
            EventBus.getDefault().post(PageTabTitleData("(${bean.openOrderQty})", 2))
        }
        bean?.let { overviewFragment?.onAssetsUpdated(it) }
    }

    /**
     * Returns null before updateView has run.
     */
    fun getScrollableView(): View? {
        return overviewFragment?.getScrollableView()
    }

}
