/*
 * Binds a LearnMore search row so that a click first sends a report and then opens a course URL
 * built from the search keyword and the item's type.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn.item

import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.comment.jumpWithAuth
import com.talvidor.commonmodule.databinding.ItemSearchTabLearnMoreLayoutBinding
import com.talvidor.commonmodule.globalsearch.tab.learn.LearnMore
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.baseui.adapter.AppBaseViewHolder
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager

class SearchLearnMoreHolder(parent: View) :
    AppBaseViewHolder(parent.inflateFromView(R.layout.item_search_tab_learn_more_layout)) {

    val binding by lazy {
        ItemSearchTabLearnMoreLayoutBinding.bind(itemView)
    }

    override fun bindData(vararg data: Any?) {
        // The keyword falls back to an empty string when the first argument is missing or is not a
        // String; a missing or wrongly typed item at index 1 returns before any binding.
        val keyWords = data.getOrNull(0) as? String ?: ""
        val item = data.getOrNull(1) as? LearnMore ?: return
        binding.root.setOnClickNotDoubleListener {
            // The report is sent before the jump and uses item.type as the CourseId, the same
            // value passed to courseUrl below.
            TalvidorReportManager.reportPageWithExtra(
                "SearchTabOfInvestEducation",
                "CourseOfSearch",
                ReportParams.from("CourseId", item.type)
            )
            it.context.jumpWithAuth {
                JumpRouter.jump(it, it.context, ActionCollection.courseUrl(keyWords, item.type))
            }
        }
    }

}
