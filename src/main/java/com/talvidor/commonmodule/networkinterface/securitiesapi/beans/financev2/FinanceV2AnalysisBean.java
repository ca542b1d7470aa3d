package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2;

import java.io.Serializable;

/**
 * The analysis part of the finance overview.
 */
public class FinanceV2AnalysisBean implements Serializable {
}
