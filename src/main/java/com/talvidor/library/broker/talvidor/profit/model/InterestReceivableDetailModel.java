package com.talvidor.library.broker.talvidor.profit.model;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Interest income of one account between two dates. With a type the v2 list, which filters by
 * type, is asked for.
 */
public class InterestReceivableDetailModel extends InterestDetailModel {

    public InterestReceivableDetailModel(long secAccountId, String startDate, String endDate, String type) {
        super(secAccountId, startDate, endDate, type);
    }

    @Override
    protected void requestDetail(HashMap<String, String> params) {
        if (TextUtils.isEmpty(type)) {
            apiService.getInterestReceivableDetail(secAccountId, params);
        } else {
            apiService.getInterestReceivableDetailV2(secAccountId, params);
        }
    }
}
