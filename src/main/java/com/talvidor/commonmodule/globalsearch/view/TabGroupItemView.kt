/*
 * Renders one discussion-group search result and lets the user open the group, or join or leave
 * it. setData stores the GroupItem in item, binds every child view and attaches the row click
 * handlers, which capture that item. The avatar and join handlers are set once in init and read
 * item at tap time. Joins and exits go through IdeasNavigationService, and its callback updates
 * identity and the button, so the row stays consistent without rebinding.
 */
package com.talvidor.commonmodule.globalsearch.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.comment.ideas.service.IdeasNavigationService
import com.talvidor.commonmodule.databinding.SearchTabItemGroupsViewBinding
import com.talvidor.commonmodule.globalsearch.item.GroupItem
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.search.SearchUtils
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.resource.R as ResR
import java.text.DecimalFormat

/**
 * 讨论组
 */
class TabGroupItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) :
    ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener, ItemView<GroupItem> {

    companion object

    var item: GroupItem? = null
    /**
     * attachToParent is true, so the layout's views are added directly to this view. The first
     * access happens in init.
     */
    private val binding by lazy {
        SearchTabItemGroupsViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        binding.ssGroupAvatar.setOnClickNotDoubleListener {
            item?.run {
                getService(IdeasNavigationService::class.java)?.openGroupDetail(
                    context, groupId
                        ?: "", status
                )
            }
        }
        binding.ssGroupJoin.setOnClickNotDoubleListener {
            item?.run {
                // checkIdentity maps identity 1, 2 or 3 to 1, so isJoin is true only for other
                // values. Identity 5 makes the tap a join, and identity 3 makes it an exit.
                val isJoin = checkIdentity(identity) == 0
                val trackEventName = if (isJoin) "GroupJoin" else "GroupExit"
                trackEvent(trackEventName, groupId ?: "")
                getService(IdeasNavigationService::class.java)?.joinGroup(
                    context, groupId
                        ?: "", name ?: "",
                    avator
                        ?: "", memberSize, isJoin, identity, false
                ) {
                    // On success identity becomes 3 or 5, which setData treats as joined and not
                    // joined. The next tap on the same row therefore goes the other way without a
                    // new setData call.
                    identity = if (isJoin) 3 else 5
                    if (isJoin) {
                        binding.ssGroupJoin.setJoinedState()
                    } else {
                        binding.ssGroupJoin.setUnjoinedState()
                    }
                }
            }
        }
    }

    override fun setData(data: GroupItem?) {
        data?.apply {
            item = this
            binding.ssGroupAvatar.loadImage(avator ?: "", ResR.drawable.group_avatar_placeholder)
            SearchUtils.highlightKeywords(binding.ssGroupName, name ?: "", highlight ?: emptyList())
            binding.ssGroupDesc.text = desc ?: ""
            binding.ssGroupDesc.isVisible = !desc.isNullOrEmpty()
            val memberCountStr = formatMemberCount(memberSize)
            // The count and a trailing space are passed as the format argument. The two spans
            // below assume that the formatted text starts with the count, then one space, then the
            // rest.
            val memberCountStrSuffix = R.string.Community_Group_Image_1004.getFormattedString(
                "$memberCountStr "
            )
            val sb = SpannableStringBuilder(memberCountStrSuffix)
            sb.setSpan(
                ForegroundColorSpan(
                    com.talvidor.resource.R.attr.cg006.resolveColor()
                ),
                0, memberCountStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // This span starts after the count and its space. For the count "12.3", the first span
            // covers indices 0 to 4 and this one runs from index 5 to the end.
            sb.setSpan(
                ForegroundColorSpan(com.talvidor.resource.R.attr.zx002.resolveColor()),
                (memberCountStr.length + 1), memberCountStrSuffix.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.ssGroupMemberCount.text = sb
            // 2 and 3 show the joined state and 1 hides the button. Any other value, including 5
            // after leaving, shows the unjoined state.
            when (identity) {
                2, 3 -> {
                    binding.ssGroupJoin.setJoinedState()
                }
                1 -> {
                    binding.ssGroupJoin.isVisible = false
                }
                else -> {
                    binding.ssGroupJoin.setUnjoinedState()
                }
            }
            binding.ssGroupMemberAvatar.layoutAvatars(
                latesdJoiner ?: emptyList(), 20.dpToPx(), 6.dpToPx(), 2.dpToPx(),
                com.talvidor.resource.R.attr.zx009.resolveColor()
            )
            // These listeners are replaced on every setData and are bound to the item from that
            // call. The member area and the "more" control both open the same group-detail URL.
            binding.llSearchMemberLayout.setOnClickListener {
                openGroupDetail(this@apply, it)
            }
            binding.ssGroupMemberMore.setOnClickListener {
                openMemberList(this@apply, it)
            }
            binding.root.setOnClickListener {
                onGroupClick(this@apply, it)
            }
        }
    }

    /**
     * 不大于1000: 直接显示
     * 其他: 除以1000, 保留一位小数
     */
    private fun formatMemberCount(memberSize: Int): String {
        val result: String
        // For example, 12345 is divided to 12.345 and formatted as "12.3", and 1001 gives "1.0".
        // DecimalFormat uses the default locale's decimal separator.
        if (memberSize <= 1000) {
            result = "$memberSize"
        } else {
            val abr = memberSize / 1000F
            val df = DecimalFormat("#.0")
            result = "${df.format(abr)}" + ""
        }
        return result
    }

    override fun setStyle(style: Int) {
    }

    override fun setActionListener(actionListener: ActionListener?) {
    }

    override fun onClick(p0: View?) {
    }

    /**
     * Joins, exits and row clicks are all reported under this single page name.
     */
    private val trackPageName: String
        get() = "MarketsTickersearch"


    private fun trackEvent(event: String, groupId: String) {
        TalvidorReportManager.reportPageClick(
            trackPageName, event,
            ReportParams.from("groupId", groupId)
        )
    }

    /**
     * This goes through JumpRouter with a URL built from the group id. The avatar and row taps
     * instead call IdeasNavigationService.openGroupDetail with the item's status.
     */
    private fun openGroupDetail(item: GroupItem, view: View) {
        JumpRouter.jump(context, ActionCollection.groupDetailUrl(item.groupId ?: ""))
    }

    private fun openMemberList(item: GroupItem, view: View) {
        JumpRouter.jump(context, ActionCollection.groupDetailUrl(item.groupId ?: ""))
    }

    /**
     * The event is reported first, so it is still sent even when the service lookup returns null
     * and nothing opens.
     */
    private fun onGroupClick(item: GroupItem, view: View) {
        trackEvent("GroupClick", item.groupId ?: "")
        getService(IdeasNavigationService::class.java)?.openGroupDetail(
            context, item.groupId
                ?: "", item.status
        )
    }

    private fun checkIdentity(id: Int): Int {
        val allowedIdentityArray = arrayOf(1, 2, 3)
        return if (allowedIdentityArray.contains(id)) 1 else 0
    }
}
