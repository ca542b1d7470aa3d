/*
 * Connects the feature list model to a view. The constructor registers the presenter as the
 * model's listener. The public methods forward load, refresh, next page and cancel to the model,
 * and onLoadFinish turns each result into view calls. A result counts as success only when
 * errorCode is 1 and the device is connected at that moment; otherwise the view gets showError.
 * The view always receives the model's whole accumulated list, not just the latest page.
 */
package com.talvidor.accountmodule.newfeature.presenter;

import com.talvidor.accountmodule.newfeature.model.NewFeatureListModel;
import com.talvidor.commonmodule.networkinterface.actapi.beans.AppVersionDescBean;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.networkapi.netstatus.NetStatusManager;

import java.util.ArrayList;

public class NewFeaturePresenter extends BasePresenter<NewFeaturePresenter.NewFeatureView> implements BaseModel.ModelListener {

    private NewFeatureListModel listModel;

    public NewFeaturePresenter() {
        listModel = new NewFeatureListModel();
        listModel.register(this);
    }

    public void loadFeatures() {
        listModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int errorCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        // Results that arrive after the view is detached or its activity is gone are dropped.
        if (getView() == null || !getView().isActivityAlive()) {
            return;
        }
        // Even a successful response is shown as an error if connectivity was lost by the time it
        // arrived.
        if (1 == errorCode && NetStatusManager.getInstance().isConnected()) {
            getView().showFeatures(listModel.getNewFeatureList2());
            if (hasMore) {
                getView().onHasMoreData();
            } else {
                getView().onNoMoreData();
            }
        } else {
            getView().showError();
        }
    }

    public void refreshFeatures() {
        listModel.refresh();
    }

    public void loadNextPage() {
        listModel.loadNextPage();
    }

    public void cancelLoading() {
        listModel.cancel();
    }

    /**
     * showError and isActivityAlive, used above, come through ActivityCallbacks.
     */
    public interface NewFeatureView extends ActivityCallbacks {
        void showFeatures(ArrayList<AppVersionDescBean> list);

        void onHasMoreData();

        void onNoMoreData();
    }
}
