/*
 * Account model backed by SGTradeApiInterface, using plain AccountInfo beans; results come back
 * through the base class's onDataLoadFinish.
 */
package com.talvidor.library.trade.mananger.account;

import android.text.TextUtils;

import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

import java.util.HashMap;

public class SgTradeAccountDataModel extends BaseTradeAccountDataModel<SGTradeApiInterface, AccountInfo> {
    public SgTradeAccountDataModel() {
        super(AccountInfo.class);
    }

    @Override
    protected void sendNetworkRequest(){
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(AccountMaskSwitch.getMcc())) {
            params.put("mcc", AccountMaskSwitch.getMcc());
        }
        mApiService.getSecAccountList(params);
    }
}
