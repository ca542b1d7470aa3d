/*
 * Fetches the current news id for a fixed list of ticker ids in one request and exposes the result
 * as a ticker-to-news-id map. sendNetworkRequest joins the ids into a single comma-separated
 * parameter. The parsed beans arrive in handleTickerNews, which rebuilds the map and reports the
 * outcome through sendMessageToUI.
 */
package com.talvidor.dynamicmodule.servies.news.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.TickerNewsRemidItemBean;
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefreshPortfolioNewsModel extends FastjsonSinglePageModel {

    private LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);

    /**
     * Holds its own copy of the constructor's ids, so later changes to the caller's list do not
     * affect the request.
     */
    private List<String> tickerIds = new ArrayList<>();

    private Map<String, String> tickerNewsMap = new HashMap<>();

    public RefreshPortfolioNewsModel(List<String> tickerIds){
        this.tickerIds.clear();
        if(!CollectionUtils.isEmpty(tickerIds)) {
            this.tickerIds.addAll(tickerIds);
        }
    }

    public Map<String, String> getTickerNewsMap() {
        // Returns the live map, which is cleared and refilled on each load with code 1.
        return tickerNewsMap;
    }

    @Override
    protected void onDataLoadFinish(int code, String errorMsg, Object datas) {
        this.handleTickerNews(code, errorMsg, (List) datas);
    }

    protected synchronized void handleTickerNews(int type, String errorMsg, List<TickerNewsRemidItemBean> datas){
        // Only code 1 replaces the map; on any other code the previous contents stay and the empty
        // flag reflects them. When ticker ids repeat in the data, the last bean's news id wins.
        if(type == 1) {
            tickerNewsMap.clear();
            if(!CollectionUtils.isEmpty(datas)) {
                for (TickerNewsRemidItemBean bean : datas) {
                    tickerNewsMap.put(bean.tickerId, bean.newsId);
                }
            }
        }
        sendMessageToUI(type, errorMsg, CollectionUtils.isEmpty(tickerNewsMap));
    }

    @Override
    protected void sendNetworkRequest() {
        cancel();
        // No request is sent without a login service, a logged-in user or any ticker ids.
        if (loginService == null || !loginService.isLoggedIn() || CollectionUtils.isEmpty(tickerIds)) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        int tagListSize = tickerIds.size();
        // The first id gets no leading comma, so ids A, B and C become A,B,C.
        for (int i = 0; i < tagListSize; ++i) {
            if (i == 0) {
                stringBuilder.append(tickerIds.get(i));
                continue;
            }
            stringBuilder.append("," + tickerIds.get(i));
        }

        Map<String, String> paramMap = new MediaTypes.ParamHashMap<>();
        paramMap.put("tickerIds", stringBuilder.toString());
        ((SocialApiInterfaceV8)mApiService).getTickerNewsRemid(paramMap);
    }
}
