/*
 * Loads snapshot data by key and hands it to the attached view. The constructor registers this
 * presenter as the model's listener, loadSnapShot records the key and starts the load, and
 * onLoadFinish forwards the result tagged with that recorded key. detachView unregisters the
 * listener.
 */
package com.talvidor.postItem.presenter;

import com.talvidor.commonmodule.comment.ideas.model.GetSnapShotDataModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.SnapShotDataBean;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;

public class GetSnapShotDataPresenter extends BasePresenter<GetSnapShotDataPresenter.SnapShotCallback>
    implements BaseModel.ModelListener{
    private GetSnapShotDataModel snapShotModel;
    /**
     * Holds only the latest requested key; each call to loadSnapShot overwrites it.
     */
    private String pendingKey;

    public interface SnapShotCallback {
        void onSnapShotLoaded(String key, SnapShotDataBean data);
    }

    public GetSnapShotDataPresenter() {
        snapShotModel = new GetSnapShotDataModel();
        snapShotModel.register(this);
    }

    public void loadSnapShot(String key) {
        pendingKey = key;
        snapShotModel.setSnapShotId(key);
        snapShotModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Only code 1 from this model reaches the view; any other code is dropped without a
        // callback.
        if (code == 1 && baseModel instanceof GetSnapShotDataModel) {
            getView().onSnapShotLoaded(pendingKey, snapShotModel.getSnapShotData());
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        if (snapShotModel != null) {
            snapShotModel.unRegister(this);
        }
    }
}
