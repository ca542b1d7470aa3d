/*
 * Serializable holder for a single PortfolioInfo in a public field. Serializing it also requires
 * the PortfolioInfo it holds to be serializable.
 */
package com.talvidor.portfoliosmodule.list.model2;

import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;

import java.io.Serializable;

/**
 * 自选股列表项数据持有者
 */
public class PortfolioHolder implements Serializable {
    public PortfolioInfo mWBPortfolio;
    public PortfolioHolder(PortfolioInfo portfolio) {
        mWBPortfolio = portfolio;
    }
}
