package com.talvidor.library.broker.talvidor.option.chart.data;

/**
 * A price at which the strategy neither gains nor loses.
 */
public class BreakEvenPoint {
    private final String price;

    public BreakEvenPoint(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "BreakEvenPoint{price='" + price + "'}";
    }
}
