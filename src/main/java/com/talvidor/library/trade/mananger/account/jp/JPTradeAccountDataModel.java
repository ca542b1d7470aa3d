/*
 * Fetches the sub-account list and flattens sub-accounts before the shared base-class handling
 * runs. Entries whose brokerId passes TradeHelper.isAuBrokerIdSet have their sub-account ids
 * promoted into the primary fields in place. The response is then always passed to super.
 */
package com.talvidor.library.trade.mananger.account.jp;

import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.trade.mananger.account.BaseTradeAccountDataModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountListResponse;
import com.talvidor.library.tradenetwork.bean.SubAccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterface;

import java.util.HashMap;

public class JPTradeAccountDataModel extends BaseTradeAccountDataModel<JPTradeApiInterface, SubAccountInfo> {

    public JPTradeAccountDataModel() {
        super(SubAccountInfo.class);
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> pathParams = new HashMap<>();
        pathParams.put("mcc", AccountMaskSwitch.getMcc());
        mApiService.getSecAccountList(pathParams);
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, AccountListResponse<SubAccountInfo> data) {
        handleAccountListResult(code, msg, data);
    }


    /**
     * 处理账户列表结果
     *
     * @param type     请求类型
     * @param msg      错误消息
     * @param response 返回结果
     */
    @Override
    protected void handleAccountListResult(int type, String msg, AccountListResponse response) {
        if (response != null && response.summaries != null) {
            for (Object item : response.summaries) {
                // The parameter is a raw AccountListResponse, so each element arrives as Object
                // and must be cast to SubAccountInfo.
                SubAccountInfo t = (SubAccountInfo) item;
                if (TradeHelper.isAuBrokerIdSet(t.brokerId)){
                    // The order of these assignments matters: secAccountId is copied to
                    // masterSecAccountId before it is overwritten. For example, secAccountId A
                    // with subSecAccountId B ends up as master A and secAccountId B, and brokerId
                    // takes the value of subBrokerId.
                    t.masterSecAccountId = t.secAccountId;
                    t.brokerId = t.subBrokerId;
                    t.secAccountId = t.subSecAccountId;
                }
            }
        }

        // Super runs for every response, including null ones.
        super.handleAccountListResult(type,msg,response);
    }
}
