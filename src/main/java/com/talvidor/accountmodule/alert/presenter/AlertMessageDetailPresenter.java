/*
 * Presents the detail of one alert message. The caller sets a message id, and loadDetail shows
 * loading and starts the detail model. The model's callback then either hands the view a link
 * parser built from the message, or shows an error. The constructor creates the model before
 * registering, so setMessageId works right after construction.
 */
package com.talvidor.accountmodule.alert.presenter;

import com.talvidor.accountmodule.alert.viewmodel.AlertLinkParser;
import com.talvidor.accountmodule.message.model.AlertMessageDetailModel;
import com.talvidor.commonmodule.config2.AlertMessage;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;

public class AlertMessageDetailPresenter extends BasePresenter<AlertMessageDetailPresenter.AlertMessageDetailView> implements BaseModel.ModelListener {
    private AlertMessageDetailModel detailModel;

    /**
     * Besides the activity callbacks, the view receives the parsed message through
     * onHotTopicClick.
     */
    public interface AlertMessageDetailView extends ActivityCallbacks {
        void onHotTopicClick(AlertLinkParser listener);
    }

    public void setMessageId(String msgId) {
        detailModel.setMessageId(msgId);
    }

    public AlertMessageDetailPresenter() {
        detailModel = new AlertMessageDetailModel();
        this.detailModel.register(this);
    }

    public void loadDetail() {
        // The view checks let loading start even when no view is attached.
        if (getView() != null) {
            getView().showLoading();
        }
        // The message id should already be set, because the model loads by that id.
        detailModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel m, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Only code == 1 with a non-null detail hides loading and shows content. Any other result
        // shows the error view.
        if (code == 1 && m instanceof AlertMessageDetailModel) {
            AlertMessage bean = ((AlertMessageDetailModel) m).getAlertDetail();
            if (getView() != null && bean != null) {
                getView().hideLoading();
                AlertLinkParser listener = new AlertLinkParser();
                listener.setMessage(bean);
                // Links are parsed before the parser is handed over, so the view receives results
                // that are ready to use.
                listener.parseLinks();
                getView().onHotTopicClick(listener);
            } else if (getView() != null) {
                getView().showError();
            }
        } else if (getView() != null) {
            getView().showError();
        }
    }
}
