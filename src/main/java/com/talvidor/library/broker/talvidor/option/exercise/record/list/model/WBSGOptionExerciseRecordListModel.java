/*
 * Sends the shared exercise-record query through the SGTradeApiInterface service; the base class
 * builds the paged body and handles each page.
 */
package com.talvidor.library.broker.talvidor.option.exercise.record.list.model;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

import okhttp3.RequestBody;

public class WBSGOptionExerciseRecordListModel extends BaseOptionExerciseRecordListModel<SGTradeApiInterface> {

    public WBSGOptionExerciseRecordListModel(AccountInfo account) {
        super(account);
    }

    @Override
    protected void requestExerciseList(long id, RequestBody body) {
        // Passes the account id and JSON body unchanged to getExerciseList.
        apiService.getExerciseList(id, body);
    }
}
