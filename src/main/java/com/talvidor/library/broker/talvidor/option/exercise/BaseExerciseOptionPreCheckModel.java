/*
 * Sends the pre-check for an option exercise and keeps the server's verdict for the UI.
 * requestData turns the ExerciseOptionParams into a JSON body and passes it with the account id to
 * the subclass's requestPreCheck. onDataLoaded copies the forward flag and warning list only when
 * code is 1 and data is present, then always notifies the UI. Callers read isForward and
 * getCheckResults after that message.
 */
package com.talvidor.library.broker.talvidor.option.exercise;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.broker.talvidor.option.exercise.params.ExerciseOptionParams;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

public abstract class BaseExerciseOptionPreCheckModel<S> extends TradeSinglePageModel<S, OrderCheckResult> {
    private AccountInfo accountInfo;
    private ExerciseOptionParams exerciseInfo;
    private boolean forward;
    private ArrayList<OrderCheckResult.WarningItem> checkResults;

    public BaseExerciseOptionPreCheckModel(AccountInfo accountInfo, ExerciseOptionParams exerciseInfo) {
        this.accountInfo = accountInfo;
        this.exerciseInfo = exerciseInfo;
    }

    @Override
    protected void onDataLoaded(int code, String msg, OrderCheckResult data) {
        // On failure both fields keep their earlier values, which are false and null before any
        // successful check.
        if (code == 1 && data != null) {
            this.forward = data.forward;
            this.checkResults = data.checkResultList;
        }
        sendMessageToUI(code, msg, isRemoteEnabled());
    }

    public boolean isForward() {
        return forward;
    }

    public ArrayList<OrderCheckResult.WarningItem> getCheckResults() {
        return checkResults;
    }

    public ExerciseOptionParams getExerciseInfo() {
        return exerciseInfo;
    }

    @Override
    protected void requestData() {
        // 请求预检接口
        HashMap<String, Object> map = new HashMap<>();
        map.put("serialId", exerciseInfo.serialId);
        map.put("quantity", exerciseInfo.quantity);
        // The submit model builds the same four fields, so when both get the same params object
        // the pre-check and the submit carry one serialId, quantity and exercise type.
        map.put("tickerId", NumberUtils.formatNumber(exerciseInfo.tickerOptionBean.getTickerId()));
        map.put("exerciseType", exerciseInfo.exerciseType);

        RequestBody requestBody = RequestBody.create(
                TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(map)
        );
        this.requestPreCheck(accountInfo.secAccountId, requestBody);
    }

    protected abstract void requestPreCheck(long secAccountId, RequestBody requestBody);
}
