/*
 * Sits between the ETF details view and a GetEtfFinderModel. It creates the model with both
 * filters set to "all" and registers itself as the model's listener. Filter and sort changes are
 * forwarded to the model, which is then refreshed. Each load result is copied into the presenter's
 * own etfs list, and the view is told what to show. The presenter also keeps the current direction
 * and leverage choices, so each picker opens with its current value selected.
 */
package com.talvidor.marketmodule.list.view.hotetf.details;

import com.talvidor.commonmodule.position.model.TickerItemData;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.marketmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HotETFDetailsPresenter extends BasePresenter<HotETFDetailsPresenter.HotEtfDetailsView>
        implements BaseModel.ModelListener {
    private GetEtfFinderModel finderModel;

    public interface HotEtfDetailsView extends ActivityCallbacks {
        void showEtfs(List<TickerItemData> data);

        void finishRefresh(boolean success);

        void showDirectionPicker(String selected);

        void showLeveragePicker(String selected);
    }

    public HotETFDetailsPresenter(String queryId, String source) {
        // The "all" defaults match the initial values of the direction and leveraged fields below,
        // so the pickers and the first request agree.
        finderModel = new GetEtfFinderModel(queryId, "all", "all", source);
        finderModel.register(this);
    }

    public void applySortOrder(GetEtfFinderModel.EtfFinderQuery.SortOrder order) {
        finderModel.setSortOrder(order);
        // refreshList skips the refresh when no view is attached. setDirection and setLeveraged
        // refresh without that check.
        refreshList();
    }

    public void showDirectionPicker() {
        if (getView() != null) {
            // Passes the remembered choice rather than reading it back from the model.
            getView().showDirectionPicker(direction);
        }
    }

    public void showLeveragePicker() {
        if (getView() != null) {
            getView().showLeveragePicker(leveraged);
        }
    }

    public void setLeveraged(String leveraged) {
        this.leveraged = leveraged;
        finderModel.setLeveraged(leveraged);
        finderModel.refresh();
    }

    public void setDirection(String direction) {
        this.direction = direction;
        finderModel.setDirection(direction);
        finderModel.refresh();
    }

    public void refreshList() {
        if (getView() != null) {
            finderModel.refresh();
        }
    }

    /**
     * The last successful result. On failure, the code checks whether this is empty to choose
     * between a full-page retry prompt and a plain message.
     */
    private List<TickerItemData> etfs = new ArrayList<>();

    private String direction = "all";
    private String leveraged = "all";

    public void loadData() {
        getView();
        finderModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        HotEtfDetailsView view = getView();
        if (view == null) return;

        // On success, the copy is replaced and shown. An empty result calls onUnload instead of
        // hideLoading.
        if (code == 1) {
            etfs.clear();
            etfs.addAll(finderModel.getEtfs());
            view.showEtfs(etfs);

            if (CollectionUtils.isEmpty(etfs)) {
                view.onUnload();
            } else {
                view.hideLoading();
            }
        } else {
            // On failure, a screen with no earlier rows gets the retry text via onSchemeNavigate.
            // A screen that already has rows keeps them and only receives onMessage.
            if (CollectionUtils.isEmpty(etfs)) {
                view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
            } else {
                view.onMessage("");
            }
        }

        // Runs on both success and failure, so the pull-to-refresh indicator always ends.
        view.finishRefresh(code == 1);
    }
}
