/*
 * Adds a comment-failure hook, taking an error string, to the session status callback.
 */
package com.talvidor.dynamicmodule.community.ideas.comment;

import com.talvidor.core.framework.service.services.session.StatusCallback;

public interface CommentActionListener extends StatusCallback {
    void onCommentFailed(String error);
}
