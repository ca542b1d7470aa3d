/*
 * Keeps the user's exercise-record filters, picks a regional list model for the account, and turns
 * model callbacks into view updates. initModel must run before any refresh, loadMore or apply
 * call, because those use the model directly. Each apply method stores the new filter, empties the
 * list, shows loading, pushes the filter into the model and refreshes it. onLoadFinish then
 * replaces the list on the first page or appends later pages, and signals whether more pages
 * remain.
 */
package com.talvidor.library.broker.talvidor.option.exercise.record.list.presenter;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.talvidor.option.exercise.record.list.popup.DateFilterPopup;
import com.talvidor.library.broker.talvidor.option.exercise.record.list.model.BaseOptionExerciseRecordListModel;
import com.talvidor.library.broker.talvidor.option.exercise.record.list.model.WBAuOptionExerciseRecordListModel;
import com.talvidor.library.broker.talvidor.option.exercise.record.list.model.WBHKOptionExerciseRecordListModel;
import com.talvidor.library.broker.talvidor.option.exercise.record.list.model.WBSGOptionExerciseRecordListModel;
import com.talvidor.library.broker.talvidor.option.exercise.record.list.model.WBUSOptionExerciseRecordListModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OptionExecutionSummary;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;

public class ExerciseRecordListPresenter extends BasePresenter<ExerciseRecordListPresenter.ExerciseRecordListView>
        implements BaseModel.ModelListener {
    private String orderType = "ORDER";
    /**
     * "all" is passed to DateFilterPopup.rangeStartMillis in initModel to get the initial start
     * bound.
     */
    private String dateType = "all";
    /**
     * "3" and "1" are the values the model turns into an empty exercise type and an empty side, so
     * the first request is unfiltered on both.
     */
    private String exerciseType = "3";
    private String side = "1";
    /**
     * Null until initModel runs.
     */
    private BaseOptionExerciseRecordListModel model;

    /**
     * Accumulates every page shown so far, unlike the model's records, which hold only one page.
     */
    private ArrayList<OptionExecutionSummary> records = new ArrayList<>();

    private AccountInfo account;

    public ExerciseRecordListPresenter(AccountInfo account) {
        this.account = account;
    }

    public void initModel() {
        // The checks run in this order, so an account passing several gets the first match. Any
        // account that passes none gets WBUSOptionExerciseRecordListModel.
        if (TradeHelper.isBroker9(account)) {
            model = new WBHKOptionExerciseRecordListModel(account);
        } else if (TradeHelper.isSingaporeBroker(account)) {
            model = new WBSGOptionExerciseRecordListModel(account);
        } else if (TradeHelper.isAuBroker(account)) {
            model = new WBAuOptionExerciseRecordListModel(account);
        } else {
            model = new WBUSOptionExerciseRecordListModel(account);
        }
        long startDate = DateFilterPopup.rangeStartMillis(dateType);
        // An end of -1 leaves the end date out of the request.
        model.setDateRange(orderType, startDate, -1);
        model.setExerciseType(exerciseType);
        model.setSide(side);
        // Registers this presenter as the model's listener.
        model.register(this);
    }

    public void refresh() {
        model.refresh();
    }

    public void loadMore() {
        // Continues from the model's current offset rather than from the start.
        model.loadNextPage();
    }

    public void showFilterType() {
        if (getView() != null) {
            getView().showFilter(orderType, dateType);
        }
    }

    public void showExerciseType() {
        if (getView() != null) {
            getView().showExerciseType(exerciseType);
        }
    }

    public void showSide() {
        if (getView() != null) {
            getView().showSide(side);
        }
    }

    public String getFilterType() {
        return dateType;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    /**
     * -1 until initModel() has created the model.
     */
    public long getStartDate() {
        return model == null ? -1 : model.getStartDate();
    }

    /**
     * Like getStartDate, this returns -1 before initModel.
     */
    public long getEndDate() {
        return model == null ? -1 : model.getEndDate();
    }

    public void applyDateFilter(String orderTypeParam, String dateTypeParam, long stimestamp, long
            etimestamp) {
        // The filter fields change even without a view, but the model is only updated and
        // refreshed while a view is attached.
        this.orderType = orderTypeParam;
        this.dateType = dateTypeParam;
        records.clear();
        if (getView() != null) {
            getView().showRecords(null);
            getView().showLoading();
            model.setDateRange(orderTypeParam, stimestamp, etimestamp);
            model.refresh();
        }
    }

    public void applyCustomFilter(String startTime, String endTime, String timeZone) {
        this.orderType = "ORDER";
        // A custom window sets the date type to customize. The model then prefers this text window
        // over any millisecond range.
        this.dateType = "customize";
        records.clear();
        if (getView() != null) {
            getView().showRecords(null);
            getView().showLoading();
            model.setTimeFilter(startTime, endTime, timeZone);
            model.refresh();
        }
    }

    public void applyExerciseType(String exerciseTypeParam) {
        this.exerciseType = exerciseTypeParam;
        records.clear();
        if (getView() != null) {
            getView().showRecords(null);
            getView().showLoading();
            model.setExerciseType(exerciseType);
            model.refresh();
        }
    }

    public void applySide(String side) {
        // The parameter shadows the field, so this assignment stores the new side.
        this.side = side;
        records.clear();
        if (getView() != null) {
            getView().showRecords(null);
            getView().showLoading();
            model.setSide(side);
            model.refresh();
        }
    }

    public void applyFullFilter(String orderTypeParam, String dateTypeParam, long stimestamp, long etimestamp, String
            exerciseTypeParam) {
        this.orderType = orderTypeParam;
        this.dateType = dateTypeParam;
        this.exerciseType = exerciseTypeParam;
        records.clear();
        if (getView() != null) {
            getView().showRecords(null);
            getView().showLoading();
            // Exercise type and date range are both set before a single refresh, so only one
            // request goes out.
            model.setExerciseType(exerciseTypeParam);
            model.setDateRange(orderTypeParam, stimestamp, etimestamp);
            model.refresh();
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean
            canLoadMore) {
        // The model parameter shadows the field. Results from any other model, such as one
        // replaced by a later initModel, are ignored, as are results arriving with no view
        // attached.
        if (getView() == null || model != this.model) {
            return;
        }
        if (code == 1) {
            // Holds only the page just loaded, so on the first page it replaces the list and otherwise
            // it is appended.
            ArrayList<OptionExecutionSummary> items = this.model.getRecords();
            if (isFirstPage) {
                records.clear();
                records.addAll(items);
                getView().showRecords(records);

                // An empty first page goes to onUnload instead of hideLoading.
                if (CollectionUtils.isEmpty(records)) {
                    getView().onUnload();
                } else {
                    getView().hideLoading();
                }
            } else {
                records.addAll(items);
                getView().appendRecords(items);
            }

            // After every successful page, the view receives either onHasMore or onListEmpty.
            if (canLoadMore) {
                getView().onHasMore();
            } else {
                getView().onListEmpty();
            }
        } else {
            // A failed first page shows the full error only when nothing is on screen. Otherwise
            // the current list stays and an empty message is sent.
            if (isFirstPage) {
                if (CollectionUtils.isEmpty(records)) {
                    getView().showError();
                } else {
                    getView().onMessage("");
                }
            } else {
                // A failed later page leaves the list already shown as it is.
                getView().onListError();
            }
        }
    }

    /**
     * Implemented by the screen; the presenter calls it only after checking that getView() is
     * non-null.
     */
    public interface ExerciseRecordListView extends ActivityCallbacks {
        void showFilter(String orderType, String dateType);

        void showRecords(ArrayList<OptionExecutionSummary> records);

        void appendRecords(ArrayList<OptionExecutionSummary> records);

        void onHasMore();

        void onListEmpty();

        void onListError();

        void showExerciseType(String exerciseType);

        void showSide(String option);
    }
}
