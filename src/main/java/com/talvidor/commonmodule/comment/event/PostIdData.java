/*
 * Serializable wrapper that carries a single post id, set at construction.
 */
package com.talvidor.commonmodule.comment.event;

import java.io.Serializable;

public class PostIdData implements Serializable {
    public String postId;
    public PostIdData(String postId) {
        this.postId = postId;
    }
}
