package com.talvidor.commonmodule.comment.event;

/**
 * Posted on EventBus after a post, answer or comment was deleted, so that every list showing it
 * can drop it. type is the deleted target's type ("post", "faqs", "comment" ...), postId its id;
 * userUuid, when set, names the author (a detail page of the author's post refreshes).
 */
public class DeletePostEvent {

    public String type;
    public String postId;
    public String userUuid;

    public DeletePostEvent(String type, String postId) {
        this.type = type;
        this.postId = postId;
    }

    public DeletePostEvent(String type, String postId, String userUuid) {
        this(type, postId);
        this.userUuid = userUuid;
    }

    public String getType() {
        return type;
    }

    public String getPostId() {
        return postId;
    }

    /** Same as {@link #getPostId()}. */
    public String getId() {
        return postId;
    }

    public String getUserUuid() {
        return userUuid;
    }
}
