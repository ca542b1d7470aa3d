/*
 * Callback for reporting an operation on a feed item with its action strings, an error message and
 * its view model.
 */
package com.talvidor.commonmodule.comment.ideas;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;

public interface FeedActionListener {
    void onFeedOperated(String actionType, String action, String returnDataActionType, String errorMsg, PostItemViewModel viewModel);
}
