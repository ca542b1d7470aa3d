/*
 * Keeps the latest news id for each ticker id and refreshes it by sending the tickers in batches
 * through RefreshPortfolioNewsModel, with itself registered as the listener of each model. When a
 * load succeeds, it merges the returned map into its own. For each entry that was added, changed
 * or removed, it asks NewsService to notify that ticker's callbacks.
 */
package com.talvidor.dynamicmodule.servies.news;

import android.text.TextUtils;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.dynamicmodule.servies.news.model.RefreshPortfolioNewsModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortfolioNewsCache implements BaseModel.ModelListener {

    private static final PortfolioNewsCache instance = new PortfolioNewsCache();

    private Map<String, String> tickerNewsIds = new HashMap<>();

    private PortfolioNewsCache(){
    }

    public static PortfolioNewsCache getInstance(){
        return instance;
    }

    public void refreshTickers(List<String> tagList){
        if(CollectionUtils.isEmpty(tagList)){
            return;
        }
        int count = 0;
        int totalCount = tagList.size();
        List<String> list = new ArrayList<>();
        // requests are sent in batches of at most 200 tickers
        for(int index = 0; index < totalCount; index++){
            list.add(tagList.get(index));
            count += 1;
            // A batch is sent when it reaches 200 ids or at the last index, so 450 tickers are
            // sent as batches of 200, 200 and 50.
            if(count < 200 && index < totalCount - 1){
                continue;
            }
            RefreshPortfolioNewsModel model = new RefreshPortfolioNewsModel(list);
            model.register(this);
            model.refresh();
            // Reusing the buffer does not alter batches already handed over, because each model's
            // constructor copies the ids into its own list.
            list.clear();
            count = 0;
        }
    }

    public String getNewsId(String tickerId) {
        // Returns null for a ticker not yet returned, or one removed after an empty id came back.
        return tickerNewsIds.get(tickerId);
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Ignores any code other than 1, empty loads, and results from other models.
        if(code != 1 || isEmpty || !(baseModel instanceof RefreshPortfolioNewsModel)){
            return;
        }
        Map<String, String> newTickerNewss = ((RefreshPortfolioNewsModel)baseModel).getTickerNewsMap();
        // Only tickers present in the response are touched; tickers missing from it keep their old
        // news id.
        for(String tickerId : newTickerNewss.keySet()){
            if(this.tickerNewsIds.containsKey(tickerId)){
                // A known ticker with an empty id is dropped, and one with a different id is
                // replaced. An unchanged id triggers no notification.
                if(CollectionUtils.isEmpty(newTickerNewss.get(tickerId))) {
                    this.tickerNewsIds.remove(tickerId);
                    NewsService.getInstance().notifyListeners(tickerId);
                } else if(!TextUtils.equals(this.tickerNewsIds.get(tickerId), newTickerNewss.get(tickerId))) {
                    this.tickerNewsIds.put(tickerId, newTickerNewss.get(tickerId));
                    NewsService.getInstance().notifyListeners(tickerId);
                }
            } else if(!CollectionUtils.isEmpty(newTickerNewss.get(tickerId))) {
                this.tickerNewsIds.put(tickerId, newTickerNewss.get(tickerId));
                NewsService.getInstance().notifyListeners(tickerId);
            }
        }
    }
}
