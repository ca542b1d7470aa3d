package com.talvidor.commonmodule.route;

import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.ktx.codec.GsonKt;
import com.talvidor.core.ktx.codec.JsonKt;
import com.talvidor.core.ktx.codec.QueryKt;

/**
 * Builds a ticker detail URL from a TickerBase read as a JSON string, taken first from the
 * payload's nested "ticker" value and otherwise from the link's ticker query parameter. It then
 * adds tracking and page details: the payload's trackInfo.preCardName as extInfo, its postId as
 * the ticker key's source, and the link's selectPage as the starting page. Any failure while
 * building returns an empty string, which makes ResolvedRouteStrategy skip the jump.
 */
public class TickerDetailStrategy extends ResolvedRouteStrategy {
    @Override
    public String resolveUrl(String url, String source, int type, String paramDataStr) {
        String ticker = JsonKt.getNestedString(paramDataStr, "ticker");
        TickerBase base = GsonKt.fromJson2(ticker, TickerBase.class);
        // The URL fallback is used only when the payload gave no usable ticker and the URL is
        // non-empty.
        if (base == null && !TextUtils.isEmpty(url)) {
            String urlTicker = QueryKt.getQuery(url, "ticker");
            base = GsonKt.fromJson2(urlTicker, TickerBase.class);
        }
        if (base != null) {
            try {
                TickerData tickerData = new TickerData(base);
                tickerData.extInfo = JsonKt.getNestedString(paramDataStr, "trackInfo", "preCardName");
                String postId = JsonKt.getNestedString(paramDataStr, "postId");
                // postId replaces the ticker key's source only when the key exists and postId is
                // non-empty.
                if (tickerData.tickerKey != null && !TextUtils.isEmpty(postId)) {
                    tickerData.tickerKey.source = postId;
                }
                String initPager = QueryKt.getQuery(url, "selectPage");
                if (!TextUtils.isEmpty(initPager)) {
                    tickerData.initPage = initPager;
                }
                return ActionCollection.tickerDetailUrl(tickerData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when neither source yields a ticker or building the data throws.
        return "";
    }

    @Override
    public String getPath() {
        return "/tickerDetail";
    }
}
