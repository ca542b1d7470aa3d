/*
 * Serializable bonus record: the eachBonus amount with record, pay, reinvest and publish dates,
 * all kept as strings.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

public class FundBriefBonus implements Serializable {
    public String eachBonus;
    public String recordDate;
    public String payDate;
    public String reinvestDate;
    public String publishDate;
}
