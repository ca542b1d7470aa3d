/*
 * Builds the hosted fragment from the intent's comment uuid and nickname extras, and reads its
 * page name, report flag and report tag from a newly built fragment on each call, falling back to
 * empty text or false when that fragment is not an AppBaseFragment.
 */
package com.talvidor.enterprise

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.enterprise.fragment.EnterpriseCenterFragmentLauncher

class EnterpriseCenterActivity: AppBaseEmptyActivity() {

    override fun onDeleteSuccess(): Fragment {
        val extras = intent.extras
        val uuid = extras?.getString("key_comment_uuid_id")
        val userName = extras?.getString("key_comment_nickname")
        // A missing extras bundle or key gives empty strings here, so the launcher never receives
        // null.
        val posDetail = EnterpriseCenterFragmentLauncher.newInstance(uuid.orEmpty(), userName.orEmpty())
        return posDetail
    }

    override fun getPageName(): String {
        return (onDeleteSuccess() as? AppBaseFragment<*, *>)?.getPageName().orEmpty()
    }

    override fun isLegacyReport(): Boolean {

        return (onDeleteSuccess() as? AppBaseFragment<*, *>)?.isReverseReport() ?: false
    }

    override fun getReportTag(): String {
        return (onDeleteSuccess() as? AppBaseFragment<*, *>)?.getReportExtra() ?: ""
    }
}
