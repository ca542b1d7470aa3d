package com.talvidor.financechats.export;

import com.github.mikephil.charting.utils.MPPointF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The data of one bar or point of a chart, carried by its chart entry: time, prices, volume, the
 * texts shown for it, the tips (earnings, dividends, splits, events) drawn at it and the marker
 * and touch positions the chart sets while it is selected.
 */
public class ChartExport implements Serializable {

    /**
     * A tip drawn at a bar: its kind (tip type), a second kind where it has one, and its time.
     */
    public abstract static class ChartItem implements Serializable {
        protected int mSecondType;

        public abstract int getTipType();

        public int getSecondType() {
            return mSecondType;
        }

        /**
         * Time of the tip in epoch milliseconds; 0 when it has none.
         */
        public long getTimeSlice() {
            return 0L;
        }
    }

    /**
     * The texts shown for a bar: close, volume, high and low.
     */
    public static class ChartExportHelper implements Serializable {
        private String openText;
        private String closeText;
        private String volumeText;
        private String highText;
        private String lowText;

        public static ChartExportHelper create(String close, String volume, String high, String low) {
            ChartExportHelper helper = new ChartExportHelper();
            helper.closeText = close;
            helper.volumeText = volume;
            helper.highText = high;
            helper.lowText = low;
            return helper;
        }

        /**
         * The texts of a candle as a K-line row gives them: open, close, high and low. A candle
         * carries no volume text.
         */
        public static ChartExportHelper buildLabel(String open, String close, String high, String low) {
            ChartExportHelper helper = create(close, null, high, low);
            helper.openText = open;
            return helper;
        }

        public String getOpenText() {
            return openText;
        }

        public String getCloseText() {
            return closeText;
        }

        public void setCloseText(String closeText) {
            this.closeText = closeText;
        }

        public String getVolumeText() {
            return volumeText;
        }

        /**
         * The volume text of a bar whose volume changed (a live bar), shortened as the axis does.
         */
        public void setVolume(float volume) {
            this.volumeText = com.talvidor.financechats.util.NumberFormatUtils.formatNumber(volume, 2, false, true);
        }

        public String getHighText() {
            return highText;
        }

        public void setHighText(String highText) {
            this.highText = highText;
        }

        public String getLowText() {
            return lowText;
        }

        public void setLowText(String lowText) {
            this.lowText = lowText;
        }
    }

    private Date date;
    private float open;
    // 标签: the bar's trading-session tag (its label text), and the tags of the bars it was merged from
    private String tag;
    private List<String> tagList;
    // 信号: the bar carries a signal; signalValue is the price the signal is drawn at
    private boolean marked;
    private float signalValue;
    private float extraValue;
    private float tagValue;
    private float changeValue;
    private float amount;
    private String timeText;
    private Object extra;
    private float close;
    private float high;
    private float low;
    private float preClose;
    private float price;
    private float volume;
    private float avgPrice;
    private boolean showAvgPrice;
    private int position;
    private int decimalCount = 2;
    private String adjustFlag;
    private String key;
    private Object marker;
    private MPPointF screenPoint;
    private MPPointF tipsPoint;
    private MPPointF centerPoint;
    private float touchX;
    private float touchY;
    private List<ChartItem> chartItems = new ArrayList<>();
    private ChartItem selectedItem;
    private int selectedTipType;
    private List events;
    private ChartExportHelper displayInfo;
    // The rows of the floating readout a line chart shows at the touched bar, with their colours
    private String[][] floatingTexts;
    private int[][] floatingColors;

    public ChartExport() {
    }

    public ChartExport(float open, float close, float high, float low, float preClose, float volume, Date date,
                       List<ChartItem> items) {
        this.open = open;
        this.close = close;
        this.high = high;
        this.low = low;
        this.preClose = preClose;
        this.price = close;
        this.volume = volume;
        this.date = date;
        if (items != null) {
            this.chartItems = items;
        }
    }

    public ChartExport(float open, float close, float high, float low, float preClose, float volume, Date date,
                       List<ChartItem> items, List<String> tagList) {
        this(open, close, high, low, preClose, volume, date, items);
        this.tagList = tagList;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public float getOpen() {
        return open;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public float getPreClose() {
        return preClose;
    }

    /**
     * The price of a line point (the close of a bar).
     */
    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getAvgPrice() {
        return avgPrice;
    }

    public boolean isShowAvgPrice() {
        return showAvgPrice;
    }

    /**
     * Whether the bar has an average price (0 means none).
     */
    public boolean hasAvgPrice() {
        return avgPrice != 0;
    }

    /**
     * Index of the bar in the chart's data.
     */
    public int getPosition() {
        return position;
    }

    public int getDecimalCount() {
        return decimalCount;
    }

    public void setDecimalCount(int decimalCount) {
        this.decimalCount = decimalCount;
    }

    /**
     * "F" for a bar of a price-adjusted series.
     */
    public String getAdjustFlag() {
        return adjustFlag;
    }

    public String getKey() {
        return key;
    }

    public float getValue() {
        return price;
    }

    /**
     * The item at the tapped bar: a trade marker (buy or sell), a chart event or a support line,
     * or null.
     */
    public Object getMarker() {
        return marker;
    }

    public void setMarker(Object marker) {
        this.marker = marker;
    }

    public String[][] getFloatingTexts() {
        return floatingTexts;
    }

    public void setFloatingTexts(String[][] floatingTexts) {
        this.floatingTexts = floatingTexts;
    }

    public int[][] getFloatingColors() {
        return floatingColors;
    }

    public void setFloatingColors(int[][] floatingColors) {
        this.floatingColors = floatingColors;
    }

    public MPPointF getScreenPoint() {
        return screenPoint;
    }

    public MPPointF getTipsPoint() {
        return tipsPoint;
    }

    public void setCenterPoint(MPPointF centerPoint) {
        this.centerPoint = centerPoint;
        this.tipsPoint = centerPoint;
    }

    public float getTouchX() {
        return touchX;
    }

    public void setTouchX(float touchX) {
        this.touchX = touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    public void setTouchY(float touchY) {
        this.touchY = touchY;
    }

    public List<ChartItem> getChartItems() {
        return chartItems;
    }

    public void setChartItems(List<ChartItem> chartItems) {
        this.chartItems = chartItems != null ? chartItems : new ArrayList<>();
    }

    public ChartItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(ChartItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    public int getSelectedTipType() {
        return selectedTipType;
    }

    public void setSelectedTipType(int selectedTipType) {
        this.selectedTipType = selectedTipType;
    }

    public void setEvents(List events) {
        this.events = events;
    }

    /**
     * The texts shown for this bar (close, volume, high, low), already formatted; null when the
     * bar has none and the values are formatted on the fly.
     */
    public ChartExportHelper getDisplayInfo() {
        return displayInfo;
    }

    public void setDisplayInfo(ChartExportHelper displayInfo) {
        this.displayInfo = displayInfo;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setSignalValue(float signalValue) {
        this.signalValue = signalValue;
    }

    public void setExtraValue(float extraValue) {
        this.extraValue = extraValue;
    }

    public void setTagValue(float tagValue) {
        this.tagValue = tagValue;
    }

    public void setAvgPrice(float avgPrice) {
        this.avgPrice = avgPrice;
    }

    public float getChangeValue() {
        return changeValue;
    }

    public void setChangeValue(float changeValue) {
        this.changeValue = changeValue;
    }

    /**
     * The change against the previous close as a ratio (0.05 for 5%); 0 without a previous close.
     */
    public float getChangeRatio() {
        return preClose == 0 ? 0 : (close - preClose) / preClose;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
