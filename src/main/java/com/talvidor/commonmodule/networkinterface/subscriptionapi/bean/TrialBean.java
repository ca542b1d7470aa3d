/*
 * Trial offer for a group: status, item, region, price with currency, cycle, data level as both a
 * number and text, and an app flag.
 */
package com.talvidor.commonmodule.networkinterface.subscriptionapi.bean;

import java.io.Serializable;

public class TrialBean implements Serializable {

    public int status;
    public String updateAt;
    public String groupUuid;
    public String itemId;
    public String title;
    public int regionId;
    public String price;
    public String currency;
    public int cycle;
    public int dataLevel;
    public String dataLevelStr;
    public String appFlag;
}
