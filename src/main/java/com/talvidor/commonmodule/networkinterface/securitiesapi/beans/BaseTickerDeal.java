/*
 * Empty serializable base type that TickerDealV5 extends.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

public class BaseTickerDeal implements Serializable {
}
