/*
 * Declares an empty class that has no fields or methods.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model2

class PadEventStub
