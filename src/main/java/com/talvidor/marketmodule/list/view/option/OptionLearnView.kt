/*
 * Shows one education lesson as a row in a vertical layout, using an image-and-text or a video
 * template depending on the lesson type. bindLesson picks the template. Its binder inflates the
 * template into this view, fills in the text, divider and thumbnail, and shows either a like count
 * or a visit count. It also sets a click handler on the whole view that opens the lesson link and
 * reports the tap with its position.
 */
package com.talvidor.marketmodule.list.view.option

import android.content.Context
import android.view.LayoutInflater
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.globalsearch.tab.learn.SearchLearnLesson
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.databinding.OptionLearnImageLayoutBinding
import com.talvidor.marketmodule.databinding.OptionLearnVideoLayoutBinding
import com.talvidor.core.R as CoreR
import com.talvidor.resource.R as ResR

/**
 * 期权入门教学
 */
class OptionLearnView(
    context: Context,
) : LinearLayout(context) {

    init {
        this.orientation = VERTICAL
    }

    private fun loadLessonImage(imageView: ImageView, lesson: SearchLearnLesson) {
        // The second argument is the resource resolved from the theme's default image background
        // attribute.
        imageView.loadImage(
            lesson.icon,
            ThemeUtils.resolveThemeResourceId(context, ResR.attr.image_load_default_bg)
        )
    }

    private fun setLessonClickListener(index: Int, lesson: SearchLearnLesson) {
        // The listener is set on this whole view, so a tap anywhere on the row opens the lesson. A
        // later call replaces the earlier listener.
        setOnClickNotDoubleListener {
            // A null link becomes an empty string, which is not a network URL, so it takes the
            // route branch. Only http or https links open in the web view, with centered loading,
            // theme support and no back button in the action bar.
            if (URLUtil.isNetworkUrl(lesson.linkUrl.orEmpty())) {
                JumpRouter.jump(
                    context, ActionCollection.webViewUrl(
                        WebUrlBuilder(lesson.linkUrl)
                            .withShowCenterLoading(true)
                            .withSupportTheme(true)
                            .build(), WebViewConfig().apply { showActionBarBack = false })
                )
            } else {
                RouteRegistry.navigate(it, context, lesson.linkUrl.orEmpty(), "")
            }
            // The report is sent after navigation starts. pos is one-based, so index 0 is sent as
            // 1.
            TalvidorReportManager.reportPageWithExtra(
                "OptionsLandingPage",
                "click",
                ReportParams.from("card_name", "OptionsEducations")
                    .addKeyMap("pos", index + 1)
                    .addKeyMap("content_type", lesson.uuid)
            )

        }
    }

    private fun bindCountViews(
        lesson: SearchLearnLesson,
        iconFont: IconFontTextView,
        countTextView: TextView
    ) {
        // Likes are shown only above 100, so at exactly 100 likes the visit count and eye icon
        // appear instead. Both counts are formatted with 10000.0 on pads and 1000.0 elsewhere.
        if (lesson.likedCount > 100) {
            val text = NumberUtils.formatCount(lesson.likedCount, if (DeviceUtils.isPad()) 10000.0 else 1000.0)
            countTextView.text = String.format("%s %s", text, getFormattedString(R.string.Learning_Center_Concept_1006))
            iconFont.text = getFormattedString(CoreR.string.icon_dianzan_filled)
        } else {
            val text = NumberUtils.formatCount(lesson.visits, if (DeviceUtils.isPad()) 10000.0 else 1000.0)
            countTextView.text = String.format("%s %s", text, getFormattedString(R.string.Learning_Center_Concept_1005))
            iconFont.text = getFormattedString(CoreR.string.icon_yanjing)
        }
    }

    private fun bindImageLesson(index: Int, lesson: SearchLearnLesson, totalCount: Int) {
        // The two-argument inflate adds the layout's views directly into this LinearLayout.
        val binding = OptionLearnImageLayoutBinding.inflate(LayoutInflater.from(context), this)
        binding.learnName.text = lesson.name
        binding.learnContent.text = lesson.desc
        // The divider is hidden on the last row. With totalCount 3, it shows for index 0 and 1 and
        // is hidden for index 2.
        binding.viewDivider.isVisible = index != totalCount - 1
        loadLessonImage(binding.learnImage, lesson)
        bindCountViews(lesson, binding.learnCount, binding.learnCountViews)
        setLessonClickListener(index, lesson)
    }

    private fun bindVideoLesson(index: Int, lesson: SearchLearnLesson, totalCount: Int) {
        val binding = OptionLearnVideoLayoutBinding.inflate(LayoutInflater.from(context), this)
        binding.learnName.text = lesson.name
        binding.viewDivider.isVisible = index != totalCount - 1
        // A null duration hides the duration label instead of leaving it blank.
        lesson.videoTime?.let { binding.tvVideoDuration.text = it } ?: run {
            binding.tvVideoDuration.isVisible = false
        }
        loadLessonImage(binding.learnImage, lesson)
        bindCountViews(lesson, binding.learnCount, binding.learnCountViews)
        setLessonClickListener(index, lesson)
    }

    fun bindLesson(index: Int, lesson: SearchLearnLesson, totalCount: Int) {
        // A lesson that is neither image-and-text nor video adds no views and no click listener.
        if (lesson.isImageAndTextLesson()) {
            bindImageLesson(index, lesson, totalCount)
        } else if (lesson.isVideoLesson()) {
            bindVideoLesson(index, lesson, totalCount)
        }
    }

}
