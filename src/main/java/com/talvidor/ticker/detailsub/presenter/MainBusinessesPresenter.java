package com.talvidor.ticker.detailsub.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainbusinessesBean;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.ticker.detail.view.ScrollStateListener;
import com.talvidor.ticker.detailsub.model.finance.MainBusinessesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a company's main businesses (one MainbusinessesBean per report) and hands them out by
 * report period: -1 is every report, any other period the reports of that type (1 annual, 4
 * semi-annual). The view is told through its ScrollStateListener hooks: onPause5 while loading,
 * onDeleteSuccess and setScrollEnabled(true) when data came, onResume5 when there is none and
 * onDetach on failure.
 */
public class MainBusinessesPresenter extends BasePresenter<ScrollStateListener> implements BaseModel.ModelListener {
    private final String tickerId;
    private final MainBusinessesModel model;

    public MainBusinessesPresenter(String tickerId) {
        this.tickerId = tickerId;
        model = new MainBusinessesModel(tickerId);
        model.register(this);
    }

    public String getTickerId() {
        return tickerId;
    }

    @Override
    protected void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        model.load();
    }

    public void refresh() {
        ScrollStateListener view = getAttachedView();
        if (view != null) {
            view.onPause5();
        }
        model.refresh();
    }

    public List<MainbusinessesBean> getBusinesses(int period) {
        List<MainbusinessesBean> result = new ArrayList<>();
        List<MainbusinessesBean> all = model.getBusinesses();
        if (all == null) {
            return result;
        }
        for (MainbusinessesBean bean : all) {
            if (bean != null && (period == -1 || bean.reportType == period)) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * One title per page of getBusinesses(period), in the same order.
     */
    public List<String> getTitles(int period) {
        List<String> titles = new ArrayList<>();
        for (MainbusinessesBean bean : getBusinesses(period)) {
            titles.add(bean.title);
        }
        return titles;
    }

    @Override
    public void onLoadFinish(BaseModel m, int code, String msg, boolean isEmpty, boolean firstPage, boolean hasMore) {
        ScrollStateListener view = getAttachedView();
        if (view == null) {
            return;
        }
        if (code != 1) {
            view.onDetach();
        } else if (isEmpty) {
            view.onResume5();
        } else {
            view.onDeleteSuccess();
            view.setScrollEnabled(true);
        }
    }
}
