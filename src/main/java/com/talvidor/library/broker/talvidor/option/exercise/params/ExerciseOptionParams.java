package com.talvidor.library.broker.talvidor.option.exercise.params;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;

/**
 * One exercise request as the exercise page fills it in: the option, the quantity, the exercise
 * type and the serial id, plus the cost and buying power shown with the pre-check. The pre-check
 * and the submit send the same values.
 */
public class ExerciseOptionParams {

    public TickerOptionBean tickerOptionBean;

    public String stockSymbol;

    public String quantity;

    public String exerciseType;

    public String serialId;

    public String costOfTrade;

    public String buyingPower;
}
