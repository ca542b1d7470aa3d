/*
 * Binds a user row showing the name, the avatar and a status label, and hides the summary line.
 * The label's color depends on whether the user has joined. Its text depends on both joined and
 * answerType, so the same user can show different wording for different answer types. Clicks on
 * the avatar or the row open the detail page of whichever item was bound last.
 */
package com.talvidor.commonmodule.invite.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.invite.viewmodel.InviteRecommendUserViewModel
import com.talvidor.commonmodule.views.recyclerview.BindableViewHolder
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.utils.ThemeUtils

class RecommendUserViewHolder(view: View) : RecyclerView.ViewHolder(view), BindableViewHolder {
    private val nameText: TextView = view.findViewById(R.id.user_name)
    private val summaryText: TextView = view.findViewById(R.id.user_summary)
    private val avatarView: RoundedImageView = view.findViewById(R.id.user_avatar)
    private val answerStatusText: TextView = view.findViewById(R.id.invite_answer_status)
    /**
     * Set by bind and read by the click listener when a click happens.
     */
    private var viewModel: ListItem? = null

    // 点击进入用户详情
    private val openUserDetailListener = View.OnClickListener { v ->
        (viewModel as? InviteRecommendUserViewModel)?.userDataServerData?.doJumpUserDetailPage(v)
    }

    init {
        avatarView.setOnClickListener(openUserDetailListener)
        itemView.setOnClickListener(openUserDetailListener)
    }

    override fun bind(listItem: ListItem, position: Int) {
        this.viewModel = listItem
        if (listItem is InviteRecommendUserViewModel) {
            listItem.userDataServerData?.let {
                nameText.text = it.nickName
                summaryText.visibility = View.GONE
                ImageLoader.withContext(itemView.context)
                    .load(it.avatarUrl)
                    .placeholder(ThemeUtils.resolveThemeDrawable(itemView.context, com.talvidor.resource.R.attr.ic_person_new))
                    .into(avatarView)

                // Four cases: joined with answerType 2 gives SQ_NRCJ_TP_014, and joined otherwise
                // gives SQ_XQY_WD_013; not joined with answerType 2 gives SQ_NRCJ_TP_015, and not
                // joined otherwise gives SQ_XQY_WD_014. A null answerType takes the non-2 strings.
                val statement = if (it.joined) {
                    if (listItem.answerType == 2) R.string.SQ_NRCJ_TP_014 else R.string.SQ_XQY_WD_013
                } else {
                    if (listItem.answerType == 2) R.string.SQ_NRCJ_TP_015 else R.string.SQ_XQY_WD_014
                }

                answerStatusText.text = itemView.context.getString(statement)
                // The color depends on joined alone: zx003 when the user has joined, cg006
                // otherwise.
                answerStatusText.setTextColor(
                    ThemeUtils.resolveThemeColor(
                        itemView.context,
                        if (it.joined) {
                            com.talvidor.resource.R.attr.zx003
                        } else {
                            com.talvidor.resource.R.attr.cg006
                        }
                    )
                )
            }
        }
    }
}
