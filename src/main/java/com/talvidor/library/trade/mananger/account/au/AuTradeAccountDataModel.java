/*
 * Fetches the securities account list for this market and adjusts broker ids before the shared
 * base-class handling runs. The request carries only the mcc value as a path parameter. Each
 * response goes through handleAccountListResult, which rewrites entries in place and then always
 * hands the response to super.
 */
package com.talvidor.library.trade.mananger.account.au;

import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.trade.mananger.account.BaseTradeAccountDataModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AccountListResponse;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

import java.util.HashMap;

public class AuTradeAccountDataModel extends BaseTradeAccountDataModel<AuTradeApiInterface, AccountInfo> {

    public AuTradeAccountDataModel() {
        super(AccountInfo.class);
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> pathParams = new HashMap<>();
        // The mcc value is read from AccountMaskSwitch each time a request is sent, so the request
        // uses whatever that switch holds at that moment.
        pathParams.put("mcc", AccountMaskSwitch.getMcc());
        mApiService.getSecAccountList(pathParams);
    }


    @Override
    protected void onDataLoadFinish(int code, String msg, AccountListResponse<AccountInfo> data) {
        handleAccountListResult(code, msg, data);
    }

    /**
     * 处理账户列表结果
     * @param type     请求类型
     * @param msg      错误消息
     * @param response 返回结果
     */
    @Override
    protected void handleAccountListResult(int type, String msg, AccountListResponse<AccountInfo> response) {
        if (response != null && response.summaries != null) {
            for (AccountInfo t : response.summaries) {
                if (TradeHelper.isAuBroker(t)) {
                    // An exception from remapping one account is printed and swallowed. The loop
                    // then moves on to the next account, and the base handling still runs.
                    try {
                        TradeHelper.remapBrokerId(t);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        // Super runs even when the response or its summaries are null, so the base class still
        // sees failed or empty loads.
        super.handleAccountListResult(type, msg, response);
    }
}
