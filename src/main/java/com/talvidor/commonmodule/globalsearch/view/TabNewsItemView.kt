/*
 * A search-result row that shows one news item: an optional main image, a strip of related tickers
 * with colored change ratios, a highlighted title, an author avatar, source and date, and a like
 * or view count. setData keeps the item in mModel, binds the image and tickers, calls
 * setContentData for the text parts, and then reports a read event that is throttled per news id.
 * A click on the row reads mModel to report a collect event and open the news, so it does nothing
 * until setData has bound an item. Ticker chips and the author area have their own click handlers,
 * which jump to ticker detail or to a user profile.
 */
package com.talvidor.commonmodule.globalsearch.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.databinding.SearchTabItemNewsViewBinding
import com.talvidor.commonmodule.globalsearch.item.NewsItem2
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.search.SearchUtils
import com.talvidor.commonmodule.support.bindClickLog
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.openNews
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.isThrottled
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.StringUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.resource.R
import java.util.Date

/**
 * The view registers itself as its own click listener in init, so a tap anywhere on the row that
 * no child handles goes to onClick.
 */
class TabNewsItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), View.OnClickListener, ItemView<NewsItem2> {
    var binding: SearchTabItemNewsViewBinding
    var mModel: NewsItem2? = null

    init {
        binding = SearchTabItemNewsViewBinding.inflate(LayoutInflater.from(context), this)
        // When isCnLegacy is null it counts as false, so the root background is only cleared when
        // the flag is true.
        if (BaseApplication.instance?.isCnLegacy.orElse(false)) {
            binding.root.background = null
        }
        setOnClickListener(this)
    }

    override fun setActionListener(listener: ActionListener?) {}

    override fun setStyle(resId: Int) {}

    /**
     * For siteType 0, newsUrl is replaced with a community detail URL built from newsId. The write
     * goes to the same object that apply reads, so openNews gets the rebuilt URL rather than the
     * item's own.
     */
    override fun onClick(v: View?) {
        mModel?.apply {
            TalvidorReportManager.reportNewsCollect(newsId, tickerId, symbol, sourceName, "search");
            if (siteType == 0) {
                mModel?.newsUrl = CommunityUrl.NEWS_DETAIL.toUrl(newsId)
            }
            context.openNews(
                siteType,
                newsId.orEmpty(),
                newsUrl.orEmpty(),
                title.orEmpty(),
                "",
                sourceName,
                null,
                null,
                null,
                null,
                null,
                true
            )
        }
    }

    /**
     * A null item returns at once, leaving the previous mModel and all bound views unchanged.
     */
    override fun setData(newsItem: NewsItem2?) {
        newsItem ?: return
        this.mModel = newsItem
        binding.apply {
            if (newsItem.mainPic.isNullOrEmpty()) {
                newsIv.isGone = true
            } else {
                newsIv.isVisible = true
                newsIv.loadImage(
                    newsItem.mainPic,
                    placeholder = ThemeUtils.resolveThemeDrawable(context, R.attr.image_load_default_bg)
                )
            }

            // The strip needs at least two tickers. With one ticker it is hidden, with two the
            // third chip is gone, and with three or more only the first three are shown.
            if (newsItem.relTickers.isNullOrEmpty() || newsItem.relTickers.size < 2) {
                stockAllLayout.isGone = true
            } else {
                stockAllLayout.isVisible = true
                stockLayout3.isGone = newsItem.relTickers.size < 3
                bindRelTicker(stockLayout1, stockSymbol1, stockChangeRadio1, newsItem.relTickers[0])
                if (newsItem.relTickers.size >= 2) {
                    bindRelTicker(stockLayout2, stockSymbol2, stockChangeRadio2, newsItem.relTickers[1])
                }
                if (newsItem.relTickers.size >= 3) {
                    bindRelTicker(stockLayout3, stockSymbol3, stockChangeRadio3, newsItem.relTickers[2])
                }
            }

            setContentData(newsItem)
            reportNewsRead(newsItem.newsId)
        }
    }

    /**
     * The throttle key joins "read_1" and the news id with a 10_000 window. Rebinding the same
     * item within the window (for example while scrolling) sends no second event, while each
     * different id has its own key.
     */
    fun reportNewsRead(newsId: String) {
        val isThrottled = isThrottled(10_000, "read_1$newsId");
        if (!isThrottled) {
            val params = linkedMapOf<String, Any>(
                "page" to SuperBaseActivity.lastPageName,
                "contentType" to 12,
                "contentId" to newsId,
                "action" to "read",
            )
            TalvidorReportManager.reportMapEvent(2032, params);
        }
    }

    /**
     * changeRatio is a fraction scaled by 100. For example, "0.0123" gives "+1.23" plus the
     * localized percent string, and "-0.005" gives "-0.50" from the format itself. A ratio of
     * exactly zero, or one that is not valid, uses the neutral zx001 color; an invalid ratio also
     * shows "--".
     */
    private fun bindRelTicker(layout: GradientLinearLayout, nameView: TextView, changeRatioView: TextView, ticker: Ticker) {
        var color: Int
        var ratioStr: String
        if (NumberUtils.isValid(ticker.changeRatio)) {
            val ratio = NumberUtils.toDouble(ticker.changeRatio)
            val plusStr = if (ratio > 0) "+" else ""
            color = if (ratio != 0.0)
                ColorUtils.getChangeColor(context, ratio >= 0.0, ticker.isCrypto)
            else
                R.attr.zx001.resolveColor()
            ratioStr = String.format(
                "%.2f%s",
                ratio * 100,
                getFormattedString(com.talvidor.commonmodule.R.string.Android_percent_str)
            )
            ratioStr = plusStr + ratioStr
        } else {
            color = R.attr.zx001.resolveColor()
            ratioStr = "--"
        }
        // Start and end are set to the same color, so the chip background is a solid tint of the
        // change color.
        layout.delegate.apply {
            startColor = color
            endColor = color
            applyBackground()
        }
        // US and HK tickers show displayName, and every other region shows displaySymbol.
        nameView.text = if (ColorUtils.isUsRegion(ticker.regionId) || ColorUtils.isHkRegion(ticker.regionId)) {
            ticker.displayName
        } else {
            ticker.displaySymbol
        }
        changeRatioView.setTextColor(color)
        changeRatioView.text = ratioStr
        // The symbol report is skipped when disSymbol is null, but the jump to ticker detail
        // happens either way.
        layout.bindClickLog("user click news rel ticker : " + ticker.disSymbol + ".") {
            ticker.disSymbol?.let {
                TalvidorReportManager.reportPageWithExtra(
                    "Stock_NewsList",
                    "ClickSymbol",
                    ReportParams.from("symbol", it)
                )
            }
            JumpRouter.jump(context, ActionCollection.tickerDetailUrl(TickerData(ticker)))
        }
    }

    fun setContentData(data: NewsItem2) {
        binding.apply {
            SearchUtils.highlightKeywords(titleTv, data.title, data.highlight)
            if (TextUtils.isEmpty(data.accountImage)) {
                avatarIv.isGone = true
            } else {
                avatarIv.isVisible = true
                avatarIv.loadImage(data.accountImage) {
                    override(14.dpToPx())
                }

                // These listeners are attached only when there is an avatar image. An accountId of
                // 0 makes the tap do nothing, so items with no account open no profile.
                bottomInfoLayout.setOnClickNotDoubleListener {
                    if (data.accountId == 0L) {
                        return@setOnClickNotDoubleListener
                    }
                    JumpRouter.jump(supplyTv, context, ActionCollection.userInfoUrl(data.accountId.toString()))
                }
                // The avatar forwards its tap through performClick, so it shares the bottom
                // layout's handler and its accountId check.
                avatarIv.setOnClickNotDoubleListener {
                    bottomInfoLayout.performClick()
                }
            }

            // data.time goes into Date(long) as epoch milliseconds. The line reads "source ·
            // date", or just the date when sourceName is empty.
            if (CollectionUtils.isEmpty(data.sourceName)) {
                supplyTv.text = StringUtils.format("%s", DateUtils2.formatDate(Date(data.time)))
            } else {
                supplyTv.text =
                    StringUtils.format("%s · %s", data.sourceName, DateUtils2.formatDate(Date(data.time)))
            }

            // The view count is shown only when likes is zero or negative. For example, likes 0
            // and views 350 give "350 " followed by the APP_News_List_0002 text, while likes 12
            // gives "12 " followed by the APP_News_List_0001 text.
            countTv.text = if (data.likes <= 0)
                String.format(
                    "%s %s",
                    data.views,
                    getFormattedString(com.talvidor.commonmodule.R.string.APP_News_List_0002)
                ) else
                String.format(
                    "%s %s",
                    data.likes,
                    getFormattedString(com.talvidor.commonmodule.R.string.APP_News_List_0001)
                )
        }
    }
}
