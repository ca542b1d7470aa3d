/*
 * A row view for one group is inflated straight into this LinearLayout. It shows the group's
 * avatar, title and an unread badge. Tapping it clears the badge and hands the group's uuid and
 * status to GroupDismissHandler. bindGroupBean must run before any tap, because the tap reads the
 * lateinit group.
 */
package com.talvidor.dynamicmodule.community.usercenter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.core.ktx.theme.resource.resolveAttrRes
import com.talvidor.dynamicmodule.databinding.UsercenterOwnergroupsItemViewBinding
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.router.GroupDismissHandler
import com.talvidor.resource.R

class UserOwnerGroupsItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), View.OnClickListener {
    /**
     * Set only by bindGroupBean. A click before binding throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mGroupBean: GroupBean
    private val viewBinding = UsercenterOwnergroupsItemViewBinding.inflate(LayoutInflater.from(context), this, true)
    fun bindGroupBean(groupBean: GroupBean) {
        this.mGroupBean = groupBean
        clipChildren = false
        clipToPadding = false
        visibility = View.VISIBLE
        viewBinding.groupItemAvatar.loadImage(groupBean.content.titleImage.url, R.attr.ic_person_new.resolveAttrRes())
        viewBinding.groupItemName.text = groupBean.content.title
        // Examples: 150 unread shows "99+", 7 shows "7", and 0 or a negative count hides the
        // badge.
        if (groupBean.unReadPosts > 0) {
            viewBinding.groupItemMessage.visibility = View.VISIBLE
            val ur = if (groupBean.unReadPosts > 99) "99+" else groupBean.unReadPosts.toString()
            viewBinding.groupItemMessage.text = ur
        } else {
            viewBinding.groupItemMessage.visibility = View.GONE
        }
        viewBinding.groupItemAvatar.loadImage(groupBean.content.titleImage.url, R.attr.ic_person_new.resolveAttrRes())
    }

    init {
        viewBinding.root.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // This writes to the same GroupBean object the caller passed in, so any list holding it
        // also sees 0 afterwards.
        mGroupBean.unReadPosts = 0
        viewBinding.groupItemMessage.visibility = View.GONE
        GroupDismissHandler.handleDismiss(context, mGroupBean.uuid, mGroupBean.groupStatus)
    }
}
