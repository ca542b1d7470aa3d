/*
 * Turns a quote's ask and bid broker queues into two display forms: a ten-by-four grid of broker
 * ids, and a flat row list that interleaves price-level rows with named broker rows. applyData
 * drives the work: parseBroker turns raw queue strings into HkFinderBrokerEntry objects, taking
 * names from the static HkfinderNameListModel.brokerNameMap, and then buildGrid and buildRowList
 * refill the public lists in place. Tick sizes and the last non-empty order details persist
 * between calls, so a quote that lacks them reuses earlier values. updateTopRows refreshes only
 * the first price row of each list between full rebuilds.
 */
package com.talvidor.ticker.detail.homepage.hkfinder;

import android.text.TextUtils;

import com.talvidor.commonmodule.config2.HkFinderNameEntry;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.homepage.hkfinder.model.HkfinderNameListModel;

import java.util.ArrayList;
import java.util.List;

public class HkFinderDataBuilder {
    /**
     * Read once at construction; it selects which name field parseBroker uses.
     */
    private final String language;
    /**
     * Grid capacity: buildGrid makes maxLevels / 4 = 10 rows of four columns, so queue entries
     * past the 40th are not placed in the grid.
     */
    public final int maxLevels = 40;
    public boolean hasData;

    public ArrayList<HkFinderBrokerEntry> askBrokers;

    public ArrayList<HkFinderBrokerEntry> bidBrokers;

    public ArrayList<Integer[]> bidGrid = new ArrayList<>();

    public ArrayList<Integer[]> askGrid = new ArrayList<>();

    public ArrayList<HkFinderRowItem> askRows = new ArrayList<>();

    public ArrayList<HkFinderRowItem> bidRows = new ArrayList<>();

    /**
     * Last non-empty converted order rows for each side; buildRowList falls back to these when a
     * quote carries no depth levels.
     */
    private ArrayList<TickerRealtimeViewModel.OrderRow> cachedBidDetails;
    private ArrayList<TickerRealtimeViewModel.OrderRow> cachedAskDetails;

    /**
     * Kept across quotes, because a null tick in a new quote leaves the previous value in place;
     * createDepthRow relies on these to extrapolate prices.
     */
    private String askPriceTick;
    private String bidPriceTick;
    public String tickerId;

    public HkFinderDataBuilder(TickerQuote quote) {
        this.language = DeviceUtils.getLanguage();
        if (quote.getAskPriceTick() != null) {
            askPriceTick = quote.getAskPriceTick();
        }
        if (quote.getBidPriceTick() != null) {
            bidPriceTick = quote.getBidPriceTick();
        }
        applyData(quote);
    }

    public void applyData(TickerQuote quote) {
        if (quote.getAskPriceTick() != null) {
            askPriceTick = quote.getAskPriceTick();
        }
        if (quote.getBidPriceTick() != null) {
            bidPriceTick = quote.getBidPriceTick();
        }

        this.tickerId = quote.getTickerId();

        // 根据经纪编码获取对应的经纪名称对象
        this.askBrokers = new ArrayList<>();
        if (quote.getAskBkQueueExt() != null) {
            for (String raw : quote.getAskBkQueueExt()) {
                this.askBrokers.add(parseBroker(raw));
            }
        }
        this.bidBrokers = new ArrayList<>();
        if (quote.getBidBkQueueExt() != null) {
            for (String raw : quote.getBidBkQueueExt()) {
                this.bidBrokers.add(parseBroker(raw));
            }
        }
        // 构建经纪网格与行列表
        buildGrid(askBrokers, askGrid);
        buildGrid(bidBrokers, bidGrid);
        buildRowList(this.askBrokers, this.askRows, quote.getAskList(), false);
        buildRowList(this.bidBrokers, this.bidRows, quote.getBidList(), true);
    }

    private HkFinderBrokerEntry parseBroker(String raw) {
        int id = 0;

        // A non-numeric entry leaves id at 0; such an entry gets no name and, in buildRowList, is
        // shown as a broker row rather than a price level.
        try {
            id = Integer.parseInt(raw);
        } catch (Exception e) {}

        String name = "";
        // 换成name
        if (id != 0 && !raw.startsWith("+")) {
            HkFinderNameEntry entry = HkfinderNameListModel.brokerNameMap.get(id);
            if (entry != null) {
                if ("zh".equals(this.language)) {
                    name = entry.zh;
                } else if ("zh-hant".equals(this.language)) {
                    name = entry.ha;
                } else {
                    name = entry.en;
                }
                // Falls back to the English name when the localized one is null or empty.
                if (TextUtils.isEmpty(name)) {
                    name = entry.en;
                }
            }
        }
        return new HkFinderBrokerEntry(id, name, raw);
    }

    private void buildRowList(ArrayList<HkFinderBrokerEntry> brokers, ArrayList<HkFinderRowItem> rows, List<TickerQuote.DepthLevel> levelList, boolean bid) {
        rows.clear();
        ArrayList<TickerRealtimeViewModel.OrderRow> details = TickerRealtimeViewModel.convert(levelList, null, bid);
        if (CollectionUtils.isEmpty(details)) {
            // An empty conversion reuses the cached rows for that side; a non-empty one replaces
            // the cache.
            details = bid ? cachedBidDetails : cachedAskDetails;
        } else if (bid) {
            cachedBidDetails = details;
        } else {
            cachedAskDetails = details;
        }
        // When neither this quote nor any earlier one had depth levels, rows stays empty.
        if (details == null) {
            return;
        }
        // The first row is always the top price level, with shading index 0.
        rows.add(new HkFinderRowItem(details.get(0), 0, rowBackgroundColor(0, bid)));
        int index = 0;
        for (HkFinderBrokerEntry entry : brokers) {
            // -40到40之间的非零值表示档位
            if (entry.brokerId > -40 && entry.brokerId < 40 && entry.brokerId != 0) {
                int position = Math.abs(entry.brokerId);
                index++;
                try {
                    // A position beyond the converted levels gets a row synthesized from the top
                    // level.
                    if (position >= details.size()) {
                        rows.add(new HkFinderRowItem(createDepthRow(position, details.get(0), bid), position, rowBackgroundColor(index, bid)));
                        continue;
                    }
                    rows.add(new HkFinderRowItem(details.get(position), position, rowBackgroundColor(index, bid)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                rows.add(new HkFinderRowItem(entry.brokerId, entry.brokerName, entry.brokerLabel, rowBackgroundColor(index, bid)));
            }
        }
    }

    /**
     * 档位超出委托单列表时, 按首档价格和价位推算出一行
     */
    private TickerRealtimeViewModel.OrderRow createDepthRow(int position, TickerRealtimeViewModel.OrderRow orderRow, boolean bid) {
        TickerRealtimeViewModel.OrderRow row = new TickerRealtimeViewModel.OrderRow();
        // Example: a top bid of 10.00 with a bid tick of 0.02 at position 3 gives 10.00 - 0.02 × 3
        // = 9.94; on the ask side the product is added instead.
        row.formattedPrice = calculatePrice(orderRow.price, bid, position);
        row.volumeText = "";
        row.bkCount = "";
        // The position is zero-based, while the displayed level number starts at 1.
        row.index = String.valueOf(position + 1);
        return row;
    }

    private String calculatePrice(String price, boolean bid, int position) {
        try {
            if (bid && !TextUtils.isEmpty(bidPriceTick)) {
                return NumberUtils.toDecimal(price).subtract(NumberUtils.toDecimal(bidPriceTick).multiply(NumberUtils.toDecimal(position))).toString();
            }
            if (!bid && !TextUtils.isEmpty(askPriceTick)) {
                return NumberUtils.toDecimal(price).add(NumberUtils.toDecimal(askPriceTick).multiply(NumberUtils.toDecimal(position))).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when that side's tick is missing or the decimal arithmetic throws.
        return "--";
    }

    /**
     * Alternates shading by the parity of index, applied to the side's bid or ask color: in the
     * black theme the alpha is 0.32 for even and 0.16 for odd, otherwise 0.16 and 0.08.
     */
    private int rowBackgroundColor(int index, boolean bid) {
        if (ThemeUtils.isBlackThemeActive()) {
            if (index % 2 == 0) {
                return DensityUtils.applyAlpha(0.32f, ColorUtils.getBidAskColor(BaseApplication.instance.getCurrentContext(), bid, false));
            } else {
                return DensityUtils.applyAlpha(0.16f, ColorUtils.getBidAskColor(BaseApplication.instance.getCurrentContext(), bid, false));
            }
        } else {
            if (index % 2 == 0) {
                return DensityUtils.applyAlpha(0.16f, ColorUtils.getBidAskColor(BaseApplication.instance.getCurrentContext(), bid, false));
            } else {
                return DensityUtils.applyAlpha(0.08f, ColorUtils.getBidAskColor(BaseApplication.instance.getCurrentContext(), bid, false));
            }
        }
    }

    private void buildGrid(ArrayList<HkFinderBrokerEntry> brokers, ArrayList<Integer[]> grid) {
        grid.clear();
        ArrayList<Integer> values = new ArrayList<>();
        for (HkFinderBrokerEntry entry : brokers) {
            values.add(entry.brokerId);
        }
        int max = values.size();
        // Fills the grid column by column: row offset holds queue entries offset, offset+10,
        // offset+20 and offset+30, with 0 where none exists. With 23 entries, row 2 is [e2, e12,
        // e22, 0] and row 5 is [e5, e15, 0, 0].
        for (int offset = 0; offset < maxLevels / 4; offset++) {
            Integer[] infos = new Integer[4];
            if (max > offset)
                infos[0] = values.get(offset);
            else
                infos[0] = 0;
            if (max > offset + 10)
                infos[1] = values.get(offset + 10);
            else
                infos[1] = 0;
            if (max > offset + 20)
                infos[2] = values.get(offset + 20);
            else
                infos[2] = 0;
            if (max > offset + 30)
                infos[3] = values.get(offset + 30);
            else
                infos[3] = 0;
            grid.add(infos);
        }
    }

    public void updateTopRows(TickerQuote quote) {
        if (quote == null) {
            return;
        }

        // Both caches are overwritten with this quote's levels even when a conversion comes back
        // empty.
        cachedBidDetails = TickerRealtimeViewModel.convert(quote.getBidList(), null, true);
        cachedAskDetails = TickerRealtimeViewModel.convert(quote.getAskList(), null, false);

        // The ask row is replaced before the bid row. If a row list is still empty or a converted
        // list has no first element, the exception is printed and the rows from that point on stay
        // as they were.
        try {
            askRows.set(0, new HkFinderRowItem(cachedAskDetails.get(0), 0, rowBackgroundColor(0, false)));
            bidRows.set(0, new HkFinderRowItem(cachedBidDetails.get(0), 0, rowBackgroundColor(0, true)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
