/*
 * Drives a capital-details list screen. The constructor picks one model from the account's broker
 * checks and registers as its listener. The load, refresh, time-range and paging calls pass
 * straight to that model, and onLoadFinish turns each result into view calls. Rows and filter
 * groups are kept here between callbacks, while selected conditions and the time range are read
 * back from the model.
 */
package com.talvidor.library.broker.talvidor.account.presenter;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.library.broker.wbau.funds.AUGetCapitalDetailsModel;
import com.talvidor.library.broker.wbjp.funds.JPGetCapitalDetailsModel;
import com.talvidor.library.broker.wbsg.funds.SGGetCapitalDetailsModel;
import com.talvidor.library.broker.talvidor.account.model.BaseGetCapitalDetailsModel;
import com.talvidor.library.broker.talvidor.account.model.GetCapitalDetailsModel;
import com.talvidor.library.broker.talvidor.account.model.HKGetCapitalDetailsModel;
import com.talvidor.library.broker.talvidor.account.viewmodel.CapitalDetailItem;
import com.talvidor.library.broker.talvidor.account.viewmodel.CapitalUpdateInfo;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.CapitalDetails;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TalvidorCapitalDetailsPresenter extends BasePresenter<TalvidorCapitalDetailsPresenter.CapitalDetailsView> implements BaseModel.ModelListener {

    /**
     * Fixed at construction; every public method and the callback use this one model.
     */
    private final BaseGetCapitalDetailsModel<?> model;
    /**
     * Accumulates rows across pages and is cleared only when a first page succeeds; this same list
     * object is what setDetails receives.
     */
    private final List<CapitalDetailItem> details = new ArrayList<>();
    /**
     * Filled once on the first successful load and never cleared afterwards; getGroups hands out
     * this live list.
     */
    private final ArrayList<CapitalDetails.ConditionGroup> groups = new ArrayList<>();

    public TalvidorCapitalDetailsPresenter(AccountInfo accountInfo) {
        // Checks run in order and the first match wins, so an account passing several checks gets
        // the earlier model; anything unmatched falls back to GetCapitalDetailsModel.
        if (TradeHelper.isBroker9(accountInfo)) {
            model = new HKGetCapitalDetailsModel(accountInfo.secAccountId);
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            model = new SGGetCapitalDetailsModel(accountInfo.secAccountId);
        } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
            model = new JPGetCapitalDetailsModel(accountInfo.secAccountId);
        } else if (TradeHelper.isAuBroker(accountInfo)) {
            model = new AUGetCapitalDetailsModel(accountInfo.secAccountId);
        } else {
            model = new GetCapitalDetailsModel(accountInfo.secAccountId);
        }
        // Without this registration onLoadFinish is never called and the view gets no data.
        model.register(this);
    }

    public void loadData() {
        model.load();
    }

    /**
     * Only stores the range on the model; whether a reload follows depends on the model.
     */
    public void loadByTimeRange(long start, long end) {
        model.setTimeRange(start, end);
    }

    public void refresh() {
        model.refresh();
    }

    public void loadMore() {
        model.loadNextPage();
    }

    public ArrayList<CapitalDetails.ConditionGroup> getGroups() {
        return groups;
    }

    public HashMap<String, List<CapitalDetails.Condition>> getDetailsMap() {
        return model.getSelectedConditions();
    }

    public long getFirstValue() {
        return model.getStartTime();
    }

    public long getSecondValue() {
        return model.getEndTime();
    }

    @Override
    public void onLoadFinish(BaseModel model, int errorCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        CapitalDetailsView view = getView();
        if (view == null) {
            return;
        }
        // Only errorCode 1 takes the success path; any other value, including 0, is treated as a
        // failure.
        if (errorCode == 1) {
            if (this.model.getSummary() != null) {
                view.showUpdateInfo(this.model.getSummary());
            }
            // Groups are read only while the list is empty, so later loads keep the names from the
            // first success.
            if (CollectionUtils.isEmpty(groups)) {
                groups.addAll(this.model.getFilterConditions());
                // Both names are shown only when at least two groups exist; with zero or one group
                // both labels are blanked.
                if (!CollectionUtils.isEmpty(groups) && groups.size() > 1) {
                    view.showGroupNames(groups.get(0).getGroupName(), groups.get(1).getGroupName());
                } else {
                    view.showGroupNames("", "");
                }
            }
            // A first page replaces the rows and, if empty, also calls onUnload; later pages are
            // appended here and in the view, keeping the two in step.
            if (isFirstPage) {
                details.clear();
                details.addAll(this.model.getItems());
                view.setDetails(details);
                if (isEmpty) {
                    view.onUnload();
                }
            } else {
                details.addAll(this.model.getItems());
                view.appendDetails(this.model.getItems());
            }
            if (hasMore) {
                view.onHasMore();
            } else {
                view.onNoMore();
            }
        } else {
            Logger.log("GetCapitalDetailsModel error");
            // A failed first page with nothing loaded shows the retry text; if rows exist they
            // stay and only an empty onMessage is sent. A failed later page only reports
            // onLoadMoreFailed.
            if (isFirstPage) {
                if (details.isEmpty()) {
                    view.onSchemeNavigate(ResourceKt.getFormattedString(R.string.Android_failure_retry, new Object[0]));
                } else {
                    view.onMessage("");
                }
            } else {
                view.onLoadMoreFailed();
            }
        }
    }

    /**
     * Callbacks used by onLoadFinish; onUnload, onSchemeNavigate and onMessage come through
     * ActivityCallbacks.
     */
    public interface CapitalDetailsView extends ActivityCallbacks {
        void showUpdateInfo(CapitalUpdateInfo info);

        void showGroupNames(String statueName1, String statueName2);

        void setDetails(List<CapitalDetailItem> list);

        void appendDetails(List<CapitalDetailItem> list);

        void onHasMore();

        void onNoMore();

        void onLoadMoreFailed();
    }
}
