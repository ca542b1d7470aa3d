/*
 * A serializable bean for one watchlist with public fields and matching get/set pairs; nothing
 * here checks or converts a value, so each field reads 0, false or null until set.
 */
package com.talvidor.core.framework.service.services.json.convert;

import java.io.Serializable;

/**
 * A watchlist (portfolio): its local and server ids, title and how it is shown.
 */
public class PortfolioInfo implements Serializable {
    /**
     * The int id and the text serverId are two separate ids; setting one leaves the other
     * unchanged.
     */
    public int id;
    public String serverId;
    public String title;
    public int portfolioType;
    public String currencyCode;
    /**
     * These flags read false until set, so a new instance has visible false until setVisible(true)
     * is called.
     */
    public boolean region;
    public boolean tradeHoldingPortfolio;
    /**
     * Int codes whose meanings are not fixed in this class; 0 is what an unset value reads.
     */
    public int positionOrderType;
    public boolean visible;
    public int showMode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPortfolioType() {
        return portfolioType;
    }

    public void setPortfolioType(int portfolioType) {
        this.portfolioType = portfolioType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public boolean isRegion() {
        return region;
    }

    public void setRegion(boolean region) {
        this.region = region;
    }

    public boolean isTradeHoldingPortfolio() {
        return tradeHoldingPortfolio;
    }

    public void setTradeHoldingPortfolio(boolean tradeHoldingPortfolio) {
        this.tradeHoldingPortfolio = tradeHoldingPortfolio;
    }

    public int getPositionOrderType() {
        return positionOrderType;
    }

    public void setPositionOrderType(int positionOrderType) {
        this.positionOrderType = positionOrderType;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

}
