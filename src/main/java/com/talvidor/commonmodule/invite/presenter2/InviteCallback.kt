package com.talvidor.commonmodule.invite.presenter2

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.model.BaseModel

/**
 * What an invite tab does with its InvitePresenter: the post or group it invites to, whether all
 * users are invited, and the results of its invite requests.
 */
interface InviteCallback {
    val uuid: String?
    val targetType: Int?

    fun onAllInvited(): Boolean

    fun isNeedRefresh(): Boolean

    fun bindFragment(fragment: Fragment?)

    fun onModelLoaded(
        model: BaseModel<*>?,
        code: Int,
        msg: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNext: Boolean
    )

    fun releasePresenter()
}
