package com.talvidor.commonmodule.comment.event

/**
 * A comment was posted on a post: postId is the post's id, postJson the new comment as the server
 * returned it.
 */
class CommentEditEvent(val postId: String?, val postJson: String)
