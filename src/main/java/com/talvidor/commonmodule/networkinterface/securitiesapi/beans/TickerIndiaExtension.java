package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.talvidor.core.framework.bean.Ticker;

import java.io.Serializable;
import java.util.List;

/**
 * The extra data of an Indian ticker: the same company's listings on the other exchanges (inRel).
 */
public class TickerIndiaExtension implements Serializable {
    public List<Ticker> inRel;
}
