/*
 * Row holder for video lessons. It inflates the video layout for the base holder, lets the base
 * binding fill the name, count, icon and click, and then shows or hides the duration label. The
 * generated binding is created lazily from itemView, so the layout views are looked up once and
 * reused on each later bind.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn.item

import android.view.View
import androidx.core.view.isVisible
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.ItemLearnVideoLessonsBinding
import com.talvidor.commonmodule.globalsearch.tab.learn.SearchLearnLesson
import com.talvidor.core.ktx.resource.inflateFromView

class LearnVideoLessonsHolder(
    parent: View,
    private val cornerRadius: Float = 0f,
    private val backgroundColor: Int = 0,
    config: LearnReportProvider? = null,
) : BaseLearnLessonsHolder(
    parent.inflateFromView(R.layout.item_learn_video_lessons), cornerRadius, backgroundColor, config
) {

    val binding: ItemLearnVideoLessonsBinding by lazy {
        ItemLearnVideoLessonsBinding.bind(itemView)
    }

    override fun bindLesson(keyWords: String, item: SearchLearnLesson) {
        // The base binding runs first; the duration label is handled only afterwards.
        super.bindLesson(keyWords, item)
        // A null videoTime hides the duration label. A non-null value sets its text and shows it.
        if (item.videoTime != null) {
            binding.tvVideoDuration.text = item.videoTime
            binding.tvVideoDuration.isVisible = true
        } else {
            // Visibility is set in both branches, so a holder bound again for a lesson without
            // videoTime does not keep a duration from an earlier lesson.
            binding.tvVideoDuration.isVisible = false
        }
    }
}
