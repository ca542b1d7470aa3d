/*
 * Loads one option position detail for an account, symbol and option symbol, leaving the actual
 * call to subclasses through requestDetails. When the load succeeds it keeps the result in detail
 * and normalizes it: each position gets the detail's currency, each filled record gets its
 * position's underlying symbol, and the detail takes its contract multiplier from the option
 * positions. It then reports to the UI whether any positions exist and whether the first one has
 * records.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.library.tradenetwork.bean.position.OptionPosition;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionFilledRecord;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

public abstract class BaseOptionPositionDetailsModel<S> extends TradeSinglePageModel<S, OptionPositionDetail> {

    private long accountId;
    private String symbol;
    private String optionSymbol;
    protected int variant;

    public BaseOptionPositionDetailsModel(long accountId, String symbol, int variant, String optionSymbol) {
        this.accountId = accountId;
        this.symbol = symbol;
        this.optionSymbol = optionSymbol;
        this.variant = variant;
    }

    protected abstract void requestDetails(long accountId, String symbol, String optionSymbol);

    public OptionPositionDetail detail;

    public OptionPositionDetail getDetail() {
        return detail;
    }

    @Override
    protected void onDataLoaded(int code, String msg, OptionPositionDetail result) {
        // Only code 1 replaces detail; on any other code the previous detail stays and its
        // emptiness is reported again.
        if (code == 1) {
            this.detail = result;

            if (detail != null && !CollectionUtils.isEmpty(detail.positions)) {
                for (OptionPosition position : detail.positions) {
                    // When several positions are options, the last one in the list sets the
                    // multiplier.
                    if (position.isOption()) {
                        detail.optionContractMultiplier = position.optionContractMultiplier;
                    }
                    position.setCurrency(detail.currency);

                    if (!CollectionUtils.isEmpty(position.positionRecords)) {
                        for (OptionPositionFilledRecord record : position.positionRecords) {
                            record.underlyingSymbol = position.underlyingSymbol;
                        }
                    }
                }
            }
        }

        boolean hasRecord = false;
        try {
            hasRecord = !CollectionUtils.isEmpty(detail.positions.get(0).positionRecords);
        } catch (Exception e) {
            // no detail or no positions: treated as having no records
        }
        // hasNoPositions checks the stored detail, so the flag is true for a null detail or an
        // empty position list.
        sendMessageToUI(code, msg, hasNoPositions(detail), true, hasRecord);
    }

    private boolean hasNoPositions(OptionPositionDetail detail) {
        return detail == null || CollectionUtils.isEmpty(detail.positions);
    }

    @Override
    protected void requestData() {
        requestDetails(accountId, symbol, optionSymbol);
    }
}
