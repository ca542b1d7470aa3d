/*
 * Presenter for a follow-list view. onLoadFinish returns early unless a view is attached and its
 * activity is alive. A RecommendTickersModel result triggers no view call, and onDestroy only
 * delegates to the base class.
 */
package com.talvidor.dynamicmodule.community.ideas.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.globalsearch.model.RecommendTickersModel;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;

public class FollowListV2Presenter extends BasePresenter<FollowListV2Presenter.FollowListView> implements BaseModel.ModelListener {


    @Override
    protected void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
    }

    @Override
    public void onLoadFinish(BaseModel m, int rspCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        FollowListView view = getView();
        // Unlike the other presenters here, this one also requires the activity to be alive.
        if (view == null || !view.isActivityAlive()) return;
        if (m instanceof RecommendTickersModel) {

        }
    }


    public interface FollowListView extends ActivityCallbacks {
    }
}
