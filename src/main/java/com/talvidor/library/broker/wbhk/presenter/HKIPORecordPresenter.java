/*
 * Pages through IPO records for one account and feeds them to a list view. The constructor creates
 * and registers an HKIPORecordModel. refresh and loadMore set the model's timestamp cursor before
 * asking it for a page. onLoadFinish copies each delivered page from the model into ipoList, and
 * the view always receives that whole accumulated list. ipoList is cleared only when a successful
 * first-page result arrives.
 */
package com.talvidor.library.broker.wbhk.presenter;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.wbhk.ipo.HKIPORecord;
import com.talvidor.library.broker.wbhk.model.HKIPORecordModel;
import com.talvidor.library.trade.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HKIPORecordPresenter extends BasePresenter<HKIPORecordPresenter.HKIPORecordView> implements BaseModel.ModelListener {
    /**
     * Handed to the view by reference on every showRecords and appendRecords call.
     */
    private List<HKIPORecord> ipoList = new ArrayList<>();
    private HKIPORecordModel model;
    private long accountId;

    public void refresh() {
        if (model != null) {
            // Resetting the cursor to 0 keeps the refresh from continuing at the last page's
            // timestamp.
            model.setLastTimeStamp(0);
            model.refresh();
        }
    }

    public void loadMore() {
        if (model != null) {
            // The cursor becomes the placeTimeStamp of the last record in the model's latest page;
            // if that page is empty, the previous cursor stays.
            if (!CollectionUtils.isEmpty(model.getRecords())) {
                HKIPORecord record = model.getRecords().get(model.getRecords().size() - 1);
                model.setLastTimeStamp(record.placeTimeStamp);
            }
            model.loadNextPage();
        }
    }

    public HKIPORecordPresenter(long accountId) {
        this.accountId = accountId;
        model = new HKIPORecordModel(accountId);
        model.register(this);
    }

    @Override
    public void onLoadFinish(BaseModel m, int errorCode, String msg, boolean isEmpty, boolean isFirstPage, boolean canLoadNextPage) {
        if (getView() == null) {
            return;
        }
        getView().stopRefreshing();
        if (errorCode == 1) {
            getView().hideLoading();
            if (isFirstPage) {
                ipoList.clear();
                if (!CollectionUtils.isEmpty(model.getRecords())) {
                    ipoList.addAll(model.getRecords());
                    getView().showRecords(ipoList);
                } else {
                    getView().onUnload();
                }
            } else {
                // The previous size becomes the start offset, so 20 shown records plus a 20-record
                // page give startIndex 20 and a 40-item list; a later page that arrives while
                // ipoList is empty is dropped.
                int startIndex = ipoList.size();
                if (!CollectionUtils.isEmpty(model.getRecords()) && startIndex > 0) {
                    ipoList.addAll(model.getRecords());
                    getView().appendRecords(ipoList, startIndex);
                }
            }

            // The view is read again before the footer state is set, and that state follows every
            // successful page, even an empty one.
            if(getView() != null) {
                if (canLoadNextPage) {
                    getView().showHasMore();
                } else {
                    getView().showNoMore();
                }
            }
        } else {
            // First-page errors go to full-page messages chosen by isEmpty; errors on later pages
            // only mark the load-more footer.
            if (isFirstPage) {
                if (isEmpty) {
                    getView().onSchemeNavigate(BaseApplication.getResString(R.string.Android_failure_retry));
                } else {
                    getView().onMessage(BaseApplication.getResString(R.string.Android_network_error));
                }
            } else {
                getView().showLoadMoreError();
            }
        }

    }

    public interface HKIPORecordView extends ActivityCallbacks {
        void showLoadMoreError();

        void showNoMore();

        void showHasMore();

        void showRecords(List<HKIPORecord> ipoList);

        void appendRecords(List<HKIPORecord> ipoList, int start);

        void stopRefreshing();
    }
}
