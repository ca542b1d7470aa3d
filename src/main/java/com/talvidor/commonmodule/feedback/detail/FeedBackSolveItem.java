package com.talvidor.commonmodule.feedback.detail;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * The "was it solved" panel of one feedback: the user's answer so far (userSolve) and whether the
 * feedback is closed.
 */
public class FeedBackSolveItem extends ListItem {
    public String suggestionId;
    public FeedBackDetailSolveView.SolveListener listener;
    public boolean isClose;
    public int userSolve;
}
