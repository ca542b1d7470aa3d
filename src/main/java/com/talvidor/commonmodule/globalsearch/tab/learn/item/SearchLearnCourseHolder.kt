/*
 * Renders one course row in the learn tab of global search. bindData takes the search keyword and
 * a LearnCourse, colors each keyword match in the title and description, and loads the course
 * image. The icon frame's end color starts as a theme color and switches to the course's bgColor
 * once the image loads. A click reports a statistics event and, inside jumpWithAuth, opens the
 * course web page for the course uuid.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn.item

import android.graphics.Color
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.comment.jumpWithAuth
import com.talvidor.commonmodule.databinding.ItemSearchTabLearnCourseLayoutBinding
import com.talvidor.commonmodule.globalsearch.tab.learn.LearnCourse
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.imageloader.withCallbacks
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.framework.baseui.adapter.AppBaseViewHolder
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.indicesOf
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager

class SearchLearnCourseHolder(parent: View) :
    AppBaseViewHolder(parent.inflateFromView(R.layout.item_search_tab_learn_course_layout)) {

    /**
     * Bound lazily, so each holder binds its itemView once and reuses the result on every bindData
     * call.
     */
    val binding: ItemSearchTabLearnCourseLayoutBinding by lazy {
        ItemSearchTabLearnCourseLayoutBinding.bind(itemView)
    }

    override fun bindData(vararg data: Any?) {
        // Arguments are positional: index 0 is the keyword and index 1 the course. A missing or
        // non-String keyword becomes empty, and without a LearnCourse the method returns early,
        // leaving the views as they were.
        val keyWord = data.getOrNull(0) as? String ?: ""
        val courseInfo = data.getOrNull(1) as? LearnCourse
        courseInfo ?: return

        // Highlight every occurrence of the search keyword
        binding.courseTitleTv.text = courseInfo.name.toSpannable().apply {
            val input = toString()
            val needle = keyWord
            // Each index is a match start, so a span covers idx up to idx + needle.length. For
            // keyword "Stock" in "Stock Stockpile", the matches at 0 and 6 color 0..5 and 6..11.
            input.indicesOf(needle, true).forEach { idx ->
                listOf<CharacterStyle>(ForegroundColorSpan(resolveColor(com.talvidor.resource.R.attr.cg006))).forEach {
                    setSpan(it, idx, idx + needle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }

        binding.courseDescTv.text = courseInfo.desc.toSpannable().apply {
            val input = toString()
            val needle = keyWord
            input.indicesOf(needle, true).forEach { idx ->
                listOf<CharacterStyle>(ForegroundColorSpan(resolveColor(com.talvidor.resource.R.attr.cg006))).forEach {
                    setSpan(it, idx, idx + needle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }

        // Reset before loading, so a recycled row does not show the previous course's color while
        // the image loads or after it fails.
        binding.courseIconLayout.delegate.apply {
            endColor = resolveColor(com.talvidor.resource.R.attr.zx015)
            applyBackground()
        }

        binding.courseImg.loadImage(courseInfo.icon, R.drawable.icon_learn_course_default) {
            override(dpToPx(102), dpToPx(65))
                .withCallbacks(success = { _, _, _, _, _ ->
                    binding.courseIconLayout.delegate.apply {
                        // If Color.parseColor rejects bgColor it throws, runCatching turns that
                        // into null, and orElse gets the fixed color as the fallback.
                        endColor = orElse(runCatching { Color.parseColor(courseInfo.bgColor) }.getOrNull(), Color.parseColor("#FFFED4"))
                        applyBackground()
                    }
                    false
                }, failed = { _, _, _, _ ->
                    binding.courseIconLayout.delegate.apply {
                        endColor = resolveColor(com.talvidor.resource.R.attr.zx015)
                        applyBackground()
                    }
                    false
                }, finish = { })
        }

        binding.courseCountTv.text = NumberUtils.formatNumber(courseInfo.visits, "")

        binding.root.setOnClickNotDoubleListener {
            // The event is sent before jumpWithAuth, so it is recorded whether or not the jump
            // block runs.
            TalvidorReportManager.reportPageWithExtra("SearchTabOfInvestEducation", "CourseOfSearch", ReportParams.from("CourseId", courseInfo.uuid))
            it.context.jumpWithAuth {
                // The uuid fills the course URL template; the builder keeps the navigation bar,
                // shows a center loading indicator and enables theme support.
                val url = CommunityUrl.COMMUNITY_COURSE.toWbAppUrl().format(courseInfo.uuid)
                val targetUrl = WebUrlBuilder(url).withHideNav(false).withShowCenterLoading(true).withSupportTheme(true).build()
                JumpRouter.jump(it, it.context, ActionCollection.appendQuery(targetUrl, ""))
            }
        }
    }
}
