package org.quadarix.stocks.tradenotice.model;

import com.talvidor.commonmodule.feedback.network.api.CsFintechApiInterface;
import com.talvidor.commonmodule.feedback.network.model.TradeNoticeDetail;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

import java.util.HashMap;

/**
 * Loads one trade notice with its replies. getDetail stays on the last good result; a failed
 * load keeps it and still tells the screen.
 */
public class TradeNoticeDetailsModel extends SinglePageModel<CsFintechApiInterface, TradeNoticeDetail> {

    private final String noticeId;
    private TradeNoticeDetail detail;

    public TradeNoticeDetailsModel(String noticeId) {
        this.noticeId = noticeId;
    }

    public TradeNoticeDetail getDetail() {
        return detail;
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("noticeId", noticeId);
        mApiService.getTradeNoticeDetails(params);
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, TradeNoticeDetail data) {
        if (code == 1 && data == null) {
            // An empty body counts as unreadable (-4), since the screen reads the detail on 1.
            code = -4;
        }
        if (code == 1) {
            detail = data;
        }
        sendMessageToUI(code, msg, detail == null);
    }
}
