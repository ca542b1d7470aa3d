package com.talvidor.library.broker.talvidor.option.constants;

/**
 * Labels and texts that the option payoff calculation puts on its chart items, and that the chart
 * and the option chain read back.
 */
public final class OptionConstants {

    /** An item that carries no mark on the payoff chart. */
    public static final String EMPTY_LABEL = "empty";

    public static final String DEFAULT_LABEL = "default";

    /** A point where the payoff turns upward or sits above its neighbours. */
    public static final String UPPER_LABEL = "upper";

    /** A point where the payoff turns downward or sits below its neighbours. */
    public static final String LOWER_LABEL = "lower";

    public static final String MIDDLE_LABEL = "middle";

    /** The point at the current stock price. */
    public static final String STOCK_LABEL = "stock";

    /** The far end of the price range, where the payoff keeps rising. */
    public static final String UPPER_BOUND_LABEL = "upper_bound";

    /** Text of a chart edge whose payoff has no bound. */
    public static final String EDGE_VALUE = "\u221E";

    /** Text of the far-end item whose payoff has no bound; the same edge text. */
    public static final String LOWER_BOUND_LABEL = EDGE_VALUE;

    /** Price or change text shown when the value is out of range. */
    public static final String EMPTY_VALUE = "--";

    /** Items of the option chain that are kept by filterItems. */
    public static final String RETAINED_LABEL = "retained";

    /** Items of the option chain that are calls. */
    public static final String CALL_LABEL = "call";

    private OptionConstants() {
    }
}
