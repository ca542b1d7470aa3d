/*
 * Region2 extended with continent codes as string constants, plus fields for a label id, a list
 * position and a continent name.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.settings;

import com.talvidor.basicdata.course.Region2;

public class NewsRegion extends Region2 {
    public static final String ASIA_PACIFIC = "1"; //亚太
    public static final String AMERICA = "2"; //美洲
    public static final String EUROPE = "3"; //欧洲
    public String labelId;
    public int position;
    public String continetName;
}
