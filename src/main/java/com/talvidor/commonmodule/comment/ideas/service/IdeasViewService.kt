package com.talvidor.commonmodule.comment.ideas.service

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.talvidor.core.framework.service.BaseService

/**
 *@desc 观点视图操作协议类
 */
interface IdeasViewService : BaseService {

    /** 判断用户是否需要展示关注或已关注按钮 */
    fun showUserFollowButton(button: View,
                             userId: String?,
                             lifecycleOwner: LifecycleOwner,
                             empty: String?,
                             followed: String?,
                             unfollow: (clickedFollow: Boolean) -> Unit)

    /** 判断用户是否需要展示关注或已关注按钮并点击后回调 */
    fun showFollowButtonWithCallback(button: View,
                                     token :String?,
                                     lifecycleOwner: LifecycleOwner,
                                     fb: (Boolean,String?,String?) -> Void)

    /** Asks the type of the user with this uuid; call gets it as text */
    fun queryUserType(uuid :String,owner: LifecycleOwner?,call:(String)->Void?)

    /** Asks whether the user has signed the treaty; call gets the result, the treaty and its version */
    fun checkTreaty(view: View?, treaty: String?, owner: LifecycleOwner?, call: (hasTreaty: Boolean, treaty: String, treatyVer: String) -> Void?)

    /** Shows the treaty for signing; call gets whether it was signed */
    fun showTreatyDialog(view: View?, action: String?, owner: LifecycleOwner?, treaty: String, treatyVer: String?, call: (Boolean) -> Unit)
}
