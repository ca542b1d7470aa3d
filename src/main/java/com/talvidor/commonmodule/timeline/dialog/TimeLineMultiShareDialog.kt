/*
 * Share dialog showing a whole list of timeline messages. newInstance serializes the messages to
 * JSON and stores them, with the profile fields, under the keys the base class reads in onCreate.
 * initView fills two TimelineMultiShareView instances from the same data. One is the on-screen
 * container with its logo hidden; the other is drawView, which the base class renders to the
 * shared image.
 */
package com.talvidor.commonmodule.timeline.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.DialogTimelineMultiShareBinding
import com.talvidor.commonmodule.networkinterface.socialapi.beans.market.UserHomeTimelineServerData
import com.talvidor.commonmodule.timeline.view.TimelineMultiShareView
import com.talvidor.core.framework.service.services.session.MessageInfo
import com.talvidor.core.ktx.codec.toJson2

class TimeLineMultiShareDialog : BaseTimelineShareDialog() {
    private var binding: DialogTimelineMultiShareBinding? = null

    companion object {
        fun newInstance(
            data: List<MessageInfo>,
            avatarUrl: String,
            nickName: String,
            userUuid: String,
            userSkin: Boolean
        ): TimeLineMultiShareDialog {
            val dialog = TimeLineMultiShareDialog()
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
        return R.layout.dialog_timeline_multi_share
    }

    override fun initView(view: View?) {
        // When the base check fails nothing is bound, so binding stays null and getDrawView
        // returns null.
        if (!checkData(view)) return
        binding = view?.run { DialogTimelineMultiShareBinding.bind(this) }
        setupShareButton(binding?.tvShare)
        binding?.ivCancel?.setOnClickListener(::onCancelClick)
        binding?.container?.let {
            bindShareView(it)
            it.setLogoVisible(false)
        }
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

    fun bindShareView(it: TimelineMultiShareView) {
        it.userAvatarUrl = shareUrl
        it.userNickname = nickName
        // Each call builds a fresh server data object holding its own mutable copy of the list, so
        // the two views never share one list instance.
        it.serverData = UserHomeTimelineServerData().also { d ->
            d.timelineList = shareData?.toMutableList()
        }
        it.refreshContent()
    }

}
