/*
 * Shows one news headline for a ticker as a tappable row, or hides itself when there is nothing to
 * show. bind stores the item, passes ticker and newsId to NewsService, then calls
 * refreshVisibility. refreshVisibility decides whether the row is visible. Every visibility change
 * is forwarded to the optional listener, so the listener must be set before bind to hear the first
 * state. Tapping the close icon clears the item and hides the row. Tapping the row reports it,
 * saves it and opens the news detail page.
 */
package com.talvidor.dynamicmodule.servies.news

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.utils.openNews
import com.talvidor.commonmodule.views.FocusTextView
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.service.services.session.EmbeddedViewService
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.networkapi.logging.CollectionUtils

class TickerNewsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * ticker, newsId, title, source and position are written only by bind. refreshVisibility and
     * onClick read them later.
     */
    private var ticker: String? = null
    private var newsId: String? = null
    private var title: String? = null
    private var source: String? = null
    private var position: Int = 0
    private var visibilityListener: EmbeddedViewService.ViewVisibilityListener? = null

    private var newIcon: IconFontTextView?

    private val titleView: FocusTextView

    private val closeIcon: IconFontTextView

    init {
        // The layout is inflated into this view itself, so the findViewById calls below look up
        // its children.
        LinearLayout.inflate(context, R.layout.view_news_layout, this)
        orientation = HORIZONTAL
        setPadding(
            ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin), 0, 0, 0
        )
        gravity = Gravity.CENTER_VERTICAL

        this.newIcon = findViewById(R.id.icon_new)

        this.titleView = findViewById(com.talvidor.commonmodule.R.id.ticker_news_focus_textview)

        this.closeIcon = findViewById(R.id.icon_close)

        // The row starts hidden and appears only once bind supplies a non-empty title and ticker.
        visibility = GONE
        closeIcon.setOnClickListener(this)
        setOnClickListener(this)
    }

    fun bind(ticker: String?, newsId: String?, title: String?, source: String?, position: Int) {
        this.ticker = ticker
        this.newsId = newsId
        this.title = title
        this.source = source
        this.position = position
        // This runs before refreshVisibility, so the isAttached check there happens after the
        // service has been given this ticker and newsId.
        NewsService.getInstance().updateNewsItem(this.ticker, this.newsId);

        refreshVisibility();
    }

    fun setOnTickerNewsViewVisibilityListener(visibilityListener: EmbeddedViewService.ViewVisibilityListener?) {
        this.visibilityListener = visibilityListener
    }

    /**
     * The row is hidden when the title or ticker is empty, or when NewsService reports newsId as
     * attached. The listener is notified on both paths, even when the visibility does not actually
     * change.
     */
    private fun refreshVisibility() {
        if (CollectionUtils.isEmptyText(title) || CollectionUtils.isEmptyText(
                this.ticker
            ) || NewsService.getInstance().isAttached(this.newsId)
        ) {
            visibility = GONE
            visibilityListener?.onViewVisibilityChanged(GONE)
        } else {
            visibility = View.VISIBLE
            // The text is set only on the visible path, so a hidden row keeps its previous title.
            titleView.text = this.title
            visibilityListener?.onViewVisibilityChanged(View.VISIBLE)
        }
    }

    override fun onClick(v: View) {
        // The comparison uses identity, because the same listener handles clicks on the close icon
        // and on the row.
        if (v === closeIcon) {
            // The close path clears the item in the service but sends no report.
            NewsService.getInstance().clearNewsItem(this.ticker, this.newsId);
            visibility = View.GONE
            visibilityListener?.onViewVisibilityChanged(View.GONE)
        } else {
            if (v === this) {
                TalvidorReportManager.reportNewsView(this.newsId)
                TalvidorReportManager.reportNewsCollect(
                    this.newsId, this.ticker, "", "", "remind"
                )
                // The item is saved before the null check, so it is saved even when newsId is
                // null.
                NewsService.getInstance().saveNewsItem(this.ticker, this.newsId);
                // The detail page opens only for a non-null newsId. It returns silently if the
                // context or the built URL is null.
                if (this.newsId != null) {
                    val newsUrl = CommunityUrl.NEWS_DETAIL.toUrl(this.newsId!!)
                    (context ?: return).openNews(
                        0,
                        newsId!!,
                        newsUrl ?: return,
                        "",
                        tickerId = ticker
                    )
                }
            }
        }
    }
}
