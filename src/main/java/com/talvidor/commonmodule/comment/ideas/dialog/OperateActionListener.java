package com.talvidor.commonmodule.comment.ideas.dialog;

/**
 * Told when an action of a post's or comment's more menu succeeded: "Share", "Block", "Report" or
 * "Delete".
 */
public interface OperateActionListener {
    void operateActionSuccess(String action);
}
