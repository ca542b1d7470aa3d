/*
 * Submits an option exercise as a JSON body built from ExerciseOptionParams, sent with the account
 * id by the subclass's requestSubmit. When the submit fails and the response carries a
 * lastSerialId, onDataLoaded keeps it for getSerialId. In every case it then passes code and
 * message to the UI.
 */
package com.talvidor.library.broker.talvidor.option.exercise;

import android.text.TextUtils;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.broker.talvidor.option.exercise.params.ExerciseOptionParams;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo;
import com.talvidor.library.tradenetwork.bean.position.ExerciseResult;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModelV2;

import java.util.HashMap;

import okhttp3.RequestBody;

public abstract class BaseExerciseOptionSubmitModel<S> extends TradeSinglePageModelV2<S, ExerciseResult, SecurityTokenInfo> {
    private AccountInfo accountInfo;
    private ExerciseOptionParams exerciseInfo;
    /**
     * Null until a failed submit returns a non-empty lastSerialId; a later success does not clear
     * it.
     */
    private String serialId;

    public BaseExerciseOptionSubmitModel(AccountInfo accountInfo, ExerciseOptionParams exerciseInfo) {
        this.accountInfo = accountInfo;
        this.exerciseInfo = exerciseInfo;
    }

    @Override
    protected void onDataLoaded(int code, String msg, ExerciseResult data) {
        // Reads the inherited response rather than the data argument, since the serial id is
        // wanted on failure codes; each link is null-checked because a failed call may bring no
        // body.
        if (code != 1 && this.response != null && this.response.data != null
                && !TextUtils.isEmpty(this.response.data.lastSerialId)) {
            this.serialId = this.response.data.lastSerialId;
        }

        sendMessageToUI(code, msg, isRemoteEnabled());
    }

    public String getSerialId() {
        return serialId;
    }

    @Override
    protected void requestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("serialId", exerciseInfo.serialId);
        map.put("quantity", exerciseInfo.quantity);
        map.put("tickerId", NumberUtils.formatNumber(exerciseInfo.tickerOptionBean.getTickerId()));
        map.put("exerciseType", exerciseInfo.exerciseType);

        RequestBody requestBody = RequestBody.create(
                TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(map)
        );
        this.requestSubmit(accountInfo.secAccountId, requestBody);
    }

    protected abstract void requestSubmit(long secAccountId, RequestBody requestBody);
}
