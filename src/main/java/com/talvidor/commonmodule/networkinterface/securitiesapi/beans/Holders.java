package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

/**
 * A ticker's holders overview, and the rows of its institution and insider (executive) lists.
 */
public class Holders implements Serializable {

    /**
     * One institution holding the ticker.
     */
    public static class InstitutionalHoldingsBean implements Serializable {
    }

    /**
     * One insider (executive) holding the ticker.
     */
    public static class ExecutiveHoldingsBean implements Serializable {
    }
}
