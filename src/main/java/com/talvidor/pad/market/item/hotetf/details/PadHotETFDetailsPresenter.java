/*
 * Mediates between the ETF details screen and the finder model. It keeps the chosen direction and
 * leverage so the pickers can mark the current choice, and it forwards filter and sort changes to
 * the model before reloading. On each load result it copies the model's rows into its own list and
 * tells the view which state to show. It registers itself as the model's listener when
 * constructed.
 */
package com.talvidor.pad.market.item.hotetf.details;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PadHotETFDetailsPresenter extends BasePresenter<PadHotETFDetailsPresenter.HotEtfDetailsView> implements BaseModel.ModelListener {
    /**
     * Presenter-side copy of the last successful rows; a failed load leaves it unchanged, and its
     * emptiness then decides between the full error screen and a plain message.
     */
    private List<CommonBaseMarketViewModel> items = new ArrayList<>();
    /**
     * Both filters start at "all", matching the values the constructor passes to the model.
     */
    private String direction = "all";
    private String leverage = "all";
    private PadGetEtfFinderModel model;

    public PadHotETFDetailsPresenter(String queryId, String source) {
        model = new PadGetEtfFinderModel(queryId, "all", "all", source);
        model.register(this);
    }

    public void setSortOrder(String key, int type) {
        model.setSortOrder(key, type);
        // Cancels the pending load before refreshing; the filter setters below refresh without
        // cancelling.
        model.cancel();
        model.refresh();
    }

    public void onDirectionClicked() {
        if (getView() == null) return;
        getView().showDirectionPicker(direction);
    }

    public void onLeverageClicked() {
        if (getView() == null) return;
        getView().showLeveragePicker(leverage);
    }

    public void setLeverage(String value) {
        this.leverage = value;
        model.setLeverage(value);
        model.refresh();
    }

    public void setDirection(String value) {
        this.direction = value;
        model.setDirection(value);
        model.refresh();
    }

    public void refresh() {
        // Skipped while no view is attached; onLoadFinish would drop the result anyway.
        if (getView() == null) return;
        model.refresh();
    }

    public void loadData() {
        model.load();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int errorCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        HotEtfDetailsView view = getView();
        if (view == null) return;
        // errorCode 1 is success: an empty result shows the empty state, otherwise the content is
        // revealed.
        if (errorCode == 1) {
            items.clear();
            items.addAll(model.getItems());
            view.showItems(items);
            if (CollectionUtils.isEmpty(items)) {
                view.onUnload();
            } else {
                view.hideLoading();
            }
        } else {
            // With no earlier rows the whole screen switches to the retry error; if rows are
            // already shown they stay and only onMessage is called.
            if (CollectionUtils.isEmpty(items)) {
                view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
            } else {
                view.onMessage("");
            }
        }
        // Ends the refresh indicator after every result, passing whether the load succeeded.
        view.finishRefresh(errorCode == 1);
    }

    public interface HotEtfDetailsView extends ActivityCallbacks {
        void showItems(List<CommonBaseMarketViewModel> items);

        void finishRefresh(boolean success);

        void showLeveragePicker(String selected);

        void showDirectionPicker(String selected);
    }
}
