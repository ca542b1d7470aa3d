/*
 * Binds ticker event cards in one of two layouts picked by the item's source type.
 * getDefItemViewType sends source type 1 to VIEW_TYPE_NEW and every other value to 0, and
 * onCreateDefViewHolder inflates the matching layout. bindItem caches a view binding on each item
 * view and fills it. The first layout shows the publisher's name and avatar with a background
 * colour keyed by component type. The second shows an icon and indented title, an avatar row or
 * plain description, and a colour keyed by subject type, then sends a throttled read report.
 */
package com.talvidor.tickerTab.feed

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ComponentType
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.SubjectType
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker.TickerEventCard
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.isThrottled
import com.talvidor.core.ktx.codec.getNestedString
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.theme.resource.resolveAttrRes
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemTickerEventCardLayoutBinding
import com.talvidor.dynamicmodule.databinding.ItemTickerEventCardLayoutNewBinding

/**
 * Starts from an empty ArrayList; data arrives through the base adapter's list methods.
 */
class TickerEventCardAdapter : AppBaseAdapter<TickerEventCard, BaseViewHolder>(ArrayList()) {

    companion object {
        const val VIEW_TYPE_NEW = 1
    }

    /**
     * Lazy, so each theme attribute is resolved once, at the first bind that needs it, and the
     * colour is then reused for the adapter's whole life. Several component types share one
     * attribute, so they share one colour.
     */
    private val componentColorMap by lazy {
        mapOf(
            ComponentType.news to com.talvidor.resource.R.attr.cg003.resolveColor(),
            ComponentType.selfNews to com.talvidor.resource.R.attr.cg003.resolveColor(),
            ComponentType.tc to com.talvidor.resource.R.attr.cg001.resolveColor(),
            ComponentType.noticy to com.talvidor.resource.R.attr.zx001.resolveColor(),
            ComponentType.alertBefore to com.talvidor.resource.R.attr.fz007.resolveColor(),
            ComponentType.alertAfter to com.talvidor.resource.R.attr.fz007.resolveColor(),
            ComponentType.alert5Min to com.talvidor.resource.R.attr.fz007.resolveColor(),
            ComponentType.alert1Day to com.talvidor.resource.R.attr.fz007.resolveColor(),
            ComponentType.alert52Weak to com.talvidor.resource.R.attr.fz007.resolveColor(),
            ComponentType.earnCall to com.talvidor.resource.R.attr.fz013.resolveColor(),
            ComponentType.earnReport to com.talvidor.resource.R.attr.cg006.resolveColor(),
            ComponentType.learn to com.talvidor.resource.R.attr.cg006.resolveColor(),
            ComponentType.companyEvent to com.talvidor.resource.R.attr.cg003.resolveColor()
        )
    }

    /**
     * Background colours for the second layout, keyed by subject type and resolved lazily in the
     * same way as componentColorMap.
     */
    private val subjectColorMap by lazy {
        mapOf(
            SubjectType.problem to com.talvidor.resource.R.attr.fz013.resolveColor(),
            SubjectType.answer to com.talvidor.resource.R.attr.fz013.resolveColor(),
            SubjectType.news_card to com.talvidor.resource.R.attr.cg006.resolveColor(),
            SubjectType.topic to com.talvidor.resource.R.attr.cg001.resolveColor(),
            SubjectType.combination to com.talvidor.resource.R.attr.fz008.resolveColor(),
            SubjectType.group to com.talvidor.resource.R.attr.fz008.resolveColor(),
            SubjectType.plate to com.talvidor.resource.R.attr.fz013.resolveColor(),
        )
    }

    /**
     * Only a source type of exactly 1 selects the second layout. Any other value, including 0 or
     * 2, falls back to view type 0.
     */
    override fun getDefItemViewType(position: Int): Int {
        val item = getItem(position)
        if (item.getSourceType() == 1) {
            return VIEW_TYPE_NEW
        }
        return 0
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = if (viewType == VIEW_TYPE_NEW) {
            parent.inflateFromView(R.layout.item_ticker_event_card_layout_new)
        } else {
            parent.inflateFromView(R.layout.item_ticker_event_card_layout)
        }
        return BaseViewHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder, item: TickerEventCard, viewType: Int) {
        when (viewType) {
            0 -> {
                // The binding is stored in the view's tag under Int.MIN_VALUE, so bind() runs only
                // the first time a recycled view is shown. The cast holds because each view type
                // inflates its own layout and holders are not shared across types.
                val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                    ?: ItemTickerEventCardLayoutBinding.bind(holder.itemView).also {
                        holder.itemView.setTag(Int.MIN_VALUE, it)
                    }) as ItemTickerEventCardLayoutBinding

                with(binding) {
                    cardContentTv.text = item.txt.getNestedString("title")
                    // A missing publisher leaves the name blank rather than showing stale text
                    // from a recycled view.
                    cardTitleTv.text = item.getPublisher()?.nickName ?: ""
                    cardTypeImg.loadImage(
                        item.getPublisher()?.avatarUrl ?: "",
                        com.talvidor.resource.R.attr.ic_person_new.resolveAttrRes()
                    )
                    cardContainer.delegate.apply {
                        // With no component type, alertAfter is used as the key. A type absent
                        // from the map falls through to cg006 on the next line.
                        val pickColor = componentColorMap[orElse(item.getPostComponentType(), ComponentType.alertAfter)]
                        setBackgroundColor(
                            pickColor ?: com.talvidor.resource.R.attr.cg006.resolveColor()
                        )
                        // Called after the colour is set so the delegate redraws the background
                        // with it.
                        updateBackground()
                    }
                }
            }
            VIEW_TYPE_NEW -> {
                // Same tag caching as the first branch, but it stores the binding for the second
                // layout.
                val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                    ?: ItemTickerEventCardLayoutNewBinding.bind(holder.itemView).also {
                        holder.itemView.setTag(Int.MIN_VALUE, it)
                    }) as ItemTickerEventCardLayoutNewBinding
                with(binding) {
                    val resRes = getCardIconRes(item.getSubjectType())
                    cardTypeImageNew.setImageResource(resRes)
                    val titleSb = SpannableStringBuilder()
                    // LeadingMarginSpan.Standard(32dp, 0) indents only the first line of the
                    // title; wrapped lines start at the left edge.
                    val leadMargin = 32.dpToPx()
                    val leadMarginSpan = LeadingMarginSpan.Standard(leadMargin, 0)
                    // The span is attached to the still-empty builder with an inclusive start,
                    // before the title is appended.
                    titleSb.setSpan(leadMarginSpan, 0, titleSb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    titleSb.append(item.txt.getNestedString("title"))
                    cardTitleTvNew.text = titleSb
                    // When the card has people avatars, the avatar row and cardContentTvNew show
                    // the description. Otherwise both are hidden and cardContentOther shows it.
                    // Every visibility is set in both branches so recycled views never keep the
                    // other state.
                    if (item.getPeopleUrlList().isNotEmpty()) {
                        cardAnswerImage.visibility = View.VISIBLE
                        cardContentTvNew.visibility = View.VISIBLE
                        cardContentOther.visibility = View.GONE
                        // At most three avatars are shown. For example, a list of five URLs
                        // displays the first three.
                        cardAnswerImage.userAvatars = item.getPeopleUrlList().take(3)
                        cardAnswerImage.space = 8.dpToPx()
                        cardContentTvNew.text = Html.fromHtml(item.desc)
                    } else {
                        cardAnswerImage.visibility = View.GONE
                        cardContentTvNew.visibility = View.GONE
                        cardContentOther.visibility = View.VISIBLE
                        cardContentOther.text = Html.fromHtml(item.desc)
                    }
                    cardContainerNew.delegate.apply {
                        // With no subject type, topic is used as the key. A type missing from the
                        // map falls back to cg001.
                        val pickColor = subjectColorMap[orElse(item.getPostSubjectType(), SubjectType.topic)]
                        setBackgroundColor(
                            pickColor ?: com.talvidor.resource.R.attr.cg001.resolveColor()
                        )
                        updateBackground()
                    }
                    // Runs on every bind of this layout, so scrolling a card back into view
                    // rebinds it and tries to report again. The throttle in reportRead limits the
                    // repeats.
                    reportRead(item.uuid)
                }
            }
        }
    }

    /**
     * Maps a subject type's value to a drawable. Problem and answer share one icon, and any
     * unmatched value keeps ic_ticker_card_default.
     */
    private fun getCardIconRes(subjectType: Int): Int {
        var resRes = R.drawable.ic_ticker_card_default
        if (subjectType == SubjectType.problem.value || subjectType == SubjectType.answer.value) {
            resRes = R.drawable.ic_ticker_card_answer
        } else if (subjectType == SubjectType.news_card.value) {
            resRes = R.drawable.ic_ticker_card_news
        } else if (subjectType == SubjectType.topic.value) {
            resRes = R.drawable.ic_ticker_card_topic
        } else if (subjectType == SubjectType.combination.value) {
            resRes = R.drawable.ic_ticker_card_combination
        } else if (subjectType == SubjectType.group.value) {
            resRes = R.drawable.ic_ticker_card_group
        } else if (subjectType == SubjectType.plate.value) {
            resRes = R.drawable.ic_ticker_card_plate
        }
        return resRes
    }

    private fun reportRead(uuid: String) {
        // The throttle key includes the uuid, so each card is limited on its own. A second call
        // with the same uuid inside the 10000 window returns without reporting, while other cards
        // still report.
        if (isThrottled(10000, "read_15$uuid")) return
        val params = mutableMapOf<String, Any>()
        params["page"] = "MarketTickerComment"
        // contentType 15 matches the "read_15" prefix used in the throttle key.
        params["contentType"] = 15
        params["contentId"] = uuid
        params["action"] = "read"
        TalvidorReportManager.reportMapEvent(2032, params)
    }
}
