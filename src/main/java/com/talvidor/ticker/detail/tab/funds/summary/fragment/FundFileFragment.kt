/*
 * Lists a fund's documents with paging and opens the tapped one in a web view. The presenter loads
 * the first page and delivers it through showFiles, which replaces the list. loadMore requests
 * later pages, delivered through showMoreFiles, which appends them and keeps load-more enabled
 * only while presenter.hasMore() is true. fileBeans is the list the adapter reads, so every change
 * is followed by notifyDataSetChanged.
 */
package com.talvidor.ticker.detail.tab.funds.summary.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundFileBean
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.views.decoration.ListDividerDecoration
import com.talvidor.commonmodule.webview.url.UrlHelper
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R
import com.talvidor.ticker.detail.tab.base.BaseRecyclerTabFragment
import com.talvidor.ticker.detail.tab.funds.summary.adapter.FundFileAdapter
import com.talvidor.ticker.detail.tab.funds.summary.presenter.FundFilePresenter
import java.util.ArrayList
import java.util.Locale

class FundFileFragment : BaseRecyclerTabFragment<FundFilePresenter>(), OnItemClickListener, FundFilePresenter.FundFileView {
    private val fileBeans = ArrayList<FundFileBean>()
    private val adapter = FundFileAdapter(fileBeans)

    override fun createPresenter() = FundFilePresenter(tickerKey.tickerId)

    override fun loadMore() {
        presenter.loadMore()
    }

    override fun onViewFirstCreated() {
        super.onViewFirstCreated()
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Draws a 1 px line in theme color zx006 between rows, inset using the theme's page_margin
        // dimension.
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

    override fun showFiles(list: List<FundFileBean>) {
        fileBeans.clear()
        fileBeans.addAll(list)
        showContent()
        adapter.notifyDataSetChanged()
    }

    override fun showMoreFiles(list: List<FundFileBean>) {
        fileBeans.addAll(list)
        adapter.notifyDataSetChanged()
        refreshLayout.finishLoadMore()
        refreshLayout.setEnableLoadmore(presenter.hasMore())
    }

    /**
     * Only the load-more indicator is closed; the list and the load-more flag are left as they
     * were.
     */
    override fun showError(message: String?) {
        refreshLayout.finishLoadMore()
    }

    override fun getBackgroundColor(): Int = ThemeUtils.resolveThemeColor(context, R.attr.nc102)

    override fun onReload() {
        super.onReload()
        presenter.loadData()
        showLoading()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // getItem(i) reads from fileBeans through the adapter. The cast holds because this adapter
        // is built only from a list of FundFileBean items.
        val fileBean = adapter.getItem(i) as FundFileBean
        // HTML files open directly, other file types go through the file URL wrapper
        val url = if (fileBean.fileContentType?.lowercase(Locale.ROOT).equals("html")) {
            fileBean.url
        } else {
            UrlHelper.getPdfViewerUrl(fileBean.url)
        }
        // Opens the chosen URL in the in-app web view with an empty title.
        JumpRouter.jump(context, ActionCollection.getWebViewUrlWithTitle(url, ""))
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun hasContentPadding(): Boolean {
        return false
    }
}
