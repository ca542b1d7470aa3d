/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package com.talvidor.ticker.event;

public class TickerFooter {
}
