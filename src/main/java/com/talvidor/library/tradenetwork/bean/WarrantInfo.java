/*
 * Holds a warrant's symbol and conversion ratio.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class WarrantInfo implements Serializable
{
    public String warrantSymbol; //权证标的
    public String warrantRatio;  // 权证转换率
}
