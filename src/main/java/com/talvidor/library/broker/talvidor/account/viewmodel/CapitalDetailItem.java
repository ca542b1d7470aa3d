/*
 * One capital-detail row as public fields; amounts, times and status stay strings, while currency
 * and change type are ints.
 */
package com.talvidor.library.broker.talvidor.account.viewmodel;

import java.io.Serializable;

public class CapitalDetailItem implements Serializable {
    public String date;
    public String amount;
    public String totalAmount;
    public String description;
    public int currencyId;
    public int changeType;
    public String name;
    public String status;
    public String offset;
    public String sortNum;
    public String time;
}
