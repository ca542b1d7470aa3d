package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.talvidor.core.framework.bean.TickerBase;

/**
 * A ticker as the financial perspective lists send it.
 */
public class FinancialPerspectiveTickerBean extends TickerBase {
}
