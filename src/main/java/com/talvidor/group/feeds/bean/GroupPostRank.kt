/*
 * A serializable rank record holding a group and its raw posts. It is converted into a
 * GroupCardItem that wraps a GroupPostRankViewModel, whose posts become view models marked as
 * coming from a group.
 */
package com.talvidor.group.feeds.bean

import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.bean.GroupCardItem
import java.io.Serializable

class GroupPostRank(var rankId:String = "",var group:GroupBean? = null,var posts:List<PostDetailBean>? = mutableListOf()):Serializable{

    fun convertToGroupCardViewModel(): GroupCardItem {
        val groupCard = GroupPostRankViewModel()
        groupCard.rankId = rankId
        groupCard.group = group
        // Posts the mapper turns into null are dropped, and a null posts list gives an empty list.
        // Each mapped post and its forwarded post, if it has one, get isFromGroup = true.
        groupCard.posts = (posts?.mapNotNull { PostViewMapper.toPostViewModel(it)?.apply { isFromGroup = true }?.apply {
              mForwardPostItemViewModel?.isFromGroup=true
          } } ?: emptyList()).toMutableList()
        return GroupCardItem(groupCard)
    }
}
