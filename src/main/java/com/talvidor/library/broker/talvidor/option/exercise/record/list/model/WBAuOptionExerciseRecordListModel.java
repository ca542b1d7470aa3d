/*
 * Sends the shared exercise-record query through the AuTradeApiInterface service; the base class
 * builds the paged body and handles each page.
 */
package com.talvidor.library.broker.talvidor.option.exercise.record.list.model;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

import okhttp3.RequestBody;

public class WBAuOptionExerciseRecordListModel extends BaseOptionExerciseRecordListModel<AuTradeApiInterface> {

    public WBAuOptionExerciseRecordListModel(AccountInfo account) {
        super(account);
    }

    @Override
    protected void requestExerciseList(long id, RequestBody body) {
        // Passes the account id and JSON body unchanged to getExerciseList.
        apiService.getExerciseList(id, body);
    }
}
