package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2;

import java.io.Serializable;

/**
 * One period of the finance overview's forecast.
 */
public class FinanceV2ForecastItemBean implements Serializable {
}
