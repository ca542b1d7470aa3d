/*
 * Shows one timeline entry through a TimelineItemBinder and opens a single-entry share dialog when
 * the row is tapped. The icon binding runs once in the constructor, while bind stores the
 * UserTimelineViewModel and forwards it to the binder for the content. The tap handler reads the
 * stored model, gathers the profile owner's avatar, nickname and uuid from the host found for the
 * view, and shows the dialog on the nearest fragment manager.
 */
package com.talvidor.dynamicmodule.community.usercenter.timeline

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.talvidor.commonmodule.databinding.ViewUserTimelineItemBinding
import com.talvidor.commonmodule.networkinterface.socialapi.beans.market.UserTimelineViewModel
import com.talvidor.commonmodule.timeline.dialog.TimeLineSingleShareDialog
import com.talvidor.commonmodule.timeline.view.TimelineItemBinder
import com.talvidor.commonmodule.views.recyclerview.BindableViewHolder
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.dynamicmodule.community.usercenter.BaseUserHomePageChildFragment
import com.talvidor.financechats.util.ActivityUtils

class TimelineShareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), BindableViewHolder {
    var listener: OnShareSelectListener? = null
    private val timelineBinder = TimelineItemBinder()
    private val binding: ViewUserTimelineItemBinding = ViewUserTimelineItemBinding.bind(itemView)
    /**
     * Kept from the last bind so the click handler knows which entry to share; a tap before any
     * bind does nothing.
     */
    private var timelineModel: UserTimelineViewModel? = null

    init {
        // Runs once per holder, before any bind.
        bindViewHolder(binding, this)
        itemView.setOnClickListener {
            onShareClick(this, itemView, it)
        }
    }

    fun bindViewHolder(viewBinding: ViewBinding, viewHolder: RecyclerView.ViewHolder) {
        timelineBinder.bindItemIcon(viewBinding, viewHolder)
    }

    fun bindViewModel(viewBinding: ViewBinding, viewModel: ListItem, position: Int) {
        timelineBinder.bindItem(viewBinding, viewModel, position)
    }

    private fun onShareClick(viewHolder: TimelineShareViewHolder, itemView: View, view: View) {
        viewHolder.timelineModel?.let {
            val activity = BaseUserHomePageChildFragment.findHostFromView(itemView)
            val icon = activity?.userDetail?.userVo?.avatarUrl ?: ""
            // Each profile field falls back to an empty string when the host or any link in the
            // chain is null, so the dialog still opens.
            val nickName = activity?.userDetail?.userVo?.nickName ?: ""

            it.userTimelineVO?.let { timelineVO ->
                val list = listOf(timelineVO)
                val userUuid = activity?.userDetail?.userVo?.userUuid ?: ""
                // The dialog receives a list holding only this entry.
                val dialog = TimeLineSingleShareDialog.newInstance(list, icon, nickName, userUuid)
                var fragment: Fragment? = null
                // FragmentManager.findFragment throws when the view is not inside a fragment; the
                // error is swallowed so the activity path below takes over.
                try {
                    fragment = FragmentManager.findFragment(view)
                } catch (e: Throwable) {
                }
                try {
                    var handled = false
                    fragment?.let {
                        // Using the host fragment's child manager ties the dialog to that
                        // fragment's lifecycle.
                        dialog.show(it.childFragmentManager, "")
                        handled = true
                    }
                    if (!handled) {
                        // The cast fails when the context does not resolve to a FragmentActivity;
                        // that failure, like any error from show, is only printed, and no dialog
                        // appears.
                        val activity = ActivityUtils.getActivity(itemView.context) as FragmentActivity
                        dialog.show((activity).supportFragmentManager, "")
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun bind(viewModel: ListItem, position: Int) {
        // Non-timeline items are skipped, keeping the earlier model for clicks.
        if (viewModel !is UserTimelineViewModel) return
        timelineModel = viewModel
        bindViewModel(binding, viewModel, position)
    }
}
