/*
 * Binds one InviteRecommendUserViewModel row: the name, the avatar with a theme placeholder, and
 * an InviteButton that shows the invited state. Clicks on the avatar or on the whole row open the
 * user's detail page. The listener is set once in init and reads the bound item at click time. For
 * the current account, the row still shows the invited state, but its button is disabled.
 */
package com.talvidor.commonmodule.invite.viewholder

import android.view.View
import android.widget.TextView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.invite.view.InviteButton
import com.talvidor.commonmodule.invite.viewmodel.InviteRecommendUserViewModel
import com.talvidor.commonmodule.views.recyclerview.BindableViewHolder
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ThemeUtils

class InviteUserViewHolder(view: View) : TypedViewHolder(view), BindableViewHolder {

    private val nameText: TextView = view.findViewById(R.id.user_name)
    private val avatarView: RoundedImageView = view.findViewById(R.id.user_avatar)
    private val inviteButton: InviteButton = view.findViewById(R.id.btn_invite)

    // 点击进入用户详情
    private val openUserDetailListener = View.OnClickListener { v ->
        (viewModel as? InviteRecommendUserViewModel)?.userDataServerData?.doJumpUserDetailPage(v)
    }

    /**
     * Replaced on every bind, so the shared click listener acts on the row now shown; before the
     * first bind it is null and a click does nothing.
     */
    private var viewModel: ListItem? = null

    init {
        avatarView.setOnClickListener(openUserDetailListener)
        itemView.setOnClickListener(openUserDetailListener)
    }

    override fun bind(listItem: ListItem, position: Int) {
        this.viewModel = listItem
        (listItem as? InviteRecommendUserViewModel)?.userDataServerData?.let {
            nameText.text = it.nickName
            ImageLoader.withContext(itemView.context)
                .load(it.avatarUrl)
                .placeholder(ThemeUtils.resolveThemeDrawable(itemView.context, com.talvidor.resource.R.attr.ic_person_new))
                .into(avatarView)

            if (AccountUtils.isCurrentAccount(it.userUuid)) {
                inviteButton.setInvited(it.invited)
                inviteButton.isEnabled = false
            } else {
                inviteButton.isEnabled = true
                inviteButton.setInvited(it.invited)
            }
        }
    }

    /**
     * Returns 119, which matches the viewType set in InviteRecommendUserViewModel.
     */
    override fun getViewType(): Int {
        return 119
    }
}
