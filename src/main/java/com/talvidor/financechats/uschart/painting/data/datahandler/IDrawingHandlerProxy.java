package com.talvidor.financechats.uschart.painting.data.datahandler;

/**
 * The chart screen's side of the drawings: the interval (period label) drawings are made for, and
 * whether a drawing made for an interval shows on the current chart.
 */
public interface IDrawingHandlerProxy {
    String getCurrentDrawingIntervalType();

    boolean isShowInCurrentDrawingModel(String periodType);
}
