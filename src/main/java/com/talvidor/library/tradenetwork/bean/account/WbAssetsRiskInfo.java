package com.talvidor.library.tradenetwork.bean.account;

import java.io.Serializable;
import java.util.List;

/**
 * Risk level of a margin account, its explanation page and any margin calls.
 */
public class WbAssetsRiskInfo implements Serializable {
    public String level;
    public String levelName;
    public String riskUrl;
    public List<WbAssetsMarginCall> marginCalls;
}
