/*
 * Hosts the group home page. The fragment is built from the intent's group_uuid and post_uuid
 * extras. Page name, legacy-report flag and report tag are read from that fragment when it is an
 * AppBaseFragment, and fall back to an empty string or false otherwise.
 */
package com.talvidor.group.groupdetail.activitys

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.group.groupdetail.fragments.GroupDetailFragmentLauncher

/**
 * 群组首页
 */
class GroupDetailActivity : AppBaseEmptyActivity() {
    override fun onDeleteSuccess(): Fragment {
        // A missing extras bundle or missing key gives an empty string rather than null.
        val groupId = intent.extras?.getString("group_uuid").orEmpty()
        val postUuid = intent.extras?.getString("post_uuid").orEmpty()
        return GroupDetailFragmentLauncher.newInstance(groupId, postUuid)
    }

    override fun getPageName(): String {
        return (onDeleteSuccess() as? AppBaseFragment<*, *>)?.getPageName().orElse("")
    }

    override fun isLegacyReport(): Boolean {
        return (onDeleteSuccess() as? AppBaseFragment<*, *>)?.isReverseReport().orElse(false)
    }

    override fun getReportTag(): String {
        return (onDeleteSuccess() as? AppBaseFragment<*, *>)?.getReportExtra().orElse("")
    }
}
