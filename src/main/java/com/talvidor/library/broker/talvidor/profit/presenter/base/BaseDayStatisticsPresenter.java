/*
 * Loads profit statistics for one ticker and one account through indexModel, which subclasses must
 * assign because this class never creates it. The ticker is the first entry of the search history
 * stored under "trade_profit_id", or a fixed default when that history is empty. showTicker and
 * initTicker both pick the ticker and show its symbol, and initTicker can also start a load.
 * loadData copies the ticker and account into the model, so both should be set first or the fields
 * still hold null.
 */
package com.talvidor.library.broker.talvidor.profit.presenter.base;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultTuple;
import com.talvidor.commonmodule.search.SearchHistoryManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseProfitIndexPKModel;
import com.talvidor.library.broker.talvidor.profit.view.DayStatisticsView;

import java.util.List;

public class BaseDayStatisticsPresenter extends BasePresenter<DayStatisticsView>
        implements BaseModel.ModelListener{
    /**
     * Protected and never assigned in this class, yet loadData dereferences it.
     */
    protected BaseProfitIndexPKModel indexModel ;
    private String tickerId;
    private String accountId;
    private String accountType;
    public void showTicker()
    {
        List<SearchResultTuple> list = SearchHistoryManager.getOverlapTickers("trade_profit_id");
        // Only the first entry of the history is used, and an empty list is treated the same as no
        // history.
        SearchResultTuple searchResultTuple = list.isEmpty() ? null : list.get(0);
        String symbol;
        if(searchResultTuple == null){
            // no history yet: fall back to a default ticker
            tickerId = "913243980";
            symbol = "000001";
        } else {
            // Appending "" turns the tuple's tickerId into the string form that the model's
            // setTickerId takes.
            tickerId = searchResultTuple.tickerId + "";
            symbol = searchResultTuple.disSymbol;
        }
        if (getView() != null){
            getView().showTickerSymbol(symbol);
        }
    }

    /**
     * Picks the ticker in the same way as showTicker and, when load is true, reloads from a reset
     * index once the ticker field is filled.
     */
    public void initTicker(boolean load) {
        List<SearchResultTuple> list = SearchHistoryManager.getOverlapTickers("trade_profit_id");
        SearchResultTuple searchResultTuple = list.isEmpty() ? null : list.get(0);
        String symbol;
        if(searchResultTuple == null){
            // no history yet: fall back to a default ticker
            tickerId = "913243980";
            symbol = "000001";
        } else {
            tickerId = searchResultTuple.tickerId + "";
            symbol = searchResultTuple.disSymbol;
        }
        if (getView() != null){
            getView().showTickerSymbol(symbol);
        }
        if(load) {
            loadData(true);
        }
    }

    /**
     * Only stores the account unless load is true; the model receives the account on the next
     * loadData call.
     */
    public void setAccount(String accountId , String accountType,boolean load){
        this.accountId = accountId;
        this.accountType = accountType;
        if(load) {
            loadData(true);
        }
    }

    public void loadData(boolean resetIndex){
        indexModel.setResetIndex(resetIndex);
        indexModel.setTickerId(tickerId);
        indexModel.setAccount(accountId,accountType);
        indexModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if(model instanceof BaseProfitIndexPKModel){
            if(getView() == null) return;

            BaseProfitIndexPKModel mymodel = (BaseProfitIndexPKModel) model;

            // code 1: the load succeeded
            if(code == 1){
                // On success the model's data goes to the view as it is, without a null check.
                getView().showStatistics(mymodel.getData());
            }  else {
                // An error state appears only on the first load or when no data exists, so a
                // failed reload keeps the statistics already shown.
                if(mymodel.isFirstLoad() || mymodel.getData() == null ){
                    getView().showErrorState();
                }
            }
        }
    }
}
