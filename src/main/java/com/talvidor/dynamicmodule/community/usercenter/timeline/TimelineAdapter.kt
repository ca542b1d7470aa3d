/*
 * Shows a user's timeline in a RecyclerView. Each ListItem's viewType picks both the layout and
 * the holder: 127 is a timeline entry, 128 is the header, and any other value is a year row.
 * Holders that implement BindableViewHolder get their item on bind. When the header or an entry
 * reports a share selection, share() packs the user uuid, the avatar and nickname from the host
 * fragment found through parentView, and the server data as JSON into a string map, then opens the
 * share-edit route. The caller must set items and call setServerData before share runs, or the
 * edit page gets no timeline.
 */
package com.talvidor.dynamicmodule.community.usercenter.timeline

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.comment.LoginTreatyCallback
import com.talvidor.commonmodule.databinding.ViewUserTimelineYearItemBinding
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.FragmentUrlJumper
import com.talvidor.commonmodule.networkinterface.socialapi.beans.market.UserHomeTimelineServerData
import com.talvidor.commonmodule.timeline.TimelineYearViewHolder
import com.talvidor.commonmodule.views.recyclerview.BindableViewHolder
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.usercenter.BaseUserHomePageChildFragment
import com.talvidor.financechats.util.ActivityUtils
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.views.table.TableHeaderHost

/**
 * 我的时间线 Adapter
 */
open class TimelineAdapter(
    private var parentView: View,
    private var userUuid: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnShareSelectListener, TableHeaderHost {

    /**
     * The fragment replaces this list as a whole, and the adapter never notifies itself, so the
     * caller must call notifyDataSetChanged afterwards.
     */
    var items: MutableList<ListItem> = mutableListOf()
    /**
     * Kept only so share() can serialize it; when it is null the share-edit page is opened without
     * the timeline data key.
     */
    private var serverData: UserHomeTimelineServerData? = null

    fun getParentView(): View = parentView

    fun setServerData(serverData: UserHomeTimelineServerData?) {
        this.serverData = serverData
    }

    // viewType 127：时间线条目，128：头部，其他：年份
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The two when blocks must agree: a viewType inflated here as one layout is wrapped below
        // by the holder for that same layout.
        val view: View = when (viewType) {
            127 -> {
                LayoutInflater.from(parent.context)
                    .inflate(com.talvidor.commonmodule.R.layout.view_user_timeline_item, parent, false)
            }

            128 -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_user_timeline_header, parent, false)
            }

            else -> {
                ViewUserTimelineYearItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).root
            }
        }

        val holder = when (viewType) {
            127 -> {
                TimelineShareViewHolder(view).apply {
                    listener = this@TimelineAdapter
                }
            }

            128 -> {
                ShareSelectViewHolder(view).apply {
                    shareSelectListener = this@TimelineAdapter
                }
            }

            else -> {
                TimelineYearViewHolder(view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions outside the list are skipped, so a stale position can't index past items.
        if (position in 0 until items.size) {
            // A holder that doesn't implement BindableViewHolder is left unbound.
            if (holder is BindableViewHolder) {
                holder.bind(items[position], position)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return if (position in 0 until items.size) {
            items[position].viewType
        } else {
            // A position outside the list is treated as a timeline entry, 127.
            127
        }
    }

    override fun share() {
        val args = HashMap<String, String>()
        // The uuid key is left out when userUuid is null.
        userUuid?.apply {
            args["key_comment_uuid_id"] = this
        }

        // 获取用户信息
        val headerHeader = BaseUserHomePageChildFragment.findHostFromView(parentView)
        val userInfo = headerHeader?.userDetail?.userVo
        val userAvatarUrl = userInfo?.avatarUrl ?: ""
        val userNickname = userInfo?.nickName ?: ""
        args.put("key_comment_avatarUrl", userAvatarUrl)
        args.put("key_comment_nickname", userNickname)

        serverData?.apply {
            // The args map only holds strings, so the data travels as JSON; the share-edit
            // fragment parses it back with JsonUtils.fromJson under the same key.
            args["key_user_timeline_server_data"] = JsonUtils.toJson(this)
        }
        FragmentUrlJumper.openFragmentUrlFromView(
            this.parentView,
            ActivityUtils.findActivity(this.parentView.context),
            ActionCollection.timelineShareEditRoute,
            args
        )
    }

    /**
     * Only header rows (viewType 128) report true to the table header host; the check goes through
     * getItemViewType, so an out-of-range position counts as 127 and returns false.
     */
    override fun shouldInterceptScroll(position: Int): Boolean {
        return getItemViewType(position) == 128
    }

    /**
     * Any route other than the share-edit route is opened for a result with request code 100; the
     * share-edit route is opened with a plain jump.
     */
    private val commentHandler = object : LoginTreatyCallback() {
        override fun onTreatyAgreed(jumpRoute: String) {
            if (ActionCollection.timelineShareEditRoute != jumpRoute) {
                JumpRouter.jumpForResult(
                    parentView,
                    parentView.context,
                    jumpRoute,
                    100
                )
            } else {
                JumpRouter.jump(parentView, parentView.context, jumpRoute)
            }
        }
    }
}
