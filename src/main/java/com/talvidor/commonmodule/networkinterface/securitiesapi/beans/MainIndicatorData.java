package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One main indicator's values over the report periods. isPercent is 1 when the values are ratios
 * shown as percent, 0 for plain or per-share values.
 */
public class MainIndicatorData implements Serializable {
    public int isPercent;
    private List<MainIndicatorListDataBean> list;

    public List<MainIndicatorListDataBean> getList() {
        return list;
    }

    public void setList(List<MainIndicatorListDataBean> list) {
        this.list = list;
    }
}
