/*
 * Tab fragment that shows a loading state, asks its presenter to load the report types, and then
 * lets the presenter swap one of two child tabs into the finance_fragment_proxy container: the
 * report tab, or the finance tab, which also gets the presenter's view data. Refreshes, share
 * bitmaps and the scrollable view go to whichever child is shown. Before any child exists, a
 * refresh goes to the presenter and the share bitmap is taken from this fragment's own content
 * view. proxyMode records which child was put in last.
 */
package com.talvidor.ticker.detail.tab.stock.finance

import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.ScreenshotUtils
import com.talvidor.ticker.detail.tab.base.BaseTabFragment
import com.talvidor.ticker.detail.tab.stock.reportv2.ReportTabV2PlusFragment

class FinanceTabV3ProxyFragment : BaseTabFragment<FinanceTabV3ProxyPresenter>() {

    // 0: no child shown yet, 1: report tab, 2: finance tab
    private var proxyMode = 0

    private var proxyPresenter: FinanceTabV3ProxyPresenter? = null

    override fun getPresenter(): FinanceTabV3ProxyPresenter {
        return this.proxyPresenter ?: this.createPresenter()
    }

    override fun getLayoutId(): Int = R.layout.fragment_finance_tab_v3_proxy

    protected override fun createPresenter(): FinanceTabV3ProxyPresenter {
        // The first call builds the presenter with this tab's tickerKey, and every later call,
        // through either method, returns that same instance.
        return this.proxyPresenter ?: FinanceTabV3ProxyPresenter(this.tickerKey).also { this.proxyPresenter = it }
    }

    fun showReportTab() {
        this.proxyMode = 1
        val viewContainer: View = findViewById(R.id.finance_fragment_proxy)
        val manager = this.childFragmentManager
        val transaction = manager.beginTransaction()
        val reportFragment: Fragment = ReportTabV2PlusFragment()
        // The child gets this tab's own arguments, so it sees the same ticker setup.
        reportFragment.arguments = this.arguments
        transaction.replace(viewContainer.id, reportFragment)
        transaction.commitAllowingStateLoss()
    }

    fun showFinanceTab() {
        this.proxyMode = 2
        val viewContainer: View = findViewById(R.id.finance_fragment_proxy)
        val manager = this.childFragmentManager
        val transaction = manager.beginTransaction()
        val financeFragment: FinanceTabV3Fragment = FinanceTabV3Fragment()
        // The finance child gets the same view data object that the presenter hands to its network
        // model.
        financeFragment.setViewData((this.presenter as FinanceTabV3ProxyPresenter).viewData)
        financeFragment.arguments = this.arguments
        transaction.replace(viewContainer.id, financeFragment)
        // This tolerates a commit after state is saved instead of throwing, since it can run from
        // a network callback.
        transaction.commitAllowingStateLoss()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        (this.presenter as FinanceTabV3ProxyPresenter).onVisible()
        // The presenter runs any result that arrived while no view was attached before this
        // fragment marks itself visible.
        this.markVisible()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        (this.presenter as FinanceTabV3ProxyPresenter).onInvisible()
        this.markInvisible()
    }

    override fun onRefreshTab() {
        super.onRefreshTab()
        // A detached fragment has no child manager state worth refreshing, so the call is ignored.
        if (this.isDetached) {
            return
        }
        var hasChildTab = false
        val fragments = this.childFragmentManager.fragments
        val iterator: Iterator<*> = fragments.iterator()

        while (iterator.hasNext()) {
            val fragment = iterator.next() as Fragment
            if (fragment is BaseTabFragment<*>) {
                hasChildTab = true
                fragment.onRefreshTab()
            }
        }
        // No child tab means the load has not produced a tab yet, so the presenter cancels any
        // running request and loads again.
        if (!hasChildTab) {
            (this.presenter as FinanceTabV3ProxyPresenter?)?.refresh()
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The loading state stays up until the presenter's view-state observer sees state 2, 3 or
        // 4.
        showLoading()
        (this.presenter as FinanceTabV3ProxyPresenter).preload()
    }

    fun isSkeletonVisible(): Boolean {
        return this.shimmerHolder?.visibility == View.VISIBLE
    }

    override fun getSkeletonResId(): Int = R.drawable.bg_finance_tab_skeleton

    override fun getShareBitmap(): Bitmap? {
            // Mode 0 means no child has been committed, so this fragment's own content view is
            // captured.
            if (this.proxyMode == 0) {
                return ScreenshotUtils.captureView(contentView)
            } else {
                val viewContainer: View = findViewById(R.id.finance_fragment_proxy)
                val childFragment = this.childFragmentManager.findFragmentById(viewContainer.id)
                // A container that is empty or holds a non-tab fragment gives no bitmap.
                return if (childFragment != null && childFragment is BaseTabFragment<*>) {
                    childFragment.getShareBitmap()
                } else null
            }
        }

    /**
     * The shown child tab's scrolling view; null before a child is shown.
     */
    override fun getScrollableView(): View? {
        val childFragment = this.childFragmentManager.findFragmentById(R.id.finance_fragment_proxy)
        return (childFragment as? BaseTabFragment<*>)?.scrollableView
    }

    fun isPreloadEnabled(): Boolean {
        return true
    }

    override fun getTrackPageName(): String {
        return "StockCompanyFinance"
    }

    fun getPlaceholderView(): View? {
        return null
    }
}
