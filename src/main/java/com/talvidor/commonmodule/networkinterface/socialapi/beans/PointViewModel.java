package com.talvidor.commonmodule.networkinterface.socialapi.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of the user's point history: when, what for (describe, and describe2 such as a symbol),
 * how many points, and whether they were earned (income above 0) or spent.
 */
public class PointViewModel implements Serializable {
    private long id;
    private Date operateTime;
    private String describe;
    private String describe2;
    private int income;
    private String point;

    public long getId() {
        return id;
    }

    public Date getOperateTime() {
        return operateTime;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDescribe2() {
        return describe2;
    }

    public int getIncome() {
        return income;
    }

    public String getPoint() {
        return point;
    }
}
