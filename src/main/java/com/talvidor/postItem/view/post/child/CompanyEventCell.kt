/*
 * Shows either a company event or an announcement from the post model in one inflated card;
 * createView styles and returns that card's root, and setData rebinds it on each call. If both
 * beans are present, the announcement block runs second, so its ticker, title and click listener
 * win. If neither is present, the views keep whatever they showed before.
 */
package com.talvidor.postItem.view.post.child

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.dynamicmodule.databinding.ViewPostChildCompanyEventBinding
import com.talvidor.postItem.view.post.base.PostChildView

/**
 * 心得内容子卡片 - 公司事件 / 公告
 */
class CompanyEventCell(context: Context) : PostChildView {
    /**
     * Inflated once per instance with no parent, so every createView call returns this same root
     * view.
     */
    private val binding =
        ViewPostChildCompanyEventBinding.inflate(LayoutInflater.from(context))

    override fun createView(context: Context,  theme: Int): View? {
        return buildView(context,  theme)
    }

    override fun setData(model: PostItemViewModel?) {
        // The root is reused across binds, so this branch clears any click listener an earlier
        // announcement bind left behind.
        model?.componentBean?.companyEventBean?.let { data ->
            binding.tickerNameView.bindTicker(data.tickerId, data.displayName)
            binding.tickerNameView.tickerEntry = TickerData(data as TickerBase)
            binding.eventTitleTv.text = data.eventTitle
            binding.root.setOnClickListener(null)
            binding.root.isClickable = false
        }

        model?.componentBean?.announcementBean?.let { data ->
            binding.tickerNameView.bindTicker(data.tickerId, data.ticker?.showName ?: "")
            binding.tickerNameView.tickerEntry = data.ticker?.let { TickerData(it) }
            binding.eventTitleTv.text = data.title
            // Tapping an announcement opens its url through the router as a web view page.
            binding.root.setOnClickListener {
                JumpRouter.jump(it, it.context, ActionCollection.getWebViewPageUrl(data.url, ""))
            }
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
        return binding.root
    }
    override fun createLayoutParams(theme: Int): ViewGroup.MarginLayoutParams? {
        return null
    }
}
