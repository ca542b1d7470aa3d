package com.talvidor.library.broker.talvidor.option.chart.data;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;

import java.util.List;

/**
 * Hears the legs of a strategy chart after they were replaced.
 */
public interface OptionLegsChangeListener {
    void onLegsChanged(List<? extends OptionLeg> legList);
}
