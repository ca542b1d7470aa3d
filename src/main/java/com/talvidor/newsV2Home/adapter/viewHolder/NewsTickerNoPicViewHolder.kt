/*
 * Shows one news item without a picture in a ticker's news list. The item's related tickers go to
 * relTickersLayout and the article to newsView. A click records the read on the server and
 * locally, reports a click event, then opens the article with the ticker's id and display symbol.
 * The binding is created through the open initBinding, called from init, so a subclass can bind
 * its own layout passed in as resId.
 */
package com.talvidor.newsV2Home.adapter.viewHolder

import android.view.ViewGroup
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.utils.openNews
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.AdapterNewsTickerListNoPicBinding
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.newsV2Home.model.NewsItem2
import com.talvidor.newsV2Home.viewModel.NewsUploadViewModel

/**
 * tickerInfo may be null; the ids sent with the click then become empty strings.
 */
open class NewsTickerNoPicViewHolder(
    parent: ViewGroup,
    private val tickerInfo: TickerKey?,
    resId: Int = R.layout.adapter_news_ticker_list_no_pic
) :
    BaseItemViewHolder<NewsItem2>(parent, resId) {

    private var binding: AdapterNewsTickerListNoPicBinding? = null

    init {
        initBinding()
    }

    protected open fun initBinding() {
        binding = AdapterNewsTickerListNoPicBinding.bind(itemView)
        binding?.newsView?.setTitleLines(2, true)
    }

    override fun bind(data: NewsItem2?) {
        data ?: return
        data.id ?: return
        // Items with a null id return above, so they get no focus, tag or click listener.
        itemView.isFocusable = true
        itemView.isClickable = true
        itemView.tag = data
        binding?.run {
            relTickersLayout.setData(data.relTickers)
            newsView.setData(data)
        }
        itemView.setOnClickNotDoubleListener {
            reportNewsClick(data)
        }
    }

    /**
     * The server upload, the local read flag and the report always run. The article opens only if
     * the context, id, addSuffixUrl and title are all non-null.
     */
    private fun reportNewsClick(dataItem: NewsItem2) {
        uploadNewsRead(dataItem)
        val tickerId = tickerInfo?.tickerId ?: ""
        val disSymbol = tickerInfo?.disSymbol ?: ""
        // The local read flag's key is built from the item id; id 42 gives "news_42", set to true.
        AppSettings.getInstance().setBoolean("news_${dataItem.id}", true)
        TalvidorReportManager.reportPageWithSource(
            "Content_NewsAccount",
            SuperBaseActivity.lastPageName,
            "ClickNews",
            ReportParams.from("accountid", dataItem.accountId).addKeyMap("news_id", dataItem.id)
        )
        // siteType is passed on as it is, even when null.
        val context = itemContext ?: return
        val siteType = dataItem.siteType
        val newsID = dataItem.id ?: return
        val url = dataItem.addSuffixUrl ?: return
        val title = dataItem.title ?: return
        context.openNews(
            siteType,
            newsID,
            url,
            title,
            source = dataItem.sourceName,
            collectSource = dataItem.collectSource,
            tickerId = tickerId,
            keySymbol = disSymbol
        )
    }

    /**
     * Returns with no effect when the context or news id is missing, or when no FragmentActivity
     * or NewsUploadViewModel can be found from the context.
     */
    private fun uploadNewsRead(dataItem: NewsItem2) {
        val newsID = dataItem.id
        if (itemContext == null || newsID == null) return
        val viewModel =
            itemContext?.findFragmentActivity()?.getViewModel<NewsUploadViewModel>() ?: return
        viewModel.uploadNews(newsID)
    }
}
