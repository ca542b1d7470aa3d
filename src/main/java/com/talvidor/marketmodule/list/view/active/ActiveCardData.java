/*
 * Holds one active-rank card for the market list: the card itself uses view type 71, and each
 * ticker row inside it is an ActiveTickerItem with view type 72.
 */
package com.talvidor.marketmodule.list.view.active;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.MarketBlockViewModel;

public class ActiveCardData extends MarketBlockViewModel {
  public int regionId;

  public ActiveCardData(String id) {
    super(id);
    viewType = 71;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getRegionId() {
    // The region is kept as an int and handed out as its decimal string.
    return String.valueOf(regionId);
  }

  public static class ActiveTickerItem extends CommonBaseMarketViewModel {
    public TickerQuote tickerTupleV5;
    public String rankId;
    public String volume;

    public ActiveTickerItem(String id) {
      super(id);
      viewType = 72;
    }
  }

}
