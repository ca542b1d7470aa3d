/*
 * Carries one page of invite search results with a hasMore paging flag, and maps its users to the
 * same InviteRecommendUserViewModel rows as the recommend list, dropping the current account.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.invite

import com.talvidor.commonmodule.invite.viewmodel.InviteRecommendUserViewModel
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.utils.AccountUtils
import java.io.Serializable

/**
 * 搜索用户邀请列表服务端数据——用户列表
 */
data class SearchInviteUserListServerData @JvmOverloads constructor(var hasMore: Boolean = false,
                                          var inviteUserVos: MutableList<InviteUserItemServerData>? = null
) : Serializable  {

    fun buildViewModelList(): List<ListItem> {
        val list = mutableListOf<ListItem>()
        // A null inviteUserVos yields an empty list, and server order is kept.
        inviteUserVos?.forEach {
            if (!AccountUtils.isCurrentAccount(it.userUuid)) {
                val model = InviteRecommendUserViewModel()
                model.userDataServerData = it
                list.add(model)
            }
        }
        return list
    }
}
