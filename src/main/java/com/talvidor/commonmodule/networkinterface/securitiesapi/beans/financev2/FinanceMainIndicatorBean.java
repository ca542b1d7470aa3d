/*
 * Pairs the indicator menu with one MainIndicatorData as plain serializable state; the two are set
 * and read separately, so nothing here ties the data to a selected menu entry.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainIndicatorData;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainIndicatorMenu;

import java.io.Serializable;
import java.util.List;

/**
 * The main indicator card: the menu of indicators and the data of the one shown.
 */
public class FinanceMainIndicatorBean implements Serializable {
    private List<MainIndicatorMenu> menu;
    /**
     * Neither field starts with a value, so both read null until their setters run.
     */
    private MainIndicatorData data;

    public List<MainIndicatorMenu> getMenu() {
        return menu;
    }

    public void setMenu(List<MainIndicatorMenu> menu) {
        this.menu = menu;
    }

    public MainIndicatorData getData() {
        return data;
    }

    public void setData(MainIndicatorData data) {
        this.data = data;
    }
}
