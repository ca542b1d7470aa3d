/*
 * Shows a news post as a card with a title, summary, cover image and up to three ticker chips. One
 * binding is inflated per instance and reused by every setData. setData stores the
 * PostItemViewModel in the root's tag and each LinkTickerBean in its chip's tag. The click
 * listeners set in init read those tags back, so clicks do nothing until setData has bound a news
 * post.
 */
package com.talvidor.postItem.view.post.child

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkTickerBean
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.dynamicmodule.databinding.LayoutTickerTagsBinding
import com.talvidor.dynamicmodule.databinding.ViewPostChildSelfNewsBinding
import com.talvidor.postItem.view.post.base.PostChildView
import java.net.URLEncoder

class SelfNewsPostView(context: Context) : PostChildView {
    private val binding = ViewPostChildSelfNewsBinding.inflate(LayoutInflater.from(context))

    /**
     * This is called with the post id just before the news page opens, and only when the post has
     * a news component.
     */
    var newsClickListener: ((String) -> Unit)? = null

    /**
     * One listener is shared by all three chips. It ignores clicks on chips whose tag is not a
     * LinkTickerBean.
     */
    private val tickerClickListener by lazy {
        View.OnClickListener { view ->
            val tickerBean = view.tag as? LinkTickerBean ?: return@OnClickListener
            val tickerData = TickerData(tickerBean)
            JumpRouter.jump(view.context, ActionCollection.tickerDetailUrl(tickerData))
        }
    }

    init {
        binding.root.setOnClickListener {
            val postItemViewModel = binding.root.tag as? PostItemViewModel ?: return@setOnClickListener
            // The URL is built in stages: the post id fills the toWbAppUrl template, then the
            // common params, the follow flag and a URL-encoded JSON config map are appended.
            var url = CommunityUrl.POST_NEWS.toWbAppUrl().format(postItemViewModel.postId)
            url = WebViewUrlUtils.appendCommonParams(url)
            url = WebViewUrlUtils.appendParam(url, "isNeedPostFollow", "true")
            url = WebViewUrlUtils.appendParam(
                url,
                "__app_cfg__",
                URLEncoder.encode(
                    mapOf("supportTheme" to true).toJson2(),
                    "UTF-8"
                )
            )
            // The news page opens only if the tagged post has a news component, so a click on any
            // other post is ignored.
            postItemViewModel.componentBean?.newsPostBean?.let {
                val newsConfig = WebViewConfig().apply {
                    isCommunityPage = true
                    pageName = "NewsDetailActivity"
                }
                newsClickListener?.invoke(postItemViewModel.postId)
                openNewsLink(binding.root, url, ActionCollection.getCommonWebviewActivityUrl(url, newsConfig))
            }
        }
        // Chip 3 hides itself when its right edge passes the root's right minus end padding, so a
        // chip that would be cut off is not shown. The next bindTicker call makes it visible
        // again.
        binding.relatedTicker3.root.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (right > binding.root.right - binding.root.paddingEnd) {
                v.visibility = View.INVISIBLE
            }
        }
    }

    override fun createView(context: Context, viewType: Int): View = setupRootView(context, viewType)

    /**
     * This always returns the single inflated root, so repeated calls restyle the same view
     * instead of creating a new one. The image corners use the inner radius.
     */
    fun setupRootView(context: Context, viewType: Int): GradientConstraintLayout {
        binding.root.let { root ->
            PostChildStyler.applyPadding(root, viewType)
            binding.newsImgIv.setCornerRadius(PostChildStyler.getInnerRadius(viewType))
            return root
        }
    }

    override fun setData(postItemViewModel: PostItemViewModel?) {
        // Text, image and tag change only when a news component exists. Otherwise the views keep
        // their earlier content and tag.
        postItemViewModel?.componentBean?.newsPostBean?.let {
            binding.root.tag = postItemViewModel
            binding.newsSummaryTv.text = it.summary
            binding.newsTitleTv.text = it.title
            PostChildStyler.loadImage(binding.newsImgIv, it.titleImageUrl, errorHolder = R.drawable.ic_news_comment)
            binding.newsSummaryTv.visibility = if (it.summary.isBlank()) View.GONE else View.VISIBLE
        }
        // All chips are GONE when there are no tickers. Otherwise bindTicker sets each chip, so
        // two tickers leave chip 3 INVISIBLE, still taking up space.
        setTickersGone(postItemViewModel?.componentBean?.linkTickers.isNullOrEmpty())

        postItemViewModel?.componentBean?.linkTickers?.takeIf { it.isNotEmpty() }?.let {
            bindTicker(it.getOrNull(0), binding.relatedTicker1)
            bindTicker(it.getOrNull(1), binding.relatedTicker2)
            bindTicker(it.getOrNull(2), binding.relatedTicker3)
        }
    }

    private fun setTickersGone(gone: Boolean) {
        binding.relatedTicker1.root.visibility = if (gone) View.GONE else View.VISIBLE
        binding.relatedTicker2.root.visibility = if (gone) View.GONE else View.VISIBLE
        binding.relatedTicker3.root.visibility = if (gone) View.GONE else View.VISIBLE
    }

    private fun bindTicker(tickerBean: LinkTickerBean?, tickerBinding: LayoutTickerTagsBinding) {
        val view = tickerBinding.root
        // A missing ticker clears the chip's listener, clickability and tag, so a reused chip
        // cannot open the previous ticker.
        if (tickerBean == null) {
            tickerBinding.root.setOnClickListener(null)
            tickerBinding.root.isClickable = false
            tickerBinding.root.tag = null
        } else {
            tickerBinding.root.setOnClickListener(tickerClickListener)
            tickerBinding.root.tag = tickerBean
            tickerBinding.tickerNameTv.text = tickerBean.showName
        }
        view.visibility = if (tickerBean == null) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Returning null here means no ticker id. With the null from createLayoutParams,
     * PostChildStyler.resolveMarginParams falls back to its default margins.
     */
    override fun getLinkTickerId(): Int? = null

    override fun createLayoutParams(viewType: Int): ViewGroup.MarginLayoutParams? = null

    override fun getUploadMap(): Map<String, Any>? = null
}
