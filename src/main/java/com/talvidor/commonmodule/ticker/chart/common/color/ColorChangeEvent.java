package com.talvidor.commonmodule.ticker.chart.common.color;

/**
 * Posted on the EventBus when the rise and fall colours change, so that open ticker pages draw
 * their quotes and charts again in the new colours.
 */
public class ColorChangeEvent {
}
