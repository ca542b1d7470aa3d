/*
 * Serializable view state for one group card: rank id, group and a mutable list of post view
 * models, all empty by default.
 */
package com.talvidor.group.feeds.bean

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.group.bean.GroupBean
import java.io.Serializable

class GroupPostRankViewModel(var rankId:String = "",var group: GroupBean? = null, var posts:MutableList<PostItemViewModel> = mutableListOf()):Serializable {
}
