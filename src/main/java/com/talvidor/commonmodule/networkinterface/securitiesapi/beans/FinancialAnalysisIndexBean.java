package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

/**
 * The index of the financial analysis metrics.
 */
public class FinancialAnalysisIndexBean implements Serializable {
}
