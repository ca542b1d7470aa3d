/*
 * Bottom sheet that shows a visitor's nickname and avatar in the live user-info layout and hides
 * the option, self and report sections. onViewCreated reads visitorInfo once, so it must be set
 * before the dialog is shown.
 */
package com.talvidor.dynamicmodule.live.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.livemqtt.LiveUserVo
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.dynamicmodule.databinding.DialogLiveUserInfoLayoutBinding
import com.talvidor.resource.R

/**
 * @Description :访客弹窗
 */
class VisitorInfoDialog : AppBottomDialogFragment<DialogLiveUserInfoLayoutBinding>() {
    /**
     * An empty LiveUserVo by default, so the dialog can still show if the caller never sets it.
     */
    var visitorInfo = LiveUserVo()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            // An empty nickname falls back to "visitor".
            userNameTv.text = visitorInfo.nickName.ifEmpty {
                "visitor"
            }
            // A failed or timed-out avatar load shows ic_person_login.
            ImageLoader.withFragment(this@VisitorInfoDialog).loadUrl(visitorInfo.avatarUrl)
                .error(R.drawable.ic_person_login)
                .timeout(R.drawable.ic_person_login)
                .into(userAvatarImg)
            // A visitor has no option, self or report controls, so these containers stay hidden.
            optionContainer.visibility = View.GONE
            myselfContainer.visibility = View.GONE
            liveReportView.visibility = View.GONE
        }
    }
}
