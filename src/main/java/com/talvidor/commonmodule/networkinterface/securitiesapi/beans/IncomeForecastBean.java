package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

/**
 * One period of the analysts' income forecast.
 */
public class IncomeForecastBean implements Serializable {
}
