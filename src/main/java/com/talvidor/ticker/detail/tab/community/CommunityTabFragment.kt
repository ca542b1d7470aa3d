/*
 * Hosts the community page supplied by CommunityUiService inside this tab. The supplied view
 * provider is put into the fragment container when it is a Fragment, and otherwise an empty
 * Fragment takes its place. The provider is hidden for the ticker at create time and when a ticker
 * is assigned, and it is shown only after setTickerArgs. Refresh, scrolling, footer lookup and
 * user visibility are passed on to it. When the service is absent, every delegated call does
 * nothing.
 */
package com.talvidor.ticker.detail.tab.community

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.pause
import androidx.fragment.app.resume
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.R
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.framework.service.services.view.ViewProvider
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.ticker.event.TickerChangeState
import com.talvidor.ticker.detail.tab.base.BaseTabFragment

/**
 * 社区
 */
class CommunityTabFragment: BaseTabFragment<BasePresenter<View>>() {

    /**
     * Looked up once. A null result makes every service?. call below a no-op.
     */
    private val service: ViewProvider? by lazy { getService(CommunityUiService::class.java)?.getDefaultConfig() }

    /**
     * All behaviour comes from the hosted provider, so this tab has no presenter.
     */
    override fun createPresenter(): BasePresenter<View>? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // create阶段先隐藏
        service?.hide(tickerKey)
    }

    override fun initWithTicker(tickerKey: TickerKey) {
        super.initWithTicker(tickerKey)
        // 赋值tickerKey之后先隐藏
        service?.hide(tickerKey)
    }

    override fun getLayoutId(): Int {
        return R.layout.app_fragment_empty_layout
    }

    override fun initView() {
        super.initView()
        // If the provider is not a Fragment, an empty Fragment fills the container so the
        // transaction still has something to add.
        val fragment = childFragmentManager.beginTransaction()
            .replace(com.talvidor.ticker.R.id.fragmentContainer, (service as? Fragment).orElse(Fragment()))
        // Commits even after state has been saved, so this transaction can be lost if the state is
        // restored.
        fragment.commitAllowingStateLoss()
    }

    override fun getScrollableView(): View? {
        // Returns null when the provider does not offer a scrollable view.
        return (service as? ScrollableViews.Scrollable)?.getScrollableView()
    }

    override fun onRefreshTab() {
        service?.reset()
    }

    /**
     * The community page shows its own loading state, so this tab shows no loading layer over it.
     */
    override fun showLoading() {
    }

    override fun setTickerArgs(changeState: TickerChangeState, value: Int) {
        super.setTickerArgs(changeState, value)
        // Showing waits until the base class has taken the new ticker arguments, which ends the
        // hidden state set earlier.
        service?.show(this.tickerKey)
    }

    override fun getFooterView(): View? {
        // The footer is the provider's view found under this tag, or null.
        return service?.findView("bottom_bar_hide_tag")
    }

    override fun onUserVisible() {
        // The hosted fragment resumes before the base visibility handling and pauses after it, so
        // base handling always sees the child already running.
        service?.let { (it as? Fragment)?.resume() }
        super.onUserVisible()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        service?.let { (it as? Fragment)?.pause() }
    }

    /**
     * Lazy loading is off, so the tab loads as soon as it is created rather than on first
     * visibility.
     */
    override fun isLazyLoadEnabled(): Boolean {
        return false
    }

    fun isPageTrackingEnabled(): Boolean {
        return true
    }

    override fun getPageName(): String {
        return "StockComment"
    }
}
