/*
 * Binds one searched learning lesson into a list row. It paints the row background, highlights the
 * search keyword in the lesson name, shows either a like count or a visit count with a matching
 * icon, loads the cover image, and opens the lesson page on click. bindData unpacks the keyword
 * and the lesson, wires the click, then calls bindLesson, which subclasses extend after calling
 * super. A click first goes to the optional LearnReportProvider, then passes through LoginJumper
 * before the lesson URL is built and opened. The background is painted at construction if the view
 * is already laid out, otherwise after its next layout pass.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn.item

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.comment.LoginJumper
import com.talvidor.commonmodule.globalsearch.tab.learn.SearchLearnLesson
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.framework.baseui.adapter.AppBaseViewHolder
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.cast.indicesOf
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils

abstract class BaseLearnLessonsHolder(
    private val vItem: View,
    private val cornerRadius: Float,
    private val backgroundColor: Int,
    private val config: LearnReportProvider?
) : AppBaseViewHolder(vItem) {

    /**
     * The theme attribute is resolved on the first image load and reused for every later bind of
     * this holder.
     */
    private val defaultBgColor by lazy {
        ThemeUtils.resolveThemeResourceId(itemView.context, com.talvidor.resource.R.attr.image_load_default_bg)
    }

    init {
        // The background is painted right away only when the view has a finished layout and no
        // pending layout request; in every other case the listener below defers it.
        if (ViewCompat.isLaidOut(vItem) && !vItem.isLayoutRequested) {
            // A zero radius gets a plain color fill; any other radius builds a rounded drawable
            // from a one-element radius array.
            if (cornerRadius != 0f) {
                vItem.background = DrawableUtils.createRoundDrawable(backgroundColor, floatArrayOf(cornerRadius))
            } else {
                vItem.setBackgroundColor(backgroundColor)
            }
        } else {
            // Apply the background once, after the next layout pass
            vItem.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing the listener before painting makes it fire once, so later
                        // relayouts do not build a new drawable each time.
                        view.removeOnLayoutChangeListener(this)

                        if (cornerRadius != 0f) {
                            view.background = DrawableUtils.createRoundDrawable(backgroundColor, floatArrayOf(cornerRadius))
                        } else {
                            view.setBackgroundColor(backgroundColor)
                        }
                    }
                }
            )
        }
    }

    override fun bindData(vararg data: Any?) {
        // A missing or non-String first argument becomes an empty keyword. A missing or
        // wrong-typed lesson returns early, so neither the click listener nor any view is updated.
        val keyWords = data.getOrNull(0) as? String ?: ""
        val item = data.getOrNull(1) as? SearchLearnLesson ?: return
        vItem.setOnClickNotDoubleListener {
            reportLesson(item)
            LoginJumper.jumpWithAuth(it.context) {
                val targetUrl = CommunityUrl.COMMUNITY_LESSON.toWbAppUrl()
                // The first format argument is shortLink, or uuid when shortLink is null or blank;
                // the second is courseShortLink.
                val fullUrl = targetUrl.format(
                    if (item.shortLink.isNullOrBlank()) item.uuid else item.shortLink,
                    item.courseShortLink,
                )

                val targetJumpUrl = WebUrlBuilder(fullUrl)
                    .withHideNav(false)
                    .withShowCenterLoading(true)
                    .withSupportTheme(true)
                    .build()

                JumpRouter.jump(it, it.context, ActionCollection.appendParams(targetJumpUrl, ""))
            }
        }
        bindLesson(keyWords, item)
    }

    open fun bindLesson(keyWords: String, item: SearchLearnLesson) {

        getViewOrNull<TextView>(R.id.lessonName)?.run {
            val ss = SpannableStringBuilder()
            ss.append(
                item.name.toSpannable().apply {
                    // Each match index gets a color span over keyWords.length characters. For
                    // example, keyword "ab" matched at index 3 colors characters 3 to 4.
                    val indices = toString().indicesOf(keyWords, true)
                    indices.forEach { index ->
                        listOf<CharacterStyle>(
                            ForegroundColorSpan(resolveColor(com.talvidor.resource.R.attr.cg006)),
                        ).forEach { span ->
                            setSpan(span, index, index + keyWords.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
            )
            text = ss
        }

        // The divisor goes to NumberUtils.formatCount for both counts: 10000 on Chinese-language
        // devices and 1000 otherwise.
        val divisor = if (DeviceUtils.isChinese()) {
            10000.0
        } else {
            1000.0
        }
        // With 101 or more likes, the row shows the like count and the like icon. With 100 or
        // fewer likes, it shows the visit count and the view icon.
        if (item.likedCount > 100) {
            getViewOrNull<TextView>(R.id.lessonViews)?.run {
                text = String.format("%s %s", NumberUtils.formatCount(item.likedCount, divisor), getFormattedString(R.string.Learning_Center_Concept_1006))
            }

            getViewOrNull<TextView>(R.id.itvViews)?.run {
                text = getFormattedString(com.talvidor.core.R.string.icon_dianzan_filled)
            }
        } else {
            getViewOrNull<TextView>(R.id.lessonViews)?.run {
                text = String.format("%s %s", NumberUtils.formatCount(item.visits, divisor), getFormattedString(R.string.Learning_Center_Concept_1005))
            }

            getViewOrNull<TextView>(R.id.itvViews)?.run {
                text = getFormattedString(com.talvidor.core.R.string.icon_yanjing)
            }
        }
        getViewOrNull<ImageView>(R.id.ivIcon)?.run {
            loadImage(item.icon, defaultBgColor)
        }
    }

    // Reports the click only when a non-empty page name is configured
    private fun reportLesson(item: SearchLearnLesson) {
        // Nothing is reported without a config or with an empty page name.
        config?.run {
            // An empty page name is mapped to null so that the elvis operator returns before
            // anything is reported.
            val page = getPageName().ifEmpty {
                null
            } ?: return
            val eventKey = getEventName()
            TalvidorReportManager.reportPageWithExtra(page, eventKey, buildReport(item))
        }
    }
}
