/*
 * Hosts the concept detail screen in an empty base activity and passes the activity's intent
 * extras to a ConceptDetailFragment as its arguments.
 */
package com.talvidor.marketmodule.list.view.topic.detail

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity

class ConceptDetailActivity : AppBaseEmptyActivity() {
    override fun isLegacyReport(): Boolean = true

    override fun getPageName(): String = "MarketTopicDetailActivity"

    /**
     * Built once, on first access.
     */
    val fragment by lazy {
        ConceptDetailFragment().apply {
            this.arguments = intent.extras
        }
    }

    override fun onDeleteSuccess(): Fragment {
        return fragment
    }
}
