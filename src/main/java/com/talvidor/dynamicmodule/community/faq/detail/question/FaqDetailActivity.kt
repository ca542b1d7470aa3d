/*
 * Hosts FaqDetailFragment, passing the launching intent's extras on as the fragment's arguments,
 * and reports itself under a fixed page name using legacy reporting.
 */
package com.talvidor.dynamicmodule.community.faq.detail.question

import androidx.fragment.app.Fragment

import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity

class FaqDetailActivity : AppBaseEmptyActivity() {
    override fun onDeleteSuccess(): Fragment {
        val targetFragment = FaqDetailFragment()
        targetFragment.arguments = intent.extras
        return targetFragment
    }

    override fun isLegacyReport(): Boolean {
        return true
    }

    override fun getPageName(): String {
        return "CommunityHotissuedetail"
    }
}
