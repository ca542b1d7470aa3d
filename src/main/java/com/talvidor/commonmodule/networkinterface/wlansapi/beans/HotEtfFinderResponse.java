package com.talvidor.commonmodule.networkinterface.wlansapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The hot ETF finders (themes), with the list version the client sends back next time.
 */
public class HotEtfFinderResponse implements Serializable {
    public int version;
    public List<HotEtfFinder> finders;
}
