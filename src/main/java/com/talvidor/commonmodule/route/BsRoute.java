package com.talvidor.commonmodule.route;

/**
 * The trade home of the broker that the link names by brokerId, on the tab it names (orders,
 * history, transfers, documents); every query parameter of the link is passed along, as in BmRoute.
 */
public class BsRoute extends BmRoute {
    @Override
    public String getPath() {
        return "/search/homeTrade";
    }

    @Override
    protected String getBrokerIdName() {
        return "brokerId";
    }
}
