/*
 * Order types allowed for a region and ticker type; each of the three ids starts at -1.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;

public class OrderTypeFilter implements Serializable{
    public int regionId = -1;
    public int tickerType = -1;
    public int tickerSecType = -1;

    public List<String> orderTypes;
}
