/*
 * Mutable portfolio record that marks every field with Gson @Expose. It adds two JSON export
 * helpers and a check that both name and portfolioId are non-empty.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;

public class PortfolioRemoteBean implements Serializable {

    @Expose
    private int categoryType;
    @Expose
    private int currencyId;
    @Expose
    private String name;
    @Expose
    private String operationTime;
    @Expose
    private String portfolioId;
    @Expose
    private int sortOrder;

    @Expose
    private String thirdCurrencyId;

    @Expose
    private String thirdPortfolioKey;

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getPortfolioId() {
        return portfolioId;
    }

    public void setPortfolioId(String portfolioId) {
        this.portfolioId = portfolioId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getThirdCurrencyId() {
        return thirdCurrencyId;
    }

    public void setThirdCurrencyId(String thirdCurrencyId) {
        this.thirdCurrencyId = thirdCurrencyId;
    }

    public String getThirdPortfolioKey() {
        return thirdPortfolioKey;
    }

    public void setThirdPortfolioKey(String thirdPortfolioKey) {
        this.thirdPortfolioKey = thirdPortfolioKey;
    }

    /**
     * Both helpers pass the whole bean to JsonUtils but call different methods there, so their
     * output can differ.
     */
    public String toJson() {
        return JsonUtils.toJson(this);
    }

    public String toRemoteJson() {
        return JsonUtils.toRemoteJson(this);
    }

    /**
     * TextUtils.isEmpty is true for null or zero length, so this needs both name and portfolioId
     * set and non-empty. For example, name "Tech" with portfolioId "" gives false, while a single
     * space counts as non-empty.
     */
    public boolean isPushToService() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(portfolioId);
    }
}
