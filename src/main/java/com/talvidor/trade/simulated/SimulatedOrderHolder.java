package com.talvidor.trade.simulated;

/**
 * Keeps the id of the last order placed on the simulated place-order page, so that a caller whose
 * result intent came back without an order id can still open that order.
 */
public class SimulatedOrderHolder {
    public static String lastOrderId;
}
