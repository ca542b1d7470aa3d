/*
 * Binds a LearnPlan search row: keyword matches in the title and description are coloured, the
 * icon and the mastered/total point count are shown, and a click reports the training uuid and
 * then opens a web page for it. The point views are visible only for a logged-in account.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn.item

import android.text.Spannable
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.comment.jumpWithAuth
import com.talvidor.commonmodule.databinding.ItemSearchTabLearnTrainingLayoutBinding
import com.talvidor.commonmodule.globalsearch.tab.learn.LearnPlan
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.framework.baseui.adapter.AppBaseViewHolder
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.indicesOf
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.core.ktx.theme.resource.resolveAttrRes
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils

class SearchLearnTrainingHolder(parent: View) :
    AppBaseViewHolder(parent.inflateFromView(R.layout.item_search_tab_learn_training_layout)) {

    val binding by lazy {
        ItemSearchTabLearnTrainingLayoutBinding.bind(itemView)
    }

    override fun bindData(vararg data: Any?) {
        val keyWords = data.getOrNull(0) as? String ?: ""
        // The keyword defaults to empty, and without a LearnPlan at index 1 nothing is bound.
        val item = data.getOrNull(1) as? LearnPlan ?: return

        // Highlight every occurrence of the keyword
        binding.trainingTitleTv.text = item.name.toSpannable()
            .apply {
                // Each start index from indicesOf gets a span covering keyWords.length characters;
                // for the name "Options Basics" and the keyword "Basics", index 8 gives a span
                // from 8 up to 14.
                val indexOf = this.toString().indicesOf(keyWords, true)
                // A new ForegroundColorSpan is created for each match because setting the same
                // span object again only moves it, so one shared span would colour just the last
                // match.
                indexOf.forEach { i ->
                    val spans = listOf<CharacterStyle>(
                        (ForegroundColorSpan(com.talvidor.resource.R.attr.cg006.resolveColor()))
                    )

                    spans.forEach { span ->
                        this.setSpan(span, i, i + keyWords.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        // The description goes through the same highlight loop as the title.
        binding.trainingDescTv.text = item.desc.toSpannable()
            .apply {
                val indexOf = this.toString().indicesOf(keyWords, true)
                indexOf.forEach { i ->
                    val spans = listOf<CharacterStyle>(
                        (ForegroundColorSpan(com.talvidor.resource.R.attr.cg006.resolveColor()))
                    )

                    spans.forEach { span ->
                        this.setSpan(span, i, i + keyWords.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        binding.trainingImg.loadImage(item.icon, placeholder = com.talvidor.resource.R.attr.image_load_default_bg.resolveAttrRes())
        // Shows mastered over total knowledge points; for example, 3 mastered out of 10 gives
        // "3/10".
        binding.pointsCountTv.text = "${item.haveMasteredCnt}/${item.knowledgePointCnt}"
        // The count and its label follow the same login check, so they appear or disappear
        // together.
        binding.pointsCountTv.visibility = if (AccountUtils.checkLoggedIn(false)) View.VISIBLE else View.GONE
        binding.pointsTv.visibility = if (AccountUtils.checkLoggedIn(false)) View.VISIBLE else View.GONE
        binding.root.setOnClickNotDoubleListener {
            TalvidorReportManager.reportPageWithExtra(
                "SearchTabOfInvestEducation",
                "TrainingOfSearch",
                ReportParams.from("TrainingId", item.uuid)
            )
            it.context.jumpWithAuth {
                // The uuid is substituted into the COMMUNITY_TRAIN URL template with
                // String.format, and the builder then adds the hide-navigation, center-loading and
                // theme flags.
                val url = WebUrlBuilder(String.format(CommunityUrl.COMMUNITY_TRAIN.toWbAppUrl(), item.uuid))
                    .withHideNav(true)
                    .withShowCenterLoading(true)
                    .withSupportTheme(true)
                    .build()
                // The jump runs inside the jumpWithAuth block, after the report above has been
                // sent.
                JumpRouter.jump(it, it.context, ActionCollection.urlWithSuffix(url, ""))
            }
        }
    }

}
