/*
 * Shows a small popup next to a message row with two actions, clearing the messages and marking
 * them read, and hands both to the shared MessageViewModel. showForMessage stores the message id
 * and role name before it shows the popup, and onClick reads them back, so it must be called
 * first. If a needed value is still null, the click does nothing and the popup stays open.
 */
package com.talvidor.accountmodule.usercenter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvidor.accountmodule.databinding.LayoutMessageOperatePopBinding
import com.talvidor.commonmodule.overlay.OverlayPopup
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

class MessageOperatePopup(context: Context, private val msgViewModel: MessageViewModel) : OverlayPopup(context), View.OnClickListener {

    private var messageId: Int? = null
    private var roleName: String? = null
    private val binding: LayoutMessageOperatePopBinding = LayoutMessageOperatePopBinding.inflate(LayoutInflater.from(context))

    init {
        contentView = binding.root
        binding.clearMsgButton.setOnClickListener(this)
        binding.markMsgReadButton.setOnClickListener(this)
        width = ViewGroup.LayoutParams.WRAP_CONTENT // PopWindow宽度
        // The rounded background takes its color from the current theme, so it follows theme
        // switches. The corner radius is 12.
        binding.root.background = DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, R.attr.zx014), floatArrayOf(12f))
        isTouchable = true
        isFocusable = false
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable())
    }

    fun showForMessage(messageId: Int, roleName: String, view: View) {
        this.messageId = messageId
        this.roleName = roleName
        // The x offset centers the popup over the anchor: an anchor 200px wide with a popup 120px
        // wide gives 100 - 60 = 40. The y offset lifts the popup from the anchor's bottom to 44dp
        // above its vertical middle.
        showAsDropDown(
            view,
            view.width / 2 - DensityUtils.getViewMeasuredWidth(binding.root) / 2,
            -view.height / 2 - dpToPx(44),
            Gravity.NO_GRAVITY,
        )
    }

    override fun onClick(v: View) {
        if (v === binding.clearMsgButton) {
            // Clearing needs both the id and the role name. Marking as read below needs only the
            // id.
            msgViewModel.confirmClearMessages(v.context, messageId ?: return, roleName ?: return)
            dismiss()
        } else if (v === binding.markMsgReadButton) {
            msgViewModel.markTypeRead(context, messageId ?: return)
            dismiss()
        }
    }
}
