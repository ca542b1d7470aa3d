package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2;

import java.io.Serializable;

/**
 * The finance overview's reminder of the next report.
 */
public class FinanceV2RemindBean implements Serializable {
}
