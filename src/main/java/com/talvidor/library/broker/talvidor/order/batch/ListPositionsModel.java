/*
 * Loads the account's positions for a close-all flow and lets callers look one up by ticker.
 * requestData asks for positions by sec account id. On code 1, deliverResult replaces the cached
 * list with the response and tells the UI whether the list is empty. getResponseType hands the
 * parent the class from getItemClass, which subclasses can override to parse another bean type.
 */
package com.talvidor.library.broker.talvidor.order.batch;

import android.text.TextUtils;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.position.PositionBean;
import com.talvidor.library.tradenetwork.model.old.TradeOldSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 美股交易一键平仓， 持仓列表model
 */
public class ListPositionsModel
        extends TradeOldSinglePageModel<USTradeApiInterface, List<PositionBean>> {
    private AccountInfo account;
    private ArrayList<PositionBean> positions = new ArrayList<>();

    @Override
    protected Type getResponseType() {
        return getItemClass();
    }

    public ListPositionsModel(AccountInfo account) {
        this.account = account;
    }

    @Override
    protected void deliverResult(int code, String msg, List<PositionBean> data) {
        if (code == 1) {
            positions.clear();
            if (data != null) {
                positions.addAll(data);
            }
        }
        // Emptiness is read from the cached list, so a failed load reports on whatever the
        // previous success left.
        notifyUi(code, msg, positions.isEmpty());
    }

    protected Class getItemClass() {
        return PositionBean.class;
    }

    /**
     * Scans the list and returns the first position whose ticker id equals tickerId, or null when
     * none matches or nothing has loaded.
     */
    public PositionBean getPositionByTicker(String tickerId) {
        if (!CollectionUtils.isEmpty(positions)) {
            for (PositionBean position : positions) {
                if (position != null && position.tickerInfo != null && TextUtils.equals(position.tickerInfo.getTickerId(), tickerId)) {
                    return position;
                }
            }
        }
        return null;
    }

    @Override
    protected void requestData() {
        apiService.listPositionsForCloseAll(account.secAccountId);
    }
}
