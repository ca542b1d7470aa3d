package com.talvidor.library.trade.funds.talvidor.deposit.ira.confirm;

import java.io.Serializable;

/**
 * What an IRA deposit sends: the contribution type and year (with the shown type name), the date
 * of a wire contribution, and the key of the signature image.
 */
public class IraContributionRequest implements Serializable {
    public String contributionType;
    public String contributionTypeName;
    public String contributionYear;
    public String input;
    public String contributionDate;
    public String contributionDateStr;
    public String customerType;
    public String signImgKey;
}
