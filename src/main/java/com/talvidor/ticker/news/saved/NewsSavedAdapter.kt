/*
 * Shows news items in one of two row layouts, chosen by each item's view type: one with a main
 * picture, one without. Both fill a related-tickers row and a news view from the item, and only
 * the picture layout loads an image. The adapter is its own click listener: tapping an item with
 * an id reports that id through the upload view model, then opens the item's detail page.
 */
package com.talvidor.ticker.news.saved

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.utils.NewsJumpUtils
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.AdapterTickerNewsListBinding
import com.talvidor.ticker.databinding.AdapterTickerNewsListNoPicBinding
import com.talvidor.ticker.news.model.item.NewsItem2
import com.talvidor.ticker.news.viewmodel.getNewsUploadViewModel

class NewsSavedAdapter() : BaseMultiItemQuickAdapter<NewsItem2, BaseViewHolder>(), OnItemClickListener {

    companion object {
        /**
         * Each item's type must match one of the types registered in init, since convert binds
         * only these two layouts.
         */
        const val VIEW_TYPE_NO_PIC = 803
        const val VIEW_TYPE_PIC = 802
    }

    init {
        addItemType(VIEW_TYPE_NO_PIC, R.layout.adapter_ticker_news_list_no_pic)
        addItemType(VIEW_TYPE_PIC, R.layout.adapter_ticker_news_list)
        // Registering itself here routes taps to onItemClick below without any setup by the
        // caller.
        setOnItemClickListener(this)
    }


    override fun convert(helper: BaseViewHolder, item: NewsItem2) {
        when(helper.itemViewType){
            VIEW_TYPE_PIC->{
                with(AdapterTickerNewsListBinding.bind(helper.itemView)){
                    relTickersLayout.setData(item.relTickers)
                    newsView.setData(item)
                    ImageLoader.withContext(context)
                        .load(item.mainPic)
                        .placeholderDrawable(
                            ThemeUtils.resolveThemeDrawable(context,
                                com.talvidor.resource.R.attr.image_load_default_bg
                            )
                        )
                        .into(newsIv)
                }

            }
            VIEW_TYPE_NO_PIC->{
                with(AdapterTickerNewsListNoPicBinding.bind(helper.itemView)){
                    relTickersLayout.setData(item.relTickers)
                    newsView.setData(item)
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        // This local shadows the adapter's data list, which position indexes.
        val data = data[position]
        // Items without an id are ignored, with no upload and no navigation.
        data.id?.let {
            uploadNews(it)
            // The upload above is sent even when toUrl returns null and nothing opens.
            CommunityUrl.NEWS_DETAIL.toUrl(it)?.let { url ->
                NewsJumpUtils.openNews(context, 0,
                    it,
                    url,
                    data.title ?: "",
                    "",
                    data.sourceName,
                    data.collectSource, null, null, "1", "2008", false)
            }

        }
    }

    private fun uploadNews(newsId: String) {
        // If no activity is found, the helper returns null and the upload is skipped.
        context.getNewsUploadViewModel()?.uploadNews(newsId)
    }
}
