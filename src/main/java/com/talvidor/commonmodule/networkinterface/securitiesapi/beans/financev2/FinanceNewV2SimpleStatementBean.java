package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2;

import java.io.Serializable;

/**
 * One simplified financial statement of a company.
 */
public class FinanceNewV2SimpleStatementBean implements Serializable {
}
