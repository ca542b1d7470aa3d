/*
 * Holds a contribution total for one contribution year.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class IraContributionSummary implements Serializable{
    public String contributionYear;
    public String totalAmount;
}
