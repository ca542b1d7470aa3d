/*
 * Serializable option with a list of included region ids and a month label in two forms,
 * defaulting to "3" and "Three Months".
 */
package com.talvidor.commonmodule.config2;

import java.io.Serializable;
import java.util.List;

public class TimeRangeOption implements Serializable {
    public List<Integer> regionIncludes;
    public String monthCn = "3";
    public String monthEn = "Three Months";
}
