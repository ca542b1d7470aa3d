/*
 * Builds the display state for a single option's detail screen from a TickerOptionBean. bindTicker
 * is the full refresh: it sets the derivative status, the close and change texts and the
 * first-level bid/ask, then calls updateTradeStatus and updateDetails. updateDetails fills the
 * numbered rows 1 to 9 and the header view model, and finishes with refreshDerived, which computes
 * the intrinsic value. updateBidAsk is a lighter path that only touches the bid/ask texts and the
 * spread row. The private price, strike, direction and multiplier fields are kept between calls,
 * so later calls reuse earlier values when new data lacks them.
 */
package com.talvidor.library.broker.talvidor.option.detail.viewmodel;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.util.Pair;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.option.LegUtils;
import com.talvidor.commonmodule.option.viewmodel.OptionDetailHeaderExpandViewModelV2;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils;
import com.talvidor.commonmodule.views.text.TitleDetail;
import com.talvidor.commonmodule.views.text.ValuePair;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 期权详情页面的ViewModel
 */
public class OptionDetailViewModel {
    public final OptionDetailState state = new OptionDetailState();
    /**
     * 列表集合
     */
    public final OptionDetailLists lists = new OptionDetailLists();
    /**
     * 非列表集合
     */
    public final OptionDetailViewList viewList = new OptionDetailViewList();
    /**
     * Shown as "--" until computeIntrinsicValue first succeeds; its early returns leave the
     * previous value in place.
     */
    private String intrinsicValue = "--";
    private String intrinsicValueText = "--";
    /**
     * Set only by updateTradeStatus, so getTicker returns null until a non-null ticker has gone
     * through it.
     */
    private TickerOptionBean ticker;
    public boolean enabled = true;

    public String closeText = "--";
    public String changeRatioText = "--";
    public String derivativeStatusText = "--";
    public int delayIconRes = 0;
    public boolean changeNegative = false;
    public int expandedDays = 8;

    /**
     * Written only by updateDerivativeStatus; true only for status "1".
     */
    public boolean derivativeActive = false;
    /**
     * Receives the raw high and low from updateDetails, including empty values, unlike row 2,
     * which substitutes "--".
     */
    public TickerQuote priceRange = new TickerQuote();

    /**
     * These inputs to the spread and intrinsic value persist across calls. strikePrice, closePrice
     * and direction are only overwritten by non-empty values, and multiplier is set only through
     * setMultiplier.
     */
    private String direction;
    private String strikePrice;
    private String closePrice;
    private String multiplier;
    private String bidPrice;
    private String askPrice;
    public TickerQuote extraInfo = new TickerQuote();

    public TickerOptionBean getTicker() {
        return ticker;
    }

    /**
     * Incremental quote update that reads only the first bid and ask level. Unlike bindTicker, it
     * does not clear bidPrice or askPrice first, so a side missing from this quote keeps its
     * earlier price. It also does not recompute the intrinsic value.
     */
    public void updateBidAsk(TickerQuote quote) {
        if (quote != null && state != null) {
            if (!CollectionUtils.isEmpty(quote.getBidList())) {
                if (!TextUtils.isEmpty(quote.getBidList().get(0).getPrice())) {
                    state.bidText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1130, quote.getBidList().get(0).getPrice());
                    bidPrice = quote.getBidList().get(0).getPrice();
                }
                if (!TextUtils.isEmpty(quote.getBidList().get(0).getVolume())) {
                    state.bidVolumeText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1132, quote.getBidList().get(0).getVolume());
                }
            }
            if (!CollectionUtils.isEmpty(quote.getAskList())) {
                if (!TextUtils.isEmpty(quote.getAskList().get(0).getPrice())) {
                    state.askText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1131, quote.getAskList().get(0).getPrice());
                    askPrice = quote.getAskList().get(0).getPrice();
                }
                if (!TextUtils.isEmpty(quote.getAskList().get(0).getVolume())) {
                    state.askVolumeText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1132, quote.getAskList().get(0).getVolume());
                }
            }
            // getRow creates row 3 if it does not exist yet. Its detail changes only when both
            // prices are known; otherwise the old spread stays visible.
            TitleDetail spread = state.getRow(3);
            if (!TextUtils.isEmpty(askPrice) && !TextUtils.isEmpty(bidPrice)) {
                if (spread != null)
                    spread.setDetail(LegUtils.getSpread(bidPrice, askPrice).toString());
            }
        }
    }

    /**
     * The ticker must be non-null. updateDerivativeStatus tolerates null, but the next line
     * dereferences it. The order matters: bid and ask prices are set here before updateDetails
     * reads them for the spread and mid price.
     */
    public void bindTicker(TickerOptionBean ticker) {
        updateDerivativeStatus(ticker);
        if (!TextUtils.isEmpty(ticker.getClose())) {
            state.close = ticker.getClose();
        }
        if (!TextUtils.isEmpty(ticker.getChange())) {
            // changeValue keeps the numeric change, while change is the text formatted to two
            // decimals. The colour follows the sign of the change string.
            state.changeValue = NumberUtils.parseChange(ticker.getChange()).floatValue();
            state.change = NumberUtils.formatChange(ticker.getChange(), 2);
            state.changeColor = com.talvidor.core.utils.ColorUtils.getChangeColor(BaseApplication.instance, StringUtils.parseSign(ticker.getChange()));
        } else {
            // Without a change value, the text keeps its previous content but the colour falls
            // back to a theme colour.
            state.changeColor = ThemeUtils.resolveThemeColor(BaseApplication.instance, com.talvidor.resource.R.attr.nc301);
        }
        if (!TextUtils.isEmpty(ticker.getChangeRatio())) {
            state.changeRatio = NumberUtils.formatRatio(ticker.getChangeRatio());
        }
        // Clearing the raw prices means a ticker without a bid or ask makes the spread and
        // mid-price paths fall back, instead of using a previous ticker's price. The formatted
        // bidText and askText are not cleared and keep their last value.
        askPrice = "";
        bidPrice = "";
        if (!CollectionUtils.isEmpty(ticker.getBidList())) {
            if (!TextUtils.isEmpty(ticker.getBidList().get(0).getPrice())) {
                state.bidText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1130, ticker.getBidList().get(0).getPrice());
                bidPrice = ticker.getBidList().get(0).getPrice();
            }
            if (!TextUtils.isEmpty(ticker.getBidList().get(0).getVolume())) {
                state.bidVolumeText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1132, ticker.getBidList().get(0).getVolume());
            }
        }
        if (!CollectionUtils.isEmpty(ticker.getAskList())) {
            if (!TextUtils.isEmpty(ticker.getAskList().get(0).getPrice())) {
                state.askText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1131, ticker.getAskList().get(0).getPrice());
                askPrice = ticker.getAskList().get(0).getPrice();

            }
            if (!TextUtils.isEmpty(ticker.getAskList().get(0).getVolume())) {
                state.askVolumeText = ResourceKt.getFormattedString(R.string.GGXQ_Option_List_1132, ticker.getAskList().get(0).getVolume());
            }
        }
        // updateTradeStatus also stores this ticker as the one returned by getTicker.
        updateTradeStatus(ticker);
        updateDetails(ticker);
    }

    /**
     * Maps the status code to derivativeActive and derivativeStatusText and returns
     * derivativeActive. A null ticker or null status returns false and leaves both fields
     * untouched.
     */
    public boolean updateDerivativeStatus(TickerOptionBean ticker) {
        if (ticker == null) return false;
        String derivativeStatus = ticker.getDerivativeStatus();
        if (derivativeStatus == null) return false;
        if ("4".equalsIgnoreCase(derivativeStatus)) {
            derivativeActive = false;
            derivativeStatusText = BaseApplication.getFormattedString(R.string.GGXQ_Option_List_1127);
        } else if ("1".equalsIgnoreCase(derivativeStatus)) {
            derivativeActive = true;
        } else {
            derivativeActive = false;
            if (derivativeStatus.equalsIgnoreCase("3")) {
                derivativeStatusText = BaseApplication.getFormattedString(R.string.OT_GLFX_1_1013);
            } else if (derivativeStatus.equalsIgnoreCase("5")) {
                derivativeStatusText = BaseApplication.getFormattedString(R.string.OT_GLFX_1_1014);
            } else {
                derivativeStatusText = BaseApplication.getFormattedString(R.string.GGXQ_Option_List_1127);
            }
        }
        return derivativeActive;
    }

    /**
     * 更新交易状态信息
     * 根据ticker数据更新交易状态显示文本，包括交易状态和时区信息
     *
     * @param ticker 期权行情数据，包含交易状态和时区信息
     */
    public void updateTradeStatus(TickerOptionBean ticker) {
        // Produces text of the form "<status>,\b<time>\b<zone name>", with "--" standing in for an
        // unknown status or an unavailable time.
        if (ticker == null) return;
        this.ticker = ticker;
        StringBuilder tradeStatusBuilder = new StringBuilder();
        // Only the codes D, B and T have their own text; any other code, including null, shows
        // "--".
        if ("D".equals(ticker.getTradeStatus())) {
            tradeStatusBuilder.append(ResourceKt.getFormattedString(R.string.GGXQ_SY_Status_213_1002));
        } else if ("B".equals(ticker.getTradeStatus())) {
            tradeStatusBuilder.append(ResourceKt.getFormattedString(R.string.GGXQ_SY_Status_213_1004));
        } else if ("T".equals(ticker.getTradeStatus())) {
            tradeStatusBuilder.append(ResourceKt.getFormattedString(R.string.GGXQ_SY_Status_213_1001));
        } else {
            tradeStatusBuilder.append("--");
        }

        tradeStatusBuilder.append(",");
        String timePattern = "HH:mm MM/dd";
        // Day-before-month order applies in day-first or AU regions, but never on a pad, which
        // always uses "HH:mm MM/dd".
        if ((RegionManager.getInstance().isDayFirstFormat() || BaseApplication.instance.isAuRegion()) && !DeviceUtils.isPad())
            timePattern = "HH:mm dd/MM";
        String tickerRegionId = ticker.getRegionId();
        // The ticker's time zone string is handed to TimeZoneUtils before the region lookup on the
        // next line.
        TimeZoneUtils.updateTimeZone(ticker.getTimeZone());
        TimeZone timeZone = TimeZoneUtils.getRegionTimeZone(tickerRegionId);
        String tzName;
        if (timeZone != null) {
            tzName = TimeZoneUtils.getZoneName(tickerRegionId);
        } else {
            // Without a region zone, the name comes from the default zone name, then from the
            // ticker's own tzName. The zone itself comes from the ticker's ID, which
            // java.util.TimeZone resolves to GMT if the ID is unknown.
            tzName = TimeZoneUtils.getDefaultZoneName();
            if (TextUtils.isEmpty(tzName)) {
                tzName = ticker.getTzName();
            }
            if (!TextUtils.isEmpty(ticker.getTimeZone())) {
                timeZone = TimeZone.getTimeZone(ticker.getTimeZone());
            }
        }
        // The time is shown only when the ticker also carries a non-empty time zone string, even
        // if a region zone was found.
        if (ticker.getTradeTime() != null && !TextUtils.isEmpty(ticker.getTimeZone()) && timeZone != null) {
            String date = DateUtils2.formatDate(ticker.getTradeTime(), timePattern, timeZone);
            // A backspace character separates the date from the zone name, in addition to the
            // comma after the status.
            tradeStatusBuilder.append("\b");
            tradeStatusBuilder.append(date);
            tradeStatusBuilder.append("\b");
            tradeStatusBuilder.append(tzName);
        } else {
            tradeStatusBuilder.append("--");
        }
        state.tradeStatusText = tradeStatusBuilder.toString();
    }

    /**
     * 状态数据类 - 包含期权详情页面的核心状态数据
     */
    public static class OptionDetailState {
        /**
         * 行视图map
         */
        public final SparseArray<TitleDetail> rowViews = new SparseArray<>();
        /**
         * 行名称map
         */
        public final SparseArray<String> labels = new SparseArray<>();

        // 收盘价格
        public String close = "--";
        // 变化幅度
        public String changeRatio = "--";
        // 变化
        public String change = "--";
        public float changeValue = 0f;
        public int changeColor = 0;

        public String bidText = "-----";
        public String bidVolumeText = "--";
        public String askText = "-----";
        public String askVolumeText = "--";

        // 交易状态
        public String tradeStatusText = "--";
        /**
         * Created lazily by getHeaderViewModel; access it through that method rather than this
         * field.
         */
        public OptionDetailHeaderExpandViewModelV2 headerViewModel;
        // 可见row集合
        private final List<TitleDetail> visibleRows = new ArrayList<>();

        /**
         * Rebuilt by each updateDetails call as label/value pairs in the order spread, open
         * interest, volume.
         */
        public final List<Pair<String, String>> pairs = new ArrayList<>(3);

        /**
         * Labels must exist before any getRow call, because getRow takes a new row's title from
         * labels at creation time.
         */
        public OptionDetailState() {
            initLabels();
        }

        public void initLabels() {
            labels.put(1, BaseApplication.getFormattedString(R.string.GGXQ_SY_PK_221_1001_1));
            labels.put(2, BaseApplication.getFormattedString(R.string.GGXQ_SY_PK_221_1002));
            labels.put(3, BaseApplication.getFormattedString(R.string.OT_XQY_2_1001));
            labels.put(4, BaseApplication.getFormattedString(R.string.OT_XQY_2_1002));
            labels.put(5, BaseApplication.getFormattedString(R.string.OT_XQY_2_1003));
            labels.put(6, BaseApplication.getFormattedString(R.string.OT_XQY_2_1004));
            labels.put(7, BaseApplication.getFormattedString(R.string.OT_XQY_2_1005));
            labels.put(8, BaseApplication.getFormattedString(R.string.OT_XQY_2_1006));
            labels.put(9, BaseApplication.getFormattedString(R.string.OT_XQY_2_1007));
        }

        /**
         * 根据行id获取行详情，不存在时创建
         */
        public TitleDetail getRow(int id) {
            TitleDetail row;
            // Rows are created on first request and reused afterwards, so details set by one
            // update survive until overwritten. An id without a label gets a null title.
            if (rowViews.indexOfKey(id) < 0) {
                row = new TitleDetail(labels.get(id));
                rowViews.put(id, row);
            } else {
                row = rowViews.get(id);
            }
            return row;
        }

        /**
         * 获取可见row集合，过滤掉id为3、5、6的行
         */
        public List<TitleDetail> getVisibleRows() {
            // The same list instance is cleared and refilled on each call, and updateDetails also
            // clears it. Callers should copy it if they need it after the next update.
            visibleRows.clear();
            int size = rowViews.size();
            if (size <= 0) return visibleRows;
            int key = 0;
            // SparseArray iterates keys in ascending order, so visible rows appear by id
            // regardless of the order in which they were created.
            for (int i = 0; i < size; i++) {
                key = rowViews.keyAt(i);
                if (key == 3 || key == 5 || key == 6) continue;
                visibleRows.add(rowViews.get(key));
            }
            return visibleRows;
        }
    }

    /**
     * 列表数据
     */
    public static class OptionDetailLists {
        public final List<ValuePair> views = new ArrayList<>();
        public final List<TickerOptionBean> tickers = new ArrayList<>();
    }

    /**
     * 非列表数据
     */
    public static class OptionDetailViewList {
        public final List<ValuePair> items = new ArrayList<>();
    }

    /**
     * Fills rows 1 to 9 from the ticker and mirrors several of them into the header view model. It
     * relies on bidPrice and askPrice already reflecting this ticker, as bindTicker ensures.
     * Missing fields leave a row's earlier detail in place, except that rows 1 and 2 always get a
     * fresh "--" fallback.
     */
    public void updateDetails(TickerOptionBean ticker) {
        if (ticker == null) return;
        OptionDetailHeaderExpandViewModelV2 vm = getHeaderViewModel();

        List<TitleDetail> details = state.visibleRows;
        details.clear();
        List<Pair<String, String>> pairs = state.pairs;
        pairs.clear();

        String str;
        // 开盘价
        TitleDetail row = state.getRow(1);
        // Row 1 combines open and previous close into one formatted string, with "--" replacing
        // either missing value.
        String pre1 = "--";
        String pre2 = "--";
        if (!TextUtils.isEmpty(ticker.getOpen())) pre1 = ticker.getOpen();
        if (!TextUtils.isEmpty(ticker.getPreClose())) pre2 = ticker.getPreClose();
        str = ResourceKt.getFormattedString(R.string.Android_option_expand_place_holder_compare, pre1,
                pre2);
        row.setDetail(str);

        // The same open/previous-close text is passed to the header through setExpireDateText.
        vm.setExpireDateText(str);
        // 最高最低价
        row = state.getRow(2);
        String min = "--";
        String max = "--";
        if (!TextUtils.isEmpty(ticker.getHigh())) max = ticker.getHigh();
        if (!TextUtils.isEmpty(ticker.getLow())) min = ticker.getLow();
        if (priceRange != null) {
            priceRange.setHigh(ticker.getHigh());
            priceRange.setLow(ticker.getLow());
        }
        str = BaseApplication.getFormattedString(R.string.Android_option_expand_place_holder_range, min, max);
        row.setDetail(str);
        vm.setStrikeText(str);
        // 买卖差价
        row = state.getRow(3);
        // The pair always gets a value ("--" without both prices), but row 3 is only rewritten
        // when the spread can be computed.
        String spread = "--";
        if (!TextUtils.isEmpty(askPrice) && !TextUtils.isEmpty(bidPrice)) {
            spread = LegUtils.getSpread(bidPrice, askPrice).toString();
            row.setDetail(spread);
        }
        pairs.add(new Pair(BaseApplication.getFormattedString(R.string.OT_HQLB_1_1007),
                spread));
        // 最新成交量
        row = state.getRow(4);
        String vol = ticker.getLatestPriceVol();
        if (!TextUtils.isEmpty(vol)) {
            row.setDetail(vol);
            vm.setCallPutText(vol);
        }

        // 成交量
        row = state.getRow(5);
        str = ticker.getVolume();
        if (!TextUtils.isEmpty(str)) {
            row.setDetail(str);
        }
        // The pair takes the row's current detail, so an empty volume in this ticker shows the
        // previous ticker's volume.
        pairs.add(new Pair(BaseApplication.getFormattedString(R.string.OT_XQY_2_1003),
                row.getDetail()));
        // 持仓量
        row = state.getRow(6);
        str = ticker.getOpenInterest();
        if (!TextUtils.isEmpty(str)) {
            row.setDetail(str);
        }
        // Two pairs have already been added by this point, so open interest is always inserted
        // between the spread and volume pairs.
        if (pairs.size() > 1) {
            pairs.add(1, new Pair(BaseApplication.getFormattedString(R.string.GGXQ_Option_List_1024),
                    row.getDetail()));
        }
        // 隐含波动率
        row = state.getRow(7);
        str = ticker.getImpVol();
        if (!TextUtils.isEmpty(str)) {
            str = NumberUtils.formatImpliedVol(str);
            row.setDetail(str);
            vm.setPriceText(str);
        }
        // Stored for computeIntrinsicValue; empty values keep what an earlier ticker or the
        // setters provided.
        if (!TextUtils.isEmpty(ticker.getStrikePrice())) {
            strikePrice = ticker.getStrikePrice();
        }
        if (!TextUtils.isEmpty(ticker.getClose())) {
            closePrice = ticker.getClose();
        }
        if (!TextUtils.isEmpty(ticker.getDirection())) {
            direction = ticker.getDirection();
        }
        refreshDerived();
    }

    /**
     * Writes the intrinsic value to row 8 and the multiplier-formatted value to row 9, mirroring
     * both into the header. Call it after setStrikePrice, setClosePrice or setMultiplier, because
     * those setters do not recompute anything.
     */
    public void refreshDerived() {
        OptionDetailHeaderExpandViewModelV2 vm = getHeaderViewModel();
        TitleDetail row;
        computeIntrinsicValue();
        row = state.getRow(8);
        row.setDetail(intrinsicValue);
        vm.setVolumeText(intrinsicValue);
        row = state.getRow(9);
        row.setDetail(intrinsicValueText);
        vm.setOpenInterestText(intrinsicValueText);
    }

    /**
     * The base price is the bid/ask mid if both are known, otherwise the stored close. If the
     * base, strike or direction is missing, the method returns and the previous values stay.
     */
    public void computeIntrinsicValue() {
        boolean over = false;
        String baseStr = null;
        if (!TextUtils.isEmpty(askPrice) && !TextUtils.isEmpty(bidPrice)) {
            // Dividing by two always terminates, so BigDecimal needs no rounding mode. For
            // example, bid 1.20 and ask 1.25 give 2.45 / 2 = 1.225. A non-numeric price throws
            // NumberFormatException from the constructor.
            baseStr = new BigDecimal(bidPrice).add(new BigDecimal(askPrice)).divide(BigDecimal.valueOf(2)).toPlainString();
        }
        if (TextUtils.isEmpty(baseStr)) {
            baseStr = closePrice;
        }
        if (TextUtils.isEmpty(baseStr)) return;
        over = !TextUtils.isEmpty(strikePrice) && !TextUtils.isEmpty(baseStr) && !TextUtils.isEmpty(direction);
        if (!over) return;
        BigDecimal value;
        // Only "call", ignoring case, selects the call formula; any other non-empty direction is
        // treated as a put.
        if (direction.equalsIgnoreCase("call")) {
            value = LegUtils.calcCallIntrinsic(baseStr, strikePrice);
        } else {
            value = LegUtils.calcPutIntrinsic(baseStr, strikePrice);
        }
        intrinsicValue = value.toString();
        // Without a multiplier, intrinsicValueText keeps its previous value ("--" at first), while
        // intrinsicValue is still updated.
        if (!TextUtils.isEmpty(multiplier)) {
            intrinsicValueText = LegUtils.formatIntrinsic(value, multiplier);
        }
    }

    /**
     * Does not refresh the rows; call refreshDerived afterwards to show the effect.
     */
    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public void setMultiplier(String multiplier) {
        this.multiplier = multiplier;
    }

    /**
     * 获取头部ViewModel数据，不存在时创建
     */
    public OptionDetailHeaderExpandViewModelV2 getHeaderViewModel() {
        // The view model is stored on state, so every caller shares the same instance after the
        // first call.
        OptionDetailHeaderExpandViewModelV2 vm = state.headerViewModel;
        if (state.headerViewModel != null) return vm;
        state.headerViewModel = vm = new OptionDetailHeaderExpandViewModelV2();
        return vm;
    }

    /**
     * Holds the first-level ask of the latest bindTicker or updateBidAsk, or an empty string after
     * a bindTicker whose ticker had no ask.
     */
    public String getAskPrice() {
        return askPrice;
    }
}
