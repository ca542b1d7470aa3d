/*
 * Serializable holder for the childRegions list returned by RegionManager's child-region query.
 */
package com.talvidor.library.trade.funds.talvidor.manager.region;

import com.talvidor.library.tradenetwork.bean.CountryCode;

import java.io.Serializable;
import java.util.ArrayList;

public class ChildRegionList implements Serializable {
  public ArrayList<CountryCode> childRegions; // 子地区列表
}
