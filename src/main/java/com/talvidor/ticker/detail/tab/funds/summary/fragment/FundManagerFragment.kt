/*
 * Lists a fund's managers and opens a manager's profile page when one is tapped. The presenter,
 * built from the ticker id, loads on first view creation and on reload. It answers through
 * showManagers, which rebuilds the shared list behind a leading placeholder row. On tap, the
 * realtime quote for the ticker picks the profile URL template: US fund, SG fund, or a help/FAQ
 * fallback. Each template is formatted with the ticker id and the manager id.
 */
package com.talvidor.ticker.detail.tab.funds.summary.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.FundManagerBean
import com.talvidor.commonmodule.views.decoration.ListDividerDecoration
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.commonmodule.webview.url.WealthManagementUrl
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R
import com.talvidor.ticker.common.data.getRealtime
import com.talvidor.ticker.detail.tab.base.BaseRecyclerTabFragment
import com.talvidor.ticker.detail.tab.funds.summary.adapter.FundManagerAdapter
import com.talvidor.ticker.detail.tab.funds.summary.presenter.FundManagerPresenter
import java.util.ArrayList

class FundManagerFragment : BaseRecyclerTabFragment<FundManagerPresenter>(), OnItemClickListener, FundManagerPresenter.FundManagerView {
    /**
     * The adapter reads this same list, so row positions passed to onItemClick index into it, with
     * the placeholder at position 0.
     */
    private val managerBeans = ArrayList<FundManagerBean>()
    private val adapter = FundManagerAdapter(managerBeans)

    override fun createPresenter() = FundManagerPresenter(tickerKey.tickerId)

    override fun loadMore() {

    }

    override fun onViewFirstCreated() {
        super.onViewFirstCreated()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(
            ListDividerDecoration.DividerBuilder(context)
                .setLineHeight(1)
                .setLineColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
                .setMargins(ThemeUtils.resolveThemeDimenPixelSize(context, R.attr.page_margin), 0)
                .useDefaultStyle()
                .build()
        )
        adapter.setOnItemClickListener(this)
        recyclerView.adapter = adapter
        presenter.loadData()
        showLoading()
    }

    override fun showManagers(list: List<FundManagerBean>) {
        // The list is cleared first so that repeated loads do not stack placeholders or duplicate
        // managers.
        managerBeans.clear()
        // Leading placeholder entry with managerId 0, which is not clickable
        managerBeans.add(FundManagerBean(0, null, "", "", "", null))
        managerBeans.addAll(list)
        showContent()
        adapter.notifyDataSetChanged()
    }

    override fun onReload() {
        showLoading()
        presenter.loadData()
    }

    override fun getBackgroundColor(): Int = ThemeUtils.resolveThemeColor(context, R.attr.nc102)

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val bean: FundManagerBean = adapter.getItem(i) as FundManagerBean
        // Filters out the placeholder row; any manager whose managerId is 0 is ignored the same
        // way.
        if (bean.managerId != 0) {
            val jumpUrl: String
            // This may be null; then both ?: false checks yield false and the help/FAQ fallback
            // URL is used.
            val quote = getRealtime(context, tickerKey.tickerId)
            // The US check runs first, so a quote reporting both US and SG funds gets the US page.
            jumpUrl = if (quote?.hasUSFund() ?: false) {
                // The two arguments fill the template's format slots in order, ticker id first and
                // manager id second; the SG and fallback branches pass them the same way.
                String.format(
                    WealthManagementUrl.FUND_MANAGER.toUrl(),
                    tickerKey.tickerId,
                    bean.managerId
                )
            } else if (quote?.hasSGFund() ?: false) {
                String.format(
                    WealthManagementUrl.FUND_MANAGER.toSgUrl(),
                    tickerKey.tickerId,
                    bean.managerId
                )
            } else {
                val rootUrl = HelpFaqUrl.FUND_MANAGER_PROFILE.toUrl(true)
                String.format(
                    rootUrl,
                    tickerKey.tickerId,
                    bean.managerId
                )
            }
            val webConfig = WebViewConfig()
            webConfig.supportTheme = true
            val builder = ActionCollection.getWebViewUrlWithConfig(jumpUrl, webConfig)
            JumpRouter.jump(context, builder)
        }
    }

    override fun hasContentPadding(): Boolean {
        return false
    }
}
