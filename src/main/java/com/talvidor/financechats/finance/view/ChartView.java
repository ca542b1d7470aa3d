package com.talvidor.financechats.finance.view;

/**
 * Marks the views that draw a chart, so the chart screens can tell them from other views.
 */
public interface ChartView {
}
