/*
 * An FAQ list item that adds a question title, description and source bean, using view type 121
 * instead of the post default 39.
 */
package com.talvidor.commonmodule.comment.ideas.viewmodel;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean;

public class FaqViewModel extends PostItemViewModel {
    public String mQuestionTitle;
    public String mQuestionDesc;

    public FaqDetailBean mFaqDetailBean;

    public FaqViewModel(String postId) {
        super(postId);
        viewType = 121;
    }
}
