/*
 * Shows a crawled news post. setData writes the post's url as the source line, sets the title and
 * image, and stores the bean in the root tag. The click listener set in init reads that tag and
 * hands both the raw url and a built news detail page url to openNewsLink, which chooses between a
 * browser and the in-app page.
 */
package com.talvidor.postItem.view.post.child

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.NewsPostBean
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout
import com.talvidor.dynamicmodule.databinding.ViewPostChildCrawlerNewsBinding
import com.talvidor.postItem.view.post.base.PostChildView

/**
 * 心得内容子卡片 - 抓取新闻
 */
class CrawlerNewsCell(context: Context) : PostChildView {
    private val binding =
        ViewPostChildCrawlerNewsBinding.inflate(LayoutInflater.from(context))

    init {
        // Without a NewsPostBean in the tag, for example before setData, the click does nothing.
        binding.root.setOnClickListener {
            (it.tag as? NewsPostBean)?.apply {
                val linkUrl = url
                // The detail page url is built from the same post's uuid, url and title, so the
                // router has a fallback target.
                val pageUrl = ActionCollection.getSimpleNewsDetailPageUrl(uuid, url, title, "", "1")
                openNewsLink(
                    view = it,
                    newsUrl = linkUrl,
                    pageUrl = pageUrl,
                    map = hashMapOf(
                        "key_from_social" to "true"
                    )
                )
            }
        }
    }



    override fun createView(context: Context,  theme: Int): View? {
        return buildView(context,  theme)
    }

    override fun setData(model: PostItemViewModel?) {
        model?.componentBean?.newsPostBean?.let { data ->
            binding.newsSourceTv.text = data.url
            binding.newsTitleTv.text = data.title
            binding.root.tag = data
            PostChildStyler.loadImage(
                binding.newsImgIv, data.titleImageUrl, errorHolder = R.drawable.related_stocks_24_24
            )
        }
    }



    override fun getUploadMap(): Map<String, Any?>? {
        return null
    }

    override fun getLinkTickerId(): Int? {
        return null
    }


    fun buildView(context: Context?,  theme: Int): GradientConstraintLayout {
        PostChildStyler.applyGradientStyle(binding.root, theme)
        // The image corners follow the theme's inner radius, so they match the card's gradient
        // style.
        binding.newsImgIv.setCornerRadius(PostChildStyler.getInnerRadius(theme))
        return binding.root
    }
    override fun createLayoutParams(theme: Int): ViewGroup.MarginLayoutParams? {
        return null
    }
}
