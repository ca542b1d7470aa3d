package com.talvidor.commonmodule.comment.ideas.viewmodel;

/**
 * Posted on EventBus after a post was deleted from its menu, so that open web pages showing it
 * can drop it.
 */
public class PostDeletedEvent {

    public PostItemViewModel postItemViewModel;

    public PostDeletedEvent(PostItemViewModel postItemViewModel) {
        this.postItemViewModel = postItemViewModel;
    }
}
