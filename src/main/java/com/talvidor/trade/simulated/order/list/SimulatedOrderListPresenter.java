/*
 * Supplies the paper-trading order list with a model scoped to one paper id and sub-account id and
 * turns off option support for the list.
 */
package com.talvidor.trade.simulated.order.list;

import com.talvidor.library.broker.common.order.list.model.BaseOrderListModel;
import com.talvidor.library.broker.common.order.list.presenter.BaseOrderListPresenter;

public class SimulatedOrderListPresenter extends BaseOrderListPresenter {
    private String paperId;
    private String secAccountId;

    public SimulatedOrderListPresenter(String paperId, String secAccountId) {
        this.paperId = paperId;
        this.secAccountId = secAccountId;
    }

    @Override
    public boolean supportsOptions() {
        return false;
    }

    @Override
    public BaseOrderListModel createModel() {
        // A new model is built with the ids passed to the constructor, so both ids must be set
        // before the base calls this.
        return new SimulatedTradeOrderListModel(paperId, secAccountId);
    }

}
