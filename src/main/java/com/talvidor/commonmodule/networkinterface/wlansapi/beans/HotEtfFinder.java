package com.talvidor.commonmodule.networkinterface.wlansapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One hot ETF theme: its name, the text shown for it, and its tabs.
 */
public class HotEtfFinder implements Serializable {
    public String name;
    public String comment;
    public List<HotEtfFinderItem> tabs;
}
