/*
 * One news row, filled by HKIPONewsModel.toNewsItem and displayed by HKIPONewsViewHolder.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.news;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.bean.TickerBase;

public class HKIPONewsItem extends ListItem {

    public String title;
    public String id;
    public String desc;
    public String source;
    public String newsUrl;
    public int siteType;
    public TickerBase sourceTicker;
}
