package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

/**
 * How many times a ticker was added to watchlists.
 */
public class QueryAddCountBean implements Serializable {
}
