/*
 * Base adapter for a market card's content list. It binds two shared row kinds itself: type 52
 * rows as clickable tabs and type 53 rows as two-column headers, and does nothing here for other
 * types. Callers set context strings through the setters, and cardName, tabName and regionId feed
 * the symbol click report. Header rows look up a pair of string resource ids in
 * headerColumnWidths, which subclasses fill, matching the row id either exactly or after a dotted
 * prefix is stripped. buildTickerDataList turns the rows into ticker data through the subclass's
 * getTicker.
 */
package com.talvidor.marketmodule.list.view.title.tab;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.views.adapter.BaseMultiTypeAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.view.base.MarketCardTabView;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.marketmodule.list.viewmodel.TabViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseTabCardAdapter<T extends ListItem> extends BaseMultiTypeAdapter<T> {
    /**
     * Maps a header key to an int array whose first two entries are passed to setTextResource for
     * the two header columns. A key may carry a dotted prefix, which findHeaderKey strips when
     * matching.
     */
    protected final HashMap<String, int[]> headerColumnWidths = new HashMap<>();
    private CardTabClickListener cardTabClickListener;
    protected String title = "";
    /**
     * Becomes part of the report page name, "Market." followed by this value.
     */
    protected String regionId = "";
    protected String cardName = "";
    protected String tabName = "";
    protected String sourceTag = "";

    public BaseTabCardAdapter(Context context) {
        super(context);
        // init runs inside this constructor, before any subclass field initializers, so an
        // override must not rely on subclass fields already being set.
        init();
    }

    /**
     * title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * regionId
     */
    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    /**
     * card_name
     */
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * tab_name
     */
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * source of the ticker list kept when a symbol is opened
     */
    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * listener for tab row clicks
     */
    public void setCardTabClickListener(CardTabClickListener cardTabClickListener) {
        this.cardTabClickListener = cardTabClickListener;
    }

    /**
     * Empty hook for subclasses, called once from the constructor.
     */
    protected void init() {
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int itemType, int position) {
        // Type 52 rows are cast to TabViewModel. Clicks go to the listener with an empty method
        // string and the tab's bean, and are dropped while no listener is set.
        if (itemType == 52) {
            TabViewModel tab = (TabViewModel) this.getItem(position);
            MarketCardTabView tabView = (MarketCardTabView) holder.findView(R.id.marketCardTabView);
            tabView.setData(tab);
            // A new listener is set on each bind, so a recycled view reports the tab it now shows.
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardTabClickListener != null) {
                        cardTabClickListener.onTabClick("", tab.marketCommonTabBean);
                    }
                }
            });
        } else if (itemType == 53) {
            ScrollHeaderViewModel vm = (ScrollHeaderViewModel) this.getItem(position);
            // findHeaderKey returns "" when no key matches, and the header text is then left
            // unchanged unless a "" key was stored.
            int[] values = headerColumnWidths.get(findHeaderKey(vm.id));
            // At least two entries are needed. For example, {a, b, c} sets column one from a and
            // column two from b, and c is ignored.
            if (!CollectionUtils.isEmpty(values) && values.length >= 2) {
                holder.setTextResource(R.id.tv_header_col_one, values[0]);
                holder.setTextResource(R.id.tv_header_col_two, values[1]);
            }
        }
    }

    /**
     * Keeps item order and skips items that getTicker maps to null.
     */
    public List<TickerData> buildTickerDataList() {
        List<TickerData> tickerDatas = new ArrayList<>();
        // Null or empty items give an empty list. Otherwise each non-null quote is wrapped in a
        // new TickerData.
        if (!CollectionUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                T item = items.get(i);
                TickerQuote ticker = getTicker(item);
                if (ticker != null) {
                    tickerDatas.add(new TickerData(ticker));
                }
            }
        }
        return tickerDatas;
    }

    //子类返回item生成ticker
    protected abstract TickerQuote getTicker(T t);

    /**
     * 按完整id或去掉前缀后的表头id查找表头key
     */
    protected String findHeaderKey(String id) {
        // HashMap key order is unspecified, and each key is tested for an exact match and then a
        // stripped match before the next key is checked. A stripped match on an earlier key can
        // therefore win over an exact match on a later one. With the keys "card.price" and "price"
        // and the id "price", either key may be returned.
        for (String headerID : headerColumnWidths.keySet()) {
            if (headerID.equals(id)) {
                return headerID;
            } else {
                String headerStripId = stripPrefix(headerID);
                if (headerStripId.equals(id)) {
                    return headerID;
                }
            }
        }
        return "";
    }

    /**
     * Keeps the text after the last dot: "a.b.c" gives "c", and a string with no dot comes back
     * whole. Input that CollectionUtils.isEmpty treats as empty yields "".
     */
    private String stripPrefix(String s) {
        if (!CollectionUtils.isEmpty(s)) {
            int position = s.lastIndexOf(".");
            if (position != -1) {
                s = s.substring(position + 1);
            }
            return s;
        }
        return "";
    }

    /**
     * Reports a symbol click on page "Market." plus regionId, with card, tab and ticker_id params.
     * Any Throwable from building or sending the report is swallowed, so it does not reach the
     * caller.
     */
    public void reportSymbolClick(String tickerId) {
        try {
            final ReportParams report = ReportParams.from("card", cardName);
            report.addKeyMap("tab", tabName);
            report.addKeyMap("ticker_id", tickerId);
            TalvidorReportManager.reportPageWithExtra("Market." + regionId, "click_symbol", report);
        } catch (Throwable t) {
        }
    }
}
