/*
 * Holds the banner list returned for one advert code, plus two code constants that advertCode can
 * be compared against; toString prints both fields.
 */
package com.talvidor.commonmodule.networkinterface.actapi.beans;

import java.io.Serializable;
import java.util.List;

public class ADGroupBean implements Serializable {
    public List<ADBannerBean> data;
    public String advertCode;

    //开屏广告
    public static final String SPLASH_POP_AD = "800";
    //启动页广告
    public static final String SPLASH_TIMER_AD = "300";

    @Override
    public String toString() {
        return "ADGroupBean{" +
                "data=" + data +
                ", advertCode='" + advertCode + '\'' +
                '}';
    }
}
