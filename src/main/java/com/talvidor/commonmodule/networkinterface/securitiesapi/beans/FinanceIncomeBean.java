package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

/**
 * A company's income statement data, as loaded for the finance detail.
 */
public class FinanceIncomeBean implements Serializable {
}
