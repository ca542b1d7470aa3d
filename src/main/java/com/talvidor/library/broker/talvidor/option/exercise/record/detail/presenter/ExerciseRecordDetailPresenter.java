/*
 * Drives the exercise-record detail screen. setAccount picks a detail model by broker and
 * registers itself as that model's listener. refreshDetails either shows an expired summary
 * locally or asks the model to reload, and onLoadFinish passes the model's rows or an error to the
 * view. setAccount must run before refreshDetails, because refreshing dereferences model and reads
 * account. items holds the rows last shown, and it decides between an error screen and a plain
 * message when a load fails.
 */
package com.talvidor.library.broker.talvidor.option.exercise.record.detail.presenter;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.wbau.option.exercise.WBAuExerciseRecordDetailsModel;
import com.talvidor.library.broker.wbhk.option.exercise.WBHKExerciseRecordDetailsModel;
import com.talvidor.library.broker.wbsg.option.exercise.WBSGExerciseRecordDetailsModel;
import com.talvidor.library.broker.talvidor.option.exercise.record.detail.bean.ExerciseDetailItem;
import com.talvidor.library.broker.talvidor.option.exercise.record.detail.model.BaseExerciseRecordDetailsModel;
import com.talvidor.library.broker.talvidor.option.exercise.record.detail.model.WBUSExerciseRecordDetailsModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OptionExecutionDetail;
import com.talvidor.library.tradenetwork.bean.OptionExecutionSummary;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ExerciseRecordDetailPresenter extends BasePresenter<ExerciseRecordDetailPresenter.ExerciseRecordDetailView> implements BaseModel.ModelListener {
    private BaseExerciseRecordDetailsModel model;
    private AccountInfo account;
    private ArrayList<ExerciseDetailItem> items = new ArrayList<>();

    private String recordId;
    private String extraParam;
    private OptionExecutionSummary exerciseResult;

    public ExerciseRecordDetailPresenter(String recordId, String extraParam, OptionExecutionSummary exerciseResult) {
        this.recordId = recordId;
        this.extraParam = extraParam;
        this.exerciseResult = exerciseResult;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
        // The checks run in this order and the first match wins, so an account passing more than
        // one test gets the earlier model. An account matching none falls back to the US model,
        // which takes no account id.
        if (TradeHelper.isBroker9(account)) {
            model = new WBHKExerciseRecordDetailsModel(account.secAccountId, recordId, extraParam);
        } else if (TradeHelper.isSingaporeBroker(account)) {
            model = new WBSGExerciseRecordDetailsModel(account.secAccountId, recordId, extraParam);
        } else if (TradeHelper.isAuBroker(account)) {
            model = new WBAuExerciseRecordDetailsModel(account.secAccountId, recordId, extraParam);
        } else {
            model = new WBUSExerciseRecordDetailsModel(recordId, extraParam);
        }
        model.resetCursor(null);
        // Registering makes onLoadFinish receive this model's load results.
        model.register(this);
    }

    /**
     * 过期记录直接在本地展示（ARMS 账户除外），返回是否已处理。
     */
    private boolean handleExpiredResult() {
        boolean isExpired = !TradeHelper.isArmsBroker(account)
                && exerciseResult != null
                && "EXPIRE".equals(exerciseResult.exerciseResultCode);
        if (isExpired) {
            ExerciseRecordDetailView view = getView();
            if (view != null) {
                ArrayList<OptionExecutionDetail> expiredRecords = new ArrayList<>();
                // The single record goes through toDetailItems, so it is rendered as the header
                // row.
                expiredRecords.add(exerciseResult.convertToDetail());
                view.showDetails(BaseExerciseRecordDetailsModel.toDetailItems(expiredRecords));
            }
        }
        // Returns true even when the view is gone, so an expired record never triggers a network
        // refresh.
        return isExpired;
    }

    public void refreshDetails() {
        if (handleExpiredResult()) {
            return;
        }

        model.resetCursor(null);
        model.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        ExerciseRecordDetailView view = getView();
        if (view == null) {
            return;
        }

        // Results from any model other than the current one are ignored; finishRefresh runs for
        // every result of the current model, whatever the code.
        if (model == this.model) {
            view.finishRefresh();
            // Code 1 means the model rebuilt its rows. On any other code, the error screen appears
            // only when nothing has been shown yet; otherwise the existing rows stay and an empty
            // message is sent.
            if (code == 1) {
                this.items = this.model.getItems();
                view.showDetails(this.items);
            } else if (CollectionUtils.isEmpty(this.items)) {
                getView().showError();
            } else {
                view.onMessage("");
            }
        }
    }

    public interface ExerciseRecordDetailView extends ActivityCallbacks {
        void showDetails(List<ExerciseDetailItem> items);

        void finishRefresh();
    }
}
