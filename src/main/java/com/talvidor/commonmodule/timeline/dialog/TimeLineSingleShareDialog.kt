/*
 * Share dialog for one timeline message, showing only the first message in the arguments.
 * newInstance mirrors the multi-share dialog and writes the base class's argument keys. initView
 * binds a preview container with its logo hidden and a drawView that becomes the shared image. It
 * then switches between a shadow layout and the app logo, depending on whether the shared timeline
 * belongs to the signed-in account.
 */
package com.talvidor.commonmodule.timeline.dialog

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.DialogTimelineSingleShareBinding
import com.talvidor.commonmodule.timeline.view.TimelineSingleShareView
import com.talvidor.core.framework.service.services.session.MessageInfo
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.utils.AccountUtils

class TimeLineSingleShareDialog : BaseTimelineShareDialog() {
    private var binding: DialogTimelineSingleShareBinding? = null

    companion object {
        fun newInstance(
            data: List<MessageInfo>,
            avatarUrl: String,
            nickName: String,
            userUuid: String,
            userSkin: Boolean = true
        ): TimeLineSingleShareDialog {
            val dialog = TimeLineSingleShareDialog()
            dialog.arguments = Bundle().apply {
                putString("KEY_DATA", data.toJson2())
                putString("KEY_URL", avatarUrl)
                putString("KEY_NICK_NAME", nickName)
                putString("KEY_USER_UUID", userUuid)
                putBoolean("is_use_skin", userSkin)
            }
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_timeline_single_share
    }

    override fun initView(view: View?) {
        if (!checkData(view)) return
        binding = view?.run { DialogTimelineSingleShareBinding.bind(this) }
        setupShareButton(binding?.tvShare)
        binding?.ivCancel?.setOnClickListener(::onCancelClick)
        // The length check stops an empty current id from matching the empty userUuid that the
        // base class uses when the argument is missing. For example, current id abc with userUuid
        // abc gives true, while both empty gives false.
        val isSelfShare = AccountUtils.getCurrentUuid().orEmpty().count() > 0 && userUuid == AccountUtils.getCurrentUuid()
        binding?.container?.let {
            bindShareView(it)
            it.setLogoVisible(false)
        }
        // Your own timeline shows the shadow layout and hides the logo; anyone else's timeline
        // does the reverse.
        binding?.shadowLayout?.isVisible = isSelfShare
        binding?.talvidorShareLogo?.isGone = isSelfShare
        binding?.drawView?.let {
            bindShareView(it)
        }
    }

    override fun getDrawView(): View? {
        return binding?.drawView
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    fun bindShareView(it: TimelineSingleShareView) {
        it.setAvatarUrl(shareUrl)
        it.setNickName(nickName)
        val list = shareData
        if (!list.isNullOrEmpty()) {
            it.setUserTimelineVO(list[0])
        }
    }

}
