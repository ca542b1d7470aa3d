/*
 * Callback that receives a post item view model when a comment action fires.
 */
package com.talvidor.postItem.player;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;

public interface CommentActionListener {
    void onCommentAction(PostItemViewModel model);
}
