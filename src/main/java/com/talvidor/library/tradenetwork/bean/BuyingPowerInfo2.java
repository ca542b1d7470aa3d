/*
 * Two buying-power figures, both kept as unparsed strings.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class BuyingPowerInfo2 implements Serializable{
    public String avaiDtbp;
    public String avaiOnbp;
}
