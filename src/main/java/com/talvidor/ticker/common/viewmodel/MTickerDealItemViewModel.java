/*
 * Shared data-bus holder that publishes trade lists per ticker id. postDeals wraps a list with its
 * flags and stores it under that id. addDeal prepends a single trade to the stored list and
 * republishes it.
 */
package com.talvidor.ticker.common.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.talvidor.commonmodule.ticker.model.TradeItem;
import com.talvidor.core.framework.databus.LiveDataStore;
import com.talvidor.core.framework.databus.TalvidorDataBus;

import java.util.List;

public class MTickerDealItemViewModel extends TalvidorDataBus.TalvidorShareData {
    LiveDataStore<DealData> dataBus;

    public MTickerDealItemViewModel() {
        dataBus = new LiveDataStore<>();
    }

    public void postDeals(String id, List<TradeItem> deals, Boolean flag, boolean isNew) {
        DealData dealData = new DealData();
        dealData.deals = deals;
        dealData.flag = flag;
        dealData.isNew = isNew;
        dataBus.putData(id, dealData);
    }

    public MutableLiveData<DealData> getDeals(String id) {
        return dataBus.getData(id);
    }

    /**
     * Inserts at index 0 so the newest trade appears first, then reposts the same DealData object.
     * Any exception is caught and printed, and nothing is published. This covers, for example, a
     * null stored value or a list that cannot be modified.
     */
    public void addDeal(String id,TradeItem dealItem){
        try {
            DealData value = getDeals(id).getValue();
            value.deals.add(0,dealItem);
            dataBus.putData(id,value);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public static class DealData {
        public List<TradeItem> deals;
        public Boolean flag;
        public boolean isNew;
    }

}
