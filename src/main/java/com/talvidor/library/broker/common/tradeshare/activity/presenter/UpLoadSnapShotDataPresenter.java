package com.talvidor.library.broker.common.tradeshare.activity.presenter;

import com.talvidor.commonmodule.comment.ideas.model.UploadSnapShotDataModel;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;

public class UpLoadSnapShotDataPresenter extends BasePresenter<UpLoadSnapShotDataPresenter.SnapShotView> implements BaseModel.ModelListener {

    private UploadSnapShotDataModel model;

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Loading is hidden on every finish, success or failure, before the code check.
        getView().hideLoading();
        if (baseModel instanceof UploadSnapShotDataModel) {
            // The uuid comes from the baseModel argument, which is the model that finished loading.
            getView().showSnapShot(((UploadSnapShotDataModel) baseModel).getSnapShotUuid(), msg);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // The model is null until loadSnapShot has run at least once.
        if (model != null) {
            model.unRegister(this);
        }
    }

    /**
     * note: 上传截图数据
     * @param snapshotData 截图数据
     */
    public void loadSnapShot(String categoryType, String snapshotData){
        getView().showLoading();
        if (model != null) {
            model.unRegister(this);
        }
        model = new UploadSnapShotDataModel(categoryType, snapshotData);
        // Register before load so the listener is in place when the result is delivered.
        model.register(this);
        model.load();
    }

    public interface SnapShotView {
        void showLoading();
        void hideLoading();
        void showSnapShot(String snapshotUUID, String errorMsg);
    }
}
