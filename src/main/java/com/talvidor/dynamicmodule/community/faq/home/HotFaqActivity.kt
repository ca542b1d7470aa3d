/*
 * Hosting screen for the hot FAQ list: it returns a new HotFaqFragment from onDeleteSuccess and
 * reports under the page name "CommunityHotissue".
 */
package com.talvidor.dynamicmodule.community.faq.home

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity

class HotFaqActivity : AppBaseEmptyActivity() {
    override fun onDeleteSuccess(): Fragment = HotFaqFragment()

    override fun isLegacyReport(): Boolean = true

    override fun getPageName(): String = "CommunityHotissue"
}
