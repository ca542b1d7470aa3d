/*
 * Carries the recommended-invite response, an invited count and a user list, and maps that list to
 * InviteRecommendUserViewModel rows, dropping any entry that belongs to the current account.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.invite

import com.talvidor.commonmodule.invite.viewmodel.InviteRecommendUserViewModel
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.utils.AccountUtils
import java.io.Serializable

/**
 * 推荐用户邀请列表服务端数据——用户列表+已邀请次数
 */
data class RecommendInviteUserListServerData @JvmOverloads constructor(var alreadyInvitedNum: Int? = 0,
                                             var userList: MutableList<InviteUserItemServerData>? = null
) : Serializable  {

    fun buildViewModelList(): List<ListItem> {
        val list = mutableListOf<ListItem>()
        // A null userList gives an empty result rather than null, and the entries that remain keep
        // their server order.
        userList?.forEach {
            if (!AccountUtils.isCurrentAccount(it.userUuid)) {
                val model = InviteRecommendUserViewModel()
                model.userDataServerData = it
                list.add(model)
            }
        }
        return list
    }
}
