/*
 * Serializable reply that pairs one MarketVo, held in markerVO, with a latest flag.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.market;

import java.io.Serializable;

public class MarkerResponseVO implements Serializable {

    public MarketVo markerVO;

    public boolean latest;
}
