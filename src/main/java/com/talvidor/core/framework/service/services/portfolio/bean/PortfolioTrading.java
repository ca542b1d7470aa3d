package com.talvidor.core.framework.service.services.portfolio.bean;

import java.io.Serializable;

/**
 * One trading record (a buy or a sell) of a holding kept by the portfolio service.
 */
public class PortfolioTrading implements Serializable {
}
