/*
 * Custom toolbar for a group page. It inflates its layout on first use of the binding, exposes the
 * child views, sets their default visibility and wires the back icon to the host activity's back
 * handling.
 */
package com.talvidor.group.groupdetail.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.talvidor.commonmodule.views.JoinButton
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.framework.baseui.views.text.RedPointView
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.dynamicmodule.databinding.GroupActionBarLayoutBinding

class GroupActionBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates with this bar as the parent. Reading any child view property below triggers it.
     */
    val binding by lazy {
        GroupActionBarLayoutBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    val appTitleView: TalvidorTextView by lazy { binding.groupAppTitle }
    val groupBackImg: IconFontTextView by lazy { binding.groupAppBackImg }
    val groupMenuIcon: IconFontTextView by lazy { binding.groupAppMenuIcon }
    val groupAvatarImg: RoundedImageView by lazy { binding.groupAppAvatarIcon }
    val groupJoinView: JoinButton by lazy { binding.classifyGroupJoin }
    val groupMsgIcon: RedPointView by lazy { binding.groupAppMsgIcon }


    /**
     * Only the title and avatar start visible. The join button, menu icon and message icon stay
     * hidden until a caller shows them.
     */
    init {
        appTitleView.visibility = View.VISIBLE
        groupJoinView.visibility = View.GONE//默认不展示
        groupAvatarImg.visibility = View.VISIBLE
        groupMenuIcon.visibility = View.GONE
        groupMsgIcon.visibility = View.GONE
        groupBackImg.setOnClickListener {
            onBackClick(context, it)
        }
    }

    /**
     * Finds the Activity behind the context. If there is none, the click does nothing.
     */
    private fun onBackClick(ctx: Context, v: View?) {
        ctx.findActivity()?.onBackPressed()
    }
}
