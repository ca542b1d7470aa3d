package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.talvidor.core.framework.bean.TickerQuote;

/**
 * A ticker of a sector's list, with its quote.
 */
public class RelatedSectorPosition extends TickerQuote {
}
