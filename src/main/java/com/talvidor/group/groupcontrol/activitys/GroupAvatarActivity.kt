/*
 * Hosts an image preview fragment for a group avatar, built from the intent's URL and UUID extras;
 * page name and report values are read from that fragment.
 */
package com.talvidor.group.groupcontrol.activitys

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.group.groupcontrol.fragment.ImagePreviewFragmentLauncher

class GroupAvatarActivity : AppBaseEmptyActivity() {
    override fun onDeleteSuccess(): Fragment {
        // Missing extras become empty strings; each call builds a new fragment, including the
        // calls below.
        return ImagePreviewFragmentLauncher.newInstance(intent.extras?.getString("group_avatar_url") ?: "", intent.extras?.getString("group_uuid") ?: "")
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

    /**
     * Content width is MATCH_PARENT whatever enabled is.
     */
    override fun padContentWidth(enabled: Boolean): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Orientation requests are ignored.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        //Do nothing
    }
}
