/*
 * Defines the feature and unfeature menu entry for a post. isFeatured picks both the label at
 * construction and the value doPostFeatured sends, so the entry acts on the post's current state.
 */
package com.talvidor.group.identity.operation

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.group.identity.base.GroupIdentity
import com.talvidor.group.identity.role.NonMemberIdentity
import java.io.Serializable

/**
 * 精帖、去精贴
 */
class PostFeaturedOperate(
    var isFeatured: Boolean = false,
    postItem: PostItemViewModel = PostItemViewModel(""),
    identity: GroupIdentity = NonMemberIdentity(),
) : GroupOperateItem(
    if (isFeatured) getFormattedString(R.string.Community_Group_Poset_1019) else getFormattedString(R.string.Community_Group_Poset_1016),
    5,
    postItem,
    identity = identity
),
    Serializable {
    /**
     * 加精
     */
    fun doPostFeatured(
        groupUuid: String,
        success: (id: Int) -> Unit,
        failure: (id: Int, msg: String) -> Unit
    ) {
        // A featured post sends -3 and an unfeatured one sends 3, with the group uuid, the post id
        // and the caller's callbacks forwarded to refreshPosts.
        refreshPosts(
            groupUuid,
            mPostItemViewModel.postId,
            if (isFeatured) -3 else 3,
            success,
            failure
        )
    }
}
