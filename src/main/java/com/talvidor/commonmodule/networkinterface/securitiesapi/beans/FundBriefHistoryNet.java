/*
 * One dated point of a fund's net value history, with applies read as a fraction when formatted.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.talvidor.core.utils.NumberStringUtils;

import java.io.Serializable;
import java.util.Date;

public class FundBriefHistoryNet implements Serializable {

    public String hisNet;
    public String unitNet;
    public String applies;
    public Date date;

    /**
     * Multiplies applies by 100 and prints two decimals with "%"; for example, "0.0123" gives
     * "1.23%". A null or non-numeric value gives "-".
     */
    public String getRatio(){
        StringBuilder builder=new StringBuilder();
        if(applies!=null&&NumberStringUtils.isNumeric(applies)){
            builder.append(String.format("%.02f",Float.valueOf(applies)*100));
            builder.append("%");
        }else{
            builder.append("-");
        }
        return builder.toString();
    }

    /**
     * Converts date to whole seconds since the epoch, truncating milliseconds; a null date gives
     * 0.
     */
    public long getTimeStamp() {
        if(date!=null)
            return date.getTime()/1000;
        return 0;
    }
}
