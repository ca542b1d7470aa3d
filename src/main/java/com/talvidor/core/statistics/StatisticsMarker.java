/*
 * Empty marker type, taken as the parameter of StatisticsManager.getCode.
 */
package com.talvidor.core.statistics;

public interface StatisticsMarker {
}
