package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * One showing slot of a banner, from startDate to endDate; hasShow once it has been shown in it.
 */
public class FrequencyBean implements Serializable {
    public Date startDate;
    public Date endDate;
    public boolean hasShow;
}
