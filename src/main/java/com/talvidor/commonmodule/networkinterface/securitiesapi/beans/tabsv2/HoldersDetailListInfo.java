package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2;

import java.io.Serializable;

/**
 * One row of a holders list. An insider trade fills name, relationType, transactionDate, isAcquire
 * (1 bought, 0 sold), price and netAmount; an institution fills ownerName, date, holdingRatio and
 * the change with its ratio.
 */
public class HoldersDetailListInfo implements Serializable {
    public String name;
    public String relationType;
    public String transactionDate;
    public int isAcquire = -1;
    public String price;
    public String netAmount;
    public String ownerName;
    public String date;
    public String holdingRatio;
    public String change;
    public String changeRatio;
}
