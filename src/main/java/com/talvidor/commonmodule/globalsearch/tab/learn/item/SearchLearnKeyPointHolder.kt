/*
 * Renders one key point row in the learn tab of global search, with only a title. bindData reads
 * the keyword and a LearnKeyPoint, colors each keyword match in the title, and sets a click. The
 * click reports a statistics event with the key point uuid, then, inside jumpWithAuth, opens the
 * key point web page.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn.item

import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.comment.jumpWithAuth
import com.talvidor.commonmodule.databinding.ItemSearchTabLearnPointsLayoutBinding
import com.talvidor.commonmodule.globalsearch.tab.learn.LearnKeyPoint
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.framework.baseui.adapter.AppBaseViewHolder
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.indicesOf
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager

class SearchLearnKeyPointHolder(parent: View) :
    AppBaseViewHolder(parent.inflateFromView(R.layout.item_search_tab_learn_points_layout)) {

    val binding: ItemSearchTabLearnPointsLayoutBinding by lazy {
        ItemSearchTabLearnPointsLayoutBinding.bind(itemView)
    }

    override fun bindData(vararg data: Any?) {
        // Index 0 is the keyword, which is empty if it is absent or not a String, and index 1 is
        // the key point. Without a LearnKeyPoint the holder returns early and keeps its old
        // content.
        val keyWord = data.getOrNull(0) as? String ?: ""
        val keyPointInfo = data.getOrNull(1) as? LearnKeyPoint
        keyPointInfo ?: return

        // Highlight every occurrence of the search keyword
        binding.titleTv.text = keyPointInfo.name.toSpannable().apply {
            val input = toString()
            val needle = keyWord
            // Spans run from each match start idx for needle.length characters, so keyword "rate"
            // in "rate and rates" colors 0..4 and 9..13.
            input.indicesOf(needle, true).forEach { idx ->
                listOf<CharacterStyle>(ForegroundColorSpan(resolveColor(com.talvidor.resource.R.attr.cg006))).forEach {
                    setSpan(it, idx, idx + needle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }

        binding.root.setOnClickNotDoubleListener {
            TalvidorReportManager.reportPageWithExtra("SearchTabOfInvestEducation", "KeypointsOfSearch", ReportParams.from("Keypoints_id", keyPointInfo.uuid))
            it.context.jumpWithAuth {
                // The uuid fills the key point URL template, and the page opens with the
                // navigation bar shown, a center loading indicator and theme support.
                val url = CommunityUrl.COMMUNITY_KEYPOINT.toWbAppUrl().format(keyPointInfo.uuid)
                val targetUrl = WebUrlBuilder(url).withHideNav(false).withShowCenterLoading(true).withSupportTheme(true).build()
                JumpRouter.jump(it, it.context, ActionCollection.appendQuery(targetUrl, ""))
            }
        }
    }
}
