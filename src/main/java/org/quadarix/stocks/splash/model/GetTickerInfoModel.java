/*
 * Requests the recommended tickers with an empty parameter map, puts the answer into the held list
 * and reports the result code and an empty-list flag through sendMessageToUI. refresh marks the
 * model as requesting before the call goes out, and getTickers hands out that same list object,
 * which each success clears and refills.
 */
package org.quadarix.stocks.splash.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * Loads the tickers offered for import into a new portfolio: the gateway's recommended tickers.
 * The result code is 1 on success, -5 on a network failure and -1 for any other error.
 */
public class GetTickerInfoModel extends BaseModel<List<TickerBase>> {

    private final FastjsonQuoteGwInterface api;
    /**
     * Kept across refreshes: a failure leaves the previous tickers in place, so the empty flag it
     * reports reflects the last good load.
     */
    private final List<TickerBase> tickers = new ArrayList<>();

    public GetTickerInfoModel(FastjsonQuoteGwInterface api) {
        this.api = api;
    }

    public List<TickerBase> getTickers() {
        return tickers;
    }

    @Override
    public void refresh() {
        setRequesting();
        HashMap<String, String> params = new HashMap<>();
        api.getMyRecommendTickers(params).enqueue(new NetworkCallback<ArrayList<TickerQuote>>() {
            @Override
            public void onSuccess(Call<ArrayList<TickerQuote>> call, ArrayList<TickerQuote> data) {
                // Cleared first so repeated refreshes never stack entries; a null body leaves the
                // list empty and still reports success with the empty flag set.
                tickers.clear();
                if (data != null) {
                    tickers.addAll(data);
                }
                sendMessageToUI(1, "", tickers.isEmpty());
            }

            @Override
            public void onFailure(NetworkError error) {
                int code = error != null && NetworkError.CODE_NETWORK.equals(error.code) ? -5 : -1;
                sendMessageToUI(code, error == null ? "" : error.msg, tickers.isEmpty());
            }
        });
    }
}
