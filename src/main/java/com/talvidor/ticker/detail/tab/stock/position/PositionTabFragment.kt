/*
 * Shows the position tab by embedding a child fragment created by OptionFragments for the current
 * ticker and its default position broker. The child is added at most once, either the first time
 * the tab is shown or when the ticker updates, and only while the fragment is attached. Refresh
 * requests and the scrollable view are passed on to the child when it implements the matching
 * interface. No presenter is created.
 */
package com.talvidor.ticker.detail.tab.stock.position

import android.view.View
import androidx.fragment.app.Fragment
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.navigation.OptionFragments
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.ticker.R
import com.talvidor.ticker.detail.tab.base.BaseTabFragment

/**
 * 持仓tab
 */
class PositionTabFragment : BaseTabFragment<BasePresenter<*>>() {

    private var childFragment:Fragment? = null
    /**
     * Set only after a successful commit, so later ticker updates do not replace a child built for
     * an earlier ticker.
     */
    private var childAdded:Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.layout_tab_position
    }

    override fun onTabShown() {
        super.onTabShown()
        // On the first show childFragment is still null, so this refresh does nothing and the
        // child is added just after.
        refreshPresenter()
        addChildFragment()
    }

    override fun updateTicker(tickerKey: TickerKey?, force: Boolean) {
        super.updateTicker(tickerKey, force)
        addChildFragment()
    }

    private fun addChildFragment(){
        // When the fragment is detached nothing happens, and the next tab show or ticker update
        // tries again.
        if (!childAdded && isAdded && activity != null){
            try {
                val ticker = this.tickerKey.genTicerBase()
                childFragment = OptionFragments.createBrokerSwitchFragment(ticker, this.tickerKey.defaultPositionBrokerId, true)
                if (childFragment != null){
                    childFragmentManager.beginTransaction().apply {
                        add(R.id.root_container,childFragment!!,"options")
                    }.commitNowAllowingStateLoss()
                    childAdded = true
                }
            } catch (e: Exception) {
                // childAdded stays false here, so the next call retries the whole creation.
                e.printStackTrace()
            }
        }
    }

    /**
     * The position page added beneath shows its own loading state, so this tab shows no loading layer over it.
     */
    override fun showLoading() {
    }

    override fun refreshPresenter(){
        // Passes null as the refresh layout argument.
        if (childFragment is OnRefreshListener){
            (childFragment as OnRefreshListener).onRefresh(null)
        }
    }

    override fun getScrollableView(): View? {
        // Returns null until a child is added, or when the child is not Scrollable.
        if (childFragment is ScrollableViews.Scrollable) {
            return (childFragment as ScrollableViews.Scrollable).scrollableView
        }
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is guarded because createPresenter below returns null.
        if (presenter != null){
            presenter.detachView()
        }
    }

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }
}
