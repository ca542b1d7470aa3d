package com.talvidor.library.broker.talvidor.option.controller;

import android.os.Bundle;
import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.library.broker.talvidor.option.detail.presenter.PadOptionDetailPresenter;

/**
 * What the pad option detail screen shows: the option contract read from the route's arguments
 * (the same keys as the phone detail screen) or picked later from the strategy legs, its titles,
 * and the underlying. A presenter bound to it loads that contract.
 */
public class OptionDetailController {
    private String tickerId;
    private String derivativeId;
    private String optionStatus;
    private String tickerName;
    private String direction;
    private String expireDate;
    private String strikePrice;
    private String quoteMultiplier;
    private String subTitle;
    private String title;
    private String paperId;
    private TickerData tickerData;

    /**
     * key_derivative_id may name several comma-separated contracts; the first one is shown. A
     * missing status counts as "0".
     */
    public void parseArguments(Bundle args) {
        if (args == null) {
            return;
        }
        String derivativeIds = args.getString("key_derivative_id");
        if (!TextUtils.isEmpty(derivativeIds)) {
            derivativeId = derivativeIds.split(",")[0];
        }
        tickerId = args.getString("key_ticker_id");
        optionStatus = args.getString("key_option_status");
        if (TextUtils.isEmpty(optionStatus)) {
            optionStatus = "0";
        }
        tickerName = args.getString("key_ticker_name");
        direction = args.getString("key_direction");
        expireDate = args.getString("key_expire_date");
        strikePrice = args.getString("key_strike_price");
        quoteMultiplier = args.getString("key_quoteMultiplier");
        subTitle = args.getString("key_subTitle");
        title = args.getString("key_mainTitle");
        paperId = args.getString("paper_id");

        TickerOptionBean option = new TickerOptionBean();
        option.setTickerId(derivativeId);
        option.setBelongTickerId(tickerId);
        option.setDirection(direction);
        option.setExpireDate(expireDate);
        option.setStrikePrice(strikePrice);
        option.setQuoteMultiplier(quoteMultiplier);
        option.setDerivativeStatus(optionStatus);
        buildTickerData(option);
    }

    /**
     * The contract now shown, e.g. after another leg was picked; titles come with the next load.
     */
    public void updateTickerOption(TickerOptionBean option) {
        if (option == null) {
            return;
        }
        derivativeId = option.getTickerId();
        if (!TextUtils.isEmpty(option.getBelongTickerId())) {
            tickerId = option.getBelongTickerId();
        }
        direction = option.getDirection();
        expireDate = option.getExpireDate();
        strikePrice = option.getStrikePrice();
        quoteMultiplier = option.getQuoteMultiplier();
        optionStatus = option.getDerivativeStatus();
        buildTickerData(option);
    }

    public void onTitleChanged(String title) {
        this.title = title;
    }

    /**
     * Hands the contract to the presenter, which loads it (it ignores a contract without both
     * ids), and lets it show the contract's trading status.
     */
    public void bindPresenter(PadOptionDetailPresenter presenter) {
        if (presenter == null) {
            return;
        }
        // The route names no source page for the contract.
        presenter.initParams(tickerId, tickerId, derivativeId, tickerName, direction, quoteMultiplier, expireDate, null, subTitle, title);
        presenter.updateDerivativeStatus(this);
    }

    public TickerData getTickerData() {
        return tickerData;
    }

    /**
     * The underlying whose option chain (expiration list) goes with this contract.
     */
    public String getListKey() {
        return tickerId;
    }

    private void buildTickerData(TickerOptionBean option) {
        tickerData = new TickerData(option);
        tickerData.stockId = tickerId;
        tickerData.paperId = paperId;
        if (tickerData.tickerKey != null) {
            tickerData.tickerKey.belongTickerId = tickerId;
            tickerData.tickerKey.paperId = paperId;
        }
    }
}
