/*
 * Moves positions from one portfolio to another. setMoveTargets supplies the source, the target
 * and the positions keyed by id; sendNetworkRequest posts them. handleResult maps the returned
 * success and failure ids back to those positions and applies the successful moves locally through
 * PortfolioService. setMoveTargets must run before each load, because both the request and the
 * reply mapping read its fields.
 */
package com.talvidor.portfoliosmodule.list.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.MoveTickerBeanToOtherResponse;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class PositionMoveToOtherPortfolioModel extends FastjsonSinglePageModel {
    private PortfolioInfo fromPortfolio;
    private PortfolioInfo toPortfolio;
    private PortfolioService portfolioService;
    /**
     * Keyed by the ids that the reply lists as succeeded or failed.
     */
    private Map<Integer, PortfolioTicker> itemsById;

    @Override
    protected void onDataLoadFinish(int responseCode, String msg, Object result) {
        MoveTickerBeanToOtherResponse response = (MoveTickerBeanToOtherResponse) result;
        handleResult(responseCode, msg, response);
    }

    public PositionMoveToOtherPortfolioModel() {
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
    }

    public void setMoveTargets(PortfolioInfo from, PortfolioInfo to, Map<Integer, PortfolioTicker> items) {
        this.itemsById = items;
        this.fromPortfolio = from;
        this.toPortfolio = to;
    }

    /**
     * Returns the live list, which the next result clears and refills.
     */
    public List<PortfolioTicker> getSuccessItems() {
        return successItems;
    }

    private List<PortfolioTicker> successItems = new ArrayList<>();
    private List<PortfolioTicker> failureItems = new ArrayList<>();

    /**
     * Both lists are reset first, so a failed reply leaves them empty. On code 1 each returned id
     * is looked up in itemsById, then moveTickers runs with the successful items, even when the
     * body is null and the list is empty. Example: success [3, 5] and failure [4] put items 3 and
     * 5 in successItems and item 4 in failureItems. The UI is notified in every case with a
     * non-empty flag.
     */
    protected void handleResult(int responseCode, String errorCode, MoveTickerBeanToOtherResponse result) {
        successItems.clear();
        failureItems.clear();
        if (responseCode == 1) {
            if (result != null) {
                if (!CollectionUtils.isEmpty(result.getSuccess())) {
                    for (int id : result.getSuccess()) {
                        successItems.add(itemsById.get(id));
                    }
                }
                if (!CollectionUtils.isEmpty(result.getFailure())) {
                    for (int id : result.getFailure()) {
                        failureItems.add(itemsById.get(id));
                    }
                }
            }

            portfolioService.moveTickers(fromPortfolio.getId(), toPortfolio.getId(), successItems);
        }
        sendMessageToUI(responseCode, errorCode, false);
    }

    @Override
    protected void sendNetworkRequest() {

        // The body is a JSON array of the positions in the map, each carrying the portfolio it moves to.
        List<PortfolioTicker> moving = new ArrayList<>();
        // The target portfolio id is set on a clone, so setPortfolioId is never called on the
        // items held in itemsById.
        for (PortfolioTicker item : itemsById.values()) {
            PortfolioTicker copy = item.clone();
            copy.setPortfolioId(toPortfolio.getId());
            moving.add(copy);
        }
        // The cloned positions are serialised with JsonUtils.toJsonString and sent as a JSON
        // request body.
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJsonString(moving));
        ((FastjsonQuoteGwInterface) mApiService).moveTickersToOtherPortfolio(body);
    }
}
