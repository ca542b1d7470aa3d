package com.talvidor.commonmodule.comment.event;

/**
 * Posted on EventBus after the user reported a post (or comment); lists hide the reported item.
 * type is the target's type as the report screen had it, postId its id.
 */
public class PostReportEvent {

    public String type;
    public String postId;

    public PostReportEvent(String type, String postId) {
        this.type = type;
        this.postId = postId;
    }

    public String getType() {
        return type;
    }

    public String getPostId() {
        return postId;
    }
}
