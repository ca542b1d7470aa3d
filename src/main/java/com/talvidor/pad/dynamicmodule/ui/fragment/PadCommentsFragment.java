/*
 * Pad comments list that sits inside a PadPostDetailFragment and keeps that parent in step. After
 * an activity update it refreshes the parent's navigator. Each added comment is converted, marked
 * as a comment that supports replies and opens the comment detail, handed to the presenter and
 * counted on the parent.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment;

import android.os.Bundle;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.dynamicmodule.community.ideas.fragment.CommentsFragment;
import com.talvidor.dynamicmodule.community.ideas.presenter.CommentsPresenter;
import com.talvidor.dynamicmodule.disclaimer.IdeaCardConverter;

public class PadCommentsFragment extends CommentsFragment {

    /**
     * Only the post id is passed, under the "bundle_key_post_id" key.
     */
    public static PadCommentsFragment newInstance9(String postId) {
        PadCommentsFragment fragment = new PadCommentsFragment();
        Bundle args = new Bundle();
        args.putString("bundle_key_post_id", postId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void notifyActivityUpdated() {
        super.notifyActivityUpdated();
        if (getParentFragment() != null && getParentFragment() instanceof PadPostDetailFragment) {
            ((PadPostDetailFragment)getParentFragment()).navigator.notifyDataSetChanged();
        }
    }

    @Override
    public void addComment(PostDetailBean comment){
        PostItemViewModel addComment = IdeaCardConverter.toPostItem(comment);
        // With these flags, a tap opens the comment detail instead of the post detail, and replies
        // are allowed.
        addComment.targetType = "comment";
        addComment.isViewClickJumpPostDetail = false;
        addComment.isViewClickJumpCommentDetail = true;
        addComment.isSupportReply = true;
        ((CommentsPresenter)presenter).addComment(addComment);
        // The parent post counts the added comment.
        if(getParentFragment() != null && getParentFragment() instanceof PadPostDetailFragment){
            ((PadPostDetailFragment)getParentFragment()).increaseCommentCount();
        }
    }

}
