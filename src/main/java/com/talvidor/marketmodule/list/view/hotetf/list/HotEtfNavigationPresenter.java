/*
 * Connects the hot ETF screen to its model. It creates the model with the screen's source and
 * registers itself as the model's listener. It shows loading before each load and turns each load
 * result into one view call.
 */
package com.talvidor.marketmodule.list.view.hotetf.list;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.marketmodule.R;

import java.util.List;

public class HotEtfNavigationPresenter extends BasePresenter<HotEtfNavigationPresenter.HotEtfNavigationView> implements BaseModel.ModelListener {


    private HotEtfNavigationModel model;

    public HotEtfNavigationPresenter(String source) {
        model = new HotEtfNavigationModel(source);
        model.register(this);
    }

    public void loadData() {
        if (getView() != null) {
            getView().showLoading();
        }
        model.load();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isDataEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Results that arrive after the view is gone are dropped.
        if (getView() == null) {
            return;
        }

        // Code 1 with no rows shows the unloaded state, and with rows it hands over the model's
        // list. Any other code shows the error state when there are no rows and a retry message
        // when rows exist.
        if (code == 1) {
            if (isDataEmpty) {
                getView().onUnload();
            } else {
                getView().showItems(model.getItems());
            }
        } else {
            if (isDataEmpty) {
                getView().showError();
            } else {
                getView().onMessage(BaseApplication.getFormattedString(R.string.Android_failure_retry));
            }
        }
    }

    public interface HotEtfNavigationView extends ActivityCallbacks {
        void showItems(List<ListItem> items);
    }
}
