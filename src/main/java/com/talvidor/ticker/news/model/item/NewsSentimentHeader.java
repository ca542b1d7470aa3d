/*
 * Turns raw sentiment counts into percentage strings and a formatted time for one list row of view
 * type 901.
 */
package com.talvidor.ticker.news.model.item;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TickerNewsSentiment;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.bean.TickerBase;

public class NewsSentimentHeader extends ListItem  {
    public TickerNewsSentiment newsSentiment;
    public long id;
    public String tickerId;
    public TickerBase ticker;
    public String bullish;
    public String bearish;
    public String neutrals;
    public String time;

    public NewsSentimentHeader(TickerNewsSentiment newsSentiment) {
        viewType = 901;
        this.newsSentiment = newsSentiment;
        if (newsSentiment != null) {
            // Each share is its count over the sum of all three, in float maths: 3 bulls, 1
            // bearish and 1 neutral give 60, 20 and 20 before formatting. A null sentiment leaves
            // every string null.
            int total = newsSentiment.bearishs + newsSentiment.bulls + newsSentiment.neutrals;
            bullish = NumberUtils.formatPercentValue(newsSentiment.bulls * 100.0F / total);
            bearish = NumberUtils.formatPercentValue(newsSentiment.bearishs * 100.0F / total);
            neutrals = NumberUtils.formatPercentValue(newsSentiment.neutrals * 100.0F / total);
            time = DateUtils2.formatTime(newsSentiment.time);
        }
    }
}
