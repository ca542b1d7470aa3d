/*
 * Row holder for image-and-text lessons. It inflates its own layout for the base holder, and after
 * the base binding fills the name, count and icon, it also sets the lesson description.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn.item

import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.ItemLearnImageAndTextLessonsBinding
import com.talvidor.commonmodule.globalsearch.tab.learn.SearchLearnLesson
import com.talvidor.core.ktx.resource.inflateFromView

class LearnImageAndTextLessonsHolder(
    parent: View,
    private val cornerRadius: Float = 0f,
    private val backgroundColor: Int = 0,
    config: LearnReportProvider? = null
) : BaseLearnLessonsHolder(parent.inflateFromView(R.layout.item_learn_image_and_text_lessons), cornerRadius, backgroundColor, config) {
    /**
     * Bound lazily to itemView on first access, which is the first bindLesson call.
     */
    val binding: ItemLearnImageAndTextLessonsBinding by lazy { ItemLearnImageAndTextLessonsBinding.bind(itemView) }
    /**
     * Calls super first so the shared fields are filled before the description is set.
     */
    override fun bindLesson(keyWords: String, item: SearchLearnLesson) {
        super.bindLesson(keyWords, item)
        binding.lessonDesc.text = item.desc
    }
}
