/*
 * Interface with no members; implementing it only tags a type.
 */
package com.talvidor.commonmodule.ticker.view2;

public interface TickerMarker {
}
