/*
 * Wraps one PostItemViewModel in a Serializable holder so it can be passed wherever a Serializable
 * is required.
 */
package com.talvidor.commonmodule.comment.ideas.viewmodel;

import java.io.Serializable;

/**
 * PostItemViewModel的可序列化包裹类
 */
public class PostItemHolder implements Serializable {
    public PostItemViewModel postItemViewModel;

    public PostItemHolder(PostItemViewModel postItemViewModel) {
        this.postItemViewModel = postItemViewModel;
    }
}
