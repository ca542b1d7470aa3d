/*
 * Collects the chart's default styling into nested holder classes: colour palettes and colour
 * roles, label strings and format patterns, data index slots, grid and size settings, and
 * per-series styles, plus one static period check. Palette entries and labels are
 * IndicatorParamArray objects built from -1 and a default value, and the palette arrays hold
 * references to those same named objects, so a change made to an entry shows through its field and
 * through every array that lists it. Defaults come from field initialisers when each holder is
 * constructed, and LabelText.initLabels has to run again whenever volText or lotsText change,
 * because the volume patterns are built from them.
 */
package com.talvidor.financechats.common;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import com.talvidor.financechats.util.ChartUtils;

/**
 * 图形设置样式
 */
public class ChartStyle {

    /**
     * 配色板
     */
    public static class ColorPalette{
        /**
         * Color.parseColor reads a six-digit "#RRGGBB" string as fully opaque, so this entry and
         * the ones like it have an alpha of FF.
         */
        public final IndicatorParamArray<Integer> primaryBlue=new IndicatorParamArray<>(-1, Color.parseColor("#0D76FF"));
        public final IndicatorParamArray<Integer> secondaryBlue=new IndicatorParamArray<>(-1, Color.parseColor("#0DA2FF"));
        public final IndicatorParamArray<Integer> black=new IndicatorParamArray<>(-1, Color.parseColor("#000000"));
        /**
         * teal through teal8, and teal9 to teal17 further down, are separate objects that all
         * start from the same opaque value.
         */
        public final IndicatorParamArray<Integer> teal=new IndicatorParamArray<>(-1, Color.parseColor("#0EC28C"));
        public final IndicatorParamArray<Integer> teal2=new IndicatorParamArray<>(-1, Color.parseColor("#0EC28C"));
        public final IndicatorParamArray<Integer> teal3=new IndicatorParamArray<>(-1, Color.parseColor("#0EC28C"));
        public final IndicatorParamArray<Integer> teal4=new IndicatorParamArray<>(-1, Color.parseColor("#0EC28C"));
        public final IndicatorParamArray<Integer> teal5=new IndicatorParamArray<>(-1, Color.parseColor("#0EC28C"));
        public final IndicatorParamArray<Integer> teal6=new IndicatorParamArray<>(-1, Color.parseColor("#0EC28C"));
        public final IndicatorParamArray<Integer> teal7=new IndicatorParamArray<>(-1, Color.parseColor("#0EC28C"));
        public final IndicatorParamArray<Integer> teal8=new IndicatorParamArray<>(-1, Color.parseColor("#0EC28C"));
        /**
         * The eight-digit form puts alpha first: CC is 204 of 255, about 80% opaque, over the same
         * RGB as teal.
         */
        public final IndicatorParamArray<Integer> translucentTeal=new IndicatorParamArray<>(-1, Color.parseColor("#CC0EC28C"));
        /**
         * Axis and grid lines of the trade charts.
         */
        public final IndicatorParamArray<Integer> axisColor=new IndicatorParamArray<>(-1, Color.parseColor("#1A888888"));
        /**
         * The Android Color constants are opaque ARGB ints, the same form Color.parseColor
         * returns.
         */
        public final IndicatorParamArray<Integer> gray = new IndicatorParamArray<>(-1, Color.GRAY);
        public final IndicatorParamArray<Integer> yellow= new IndicatorParamArray<>(-1, Color.YELLOW);
        public final IndicatorParamArray<Integer> green= new IndicatorParamArray<>(-1, Color.GREEN);
        public final IndicatorParamArray<Integer> red= new IndicatorParamArray<>(-1, Color.RED);
        public final IndicatorParamArray<Integer> teal9=new IndicatorParamArray<>(-1, Color.parseColor("#0EC28C"));
        public final IndicatorParamArray<Integer> teal10=new IndicatorParamArray<>(-1, Color.parseColor("#0EC28C"));
        public final IndicatorParamArray<Integer> teal11=new IndicatorParamArray<>(-1, Color.parseColor("#0EC28C"));
        public final IndicatorParamArray<Integer> teal12=new IndicatorParamArray<>(-1, Color.parseColor("#0EC28C"));
        public final IndicatorParamArray<Integer> teal13=new IndicatorParamArray<>(-1, Color.parseColor("#0EC28C"));
        public final IndicatorParamArray<Integer> teal14=new IndicatorParamArray<>(-1, Color.parseColor("#0EC28C"));
        public final IndicatorParamArray<Integer> teal15=new IndicatorParamArray<>(-1, Color.parseColor("#0EC28C"));
        public final IndicatorParamArray<Integer> teal16=new IndicatorParamArray<>(-1, Color.parseColor("#0EC28C"));
        public final IndicatorParamArray<Integer> teal17=new IndicatorParamArray<>(-1, Color.parseColor("#0EC28C"));
        public final IndicatorParamArray<Integer> navy=new IndicatorParamArray<>(-1, Color.parseColor("#171C2C"));
        public final IndicatorParamArray<Integer> navy2=new IndicatorParamArray<>(-1, Color.parseColor("#171C2C"));
        /**
         * black2 to black17 are separate objects that all start from Color.BLACK; the numbered
         * green, red, gray, blue and yellow entries repeat this pattern with their own constants.
         */
        public final IndicatorParamArray<Integer> black2=new IndicatorParamArray<>(-1, Color.BLACK);
        public final IndicatorParamArray<Integer> black3=new IndicatorParamArray<>(-1, Color.BLACK);
        public final IndicatorParamArray<Integer> black4=new IndicatorParamArray<>(-1, Color.BLACK);
        public final IndicatorParamArray<Integer> black5=new IndicatorParamArray<>(-1, Color.BLACK);
        public final IndicatorParamArray<Integer> green2= new IndicatorParamArray<>(-1, Color.GREEN);
        public final IndicatorParamArray<Integer> green3= new IndicatorParamArray<>(-1, Color.GREEN);
        public final IndicatorParamArray<Integer> red2= new IndicatorParamArray<>(-1, Color.RED);
        public final IndicatorParamArray<Integer> green4= new IndicatorParamArray<>(-1, Color.GREEN);
        public final IndicatorParamArray<Integer> red3= new IndicatorParamArray<>(-1, Color.RED);
        public final IndicatorParamArray<Integer> green5= new IndicatorParamArray<>(-1, Color.GREEN);
        public final IndicatorParamArray<Integer> red4= new IndicatorParamArray<>(-1, Color.RED);
        public final IndicatorParamArray<Integer> green6= new IndicatorParamArray<>(-1, Color.GREEN);
        public final IndicatorParamArray<Integer> red5= new IndicatorParamArray<>(-1, Color.RED);
        public final IndicatorParamArray<Integer> green7= new IndicatorParamArray<>(-1, Color.GREEN);
        public final IndicatorParamArray<Integer> red6= new IndicatorParamArray<>(-1, Color.RED);
        public final IndicatorParamArray<Integer> green8= new IndicatorParamArray<>(-1, Color.GREEN);
        public final IndicatorParamArray<Integer> red7= new IndicatorParamArray<>(-1, Color.RED);
        public final IndicatorParamArray<Integer> green9= new IndicatorParamArray<>(-1, Color.GREEN);
        public final IndicatorParamArray<Integer> red8= new IndicatorParamArray<>(-1, Color.RED);
        public final IndicatorParamArray<Integer> green10= new IndicatorParamArray<>(-1, Color.GREEN);
        public final IndicatorParamArray<Integer> red9= new IndicatorParamArray<>(-1, Color.RED);
        public final IndicatorParamArray<Integer> green11= new IndicatorParamArray<>(-1, Color.GREEN);
        public final IndicatorParamArray<Integer> green12= new IndicatorParamArray<>(-1, Color.GREEN);
        public final IndicatorParamArray<Integer> green13= new IndicatorParamArray<>(-1, Color.GREEN);
        public final IndicatorParamArray<Integer> red10= new IndicatorParamArray<>(-1, Color.RED);
        public final IndicatorParamArray<Integer> red11= new IndicatorParamArray<>(-1, Color.RED);
        public final IndicatorParamArray<Integer> gray2= new IndicatorParamArray<>(-1, Color.GRAY);
        public final IndicatorParamArray<Integer> black6=new IndicatorParamArray<>(-1, Color.BLACK);
        public final IndicatorParamArray<Integer> gray3= new IndicatorParamArray<>(-1, Color.GRAY);
        public final IndicatorParamArray<Integer> blue = new IndicatorParamArray<>(-1, Color.BLUE);
        public final IndicatorParamArray<Integer> gray4 = new IndicatorParamArray<>(-1, Color.GRAY);
        public final IndicatorParamArray<Integer> gray5 = new IndicatorParamArray<>(-1, Color.GRAY);
        /**
         * blue2 to blue5 share the RGB 4E8AFF and differ only in alpha: opaque here, then 1A
         * (about 10%), 00 (fully transparent) and 80 (about 50%).
         */
        public final IndicatorParamArray<Integer> blue2=new IndicatorParamArray<>(-1, Color.parseColor("#4E8AFF"));
        public final IndicatorParamArray<Integer> blue3=new IndicatorParamArray<>(-1, Color.parseColor("#1A4E8AFF"));
        public final IndicatorParamArray<Integer> blue4=new IndicatorParamArray<>(-1, Color.parseColor("#004E8AFF"));
        public final IndicatorParamArray<Integer> blue5=new IndicatorParamArray<>(-1, Color.parseColor("#804E8AFF"));
        public final IndicatorParamArray<Integer> orange=new IndicatorParamArray<>(-1, Color.parseColor("#F7A22A"));
        /**
         * Alpha 80 makes this a half-opaque copy of orange.
         */
        public final IndicatorParamArray<Integer> orange2=new IndicatorParamArray<>(-1, Color.parseColor("#80F7A22A"));
        /**
         * green14 and red12 start from the same values as positiveColor and negativeColor below,
         * though they are separate objects.
         */
        public final IndicatorParamArray<Integer> green14=new IndicatorParamArray<>(-1, Color.parseColor("#3FC172"));
        public final IndicatorParamArray<Integer> red12=new IndicatorParamArray<>(-1, Color.parseColor("#FD4C5F"));
        /**
         * Alpha B3 is 179 of 255, about 70% opaque.
         */
        public final IndicatorParamArray<Integer> slate=new IndicatorParamArray<>(-1, Color.parseColor("#B33570A3"));
        public final IndicatorParamArray<Integer> slateGray=new IndicatorParamArray<>(-1, Color.parseColor("#4C5B67"));
        public final IndicatorParamArray<Integer> black7=new IndicatorParamArray<>(-1, Color.BLACK);
        public final IndicatorParamArray<Integer> black8=new IndicatorParamArray<>(-1, Color.BLACK);
        public final IndicatorParamArray<Integer> gray6=new IndicatorParamArray<>(-1, Color.GRAY);
        public final IndicatorParamArray<Integer> black9 = new IndicatorParamArray<>(-1, Color.BLACK);
        public final IndicatorParamArray<Integer> blue6 = new IndicatorParamArray<>(-1, Color.BLUE);
        public final IndicatorParamArray<Integer> yellow2= new IndicatorParamArray<>(-1, Color.YELLOW);
        public final IndicatorParamArray<Integer> blue7 = new IndicatorParamArray<>(-1, Color.BLUE);
        public final IndicatorParamArray<Integer> black10 = new IndicatorParamArray<>(-1, Color.BLACK);
        public final IndicatorParamArray<Integer> red13= new IndicatorParamArray<>(-1, Color.RED);
        public final IndicatorParamArray<Integer> red14= new IndicatorParamArray<>(-1, Color.RED);
        public final IndicatorParamArray<Integer> black11=new IndicatorParamArray<>(-1, Color.BLACK);
        public final IndicatorParamArray<Integer> white=new IndicatorParamArray<>(-1, Color.WHITE);
        public final IndicatorParamArray<Integer> black12=new IndicatorParamArray<>(-1, Color.BLACK);
        public final IndicatorParamArray<Integer> lightGray=new IndicatorParamArray<>(-1, Color.parseColor("#ECECEC"));
        public final IndicatorParamArray<Integer> black13=new IndicatorParamArray<>(-1, Color.BLACK);
        public final IndicatorParamArray<Integer> black14=new IndicatorParamArray<>(-1, Color.BLACK);
        public final IndicatorParamArray<Integer> black15=new IndicatorParamArray<>(-1, Color.BLACK);
        public final IndicatorParamArray<Integer> black16=new IndicatorParamArray<>(-1, Color.BLACK);
        public final IndicatorParamArray<Integer> red15=new IndicatorParamArray<>(-1, Color.RED);
        public final IndicatorParamArray<Integer> red16=new IndicatorParamArray<>(-1, Color.RED);
        public final IndicatorParamArray<Integer> red17=new IndicatorParamArray<>(-1, Color.RED);
        public final IndicatorParamArray<Integer> gray7=new IndicatorParamArray<>(-1, Color.GRAY);
        public final IndicatorParamArray<Integer> yellow3=new IndicatorParamArray<>(-1, Color.YELLOW);
        public final IndicatorParamArray<Integer> green15=new IndicatorParamArray<>(-1, Color.GREEN);
        public final IndicatorParamArray<Integer> black17=new IndicatorParamArray<>(-1, Color.BLACK);
        /**
         * Hex int literals in ARGB order with a leading FF, so these five are opaque without going
         * through Color.parseColor.
         */
        public final IndicatorParamArray<Integer> paletteColor1=new IndicatorParamArray<>(-1, 0xFF4271EE);
        public final IndicatorParamArray<Integer> paletteColor2=new IndicatorParamArray<>(-1, 0xFFAE4255);
        public final IndicatorParamArray<Integer> paletteColor3=new IndicatorParamArray<>(-1, 0xFF24AF5D);
        public final IndicatorParamArray<Integer> paletteColor4=new IndicatorParamArray<>(-1, 0xFF0B8851);
        public final IndicatorParamArray<Integer> paletteColor5=new IndicatorParamArray<>(-1, 0xFFDA3636);

        /**
         * The arrays use the raw IndicatorParamArray type, so elements read from them lose the
         * Integer type argument and need a cast to be read as colours.
         */
        public final IndicatorParamArray[] palette1={paletteColor1,paletteColor2,paletteColor3,paletteColor4,paletteColor5};
        /**
         * Six entries, in order black14, black15, black16, red15, red16, red17.
         */
        public final IndicatorParamArray[] palette2={black14, black15, black16, red15, red16, red17};
        /**
         * The same six entries as palette2, with gray4 put in front, for seven in all.
         */
        public final IndicatorParamArray[] palette3={gray4, black14, black15, black16, red15, red16, red17};
        /**
         * Four entries; gray4 is also the first entry of palette3, so both arrays refer to that
         * one object.
         */
        public final IndicatorParamArray[] palette4={gray4, gray7, yellow3, green15};

        /**
         * Colours of the indicator lines, in line order, and of the main-chart average lines.
         */
        public final IndicatorParamArray[] indicatorColor={paletteColor1,paletteColor2,paletteColor3,paletteColor4,paletteColor5};
        /**
         * Shares paletteColor2, paletteColor3 and paletteColor5 with palette1 and indicatorColor,
         * but begins with blue2 and orange instead of paletteColor1 and paletteColor4.
         */
        public final IndicatorParamArray[] paramArrays={blue2, orange, paletteColor2, paletteColor3, paletteColor5};
        /**
         * An alias to the primaryBlue object rather than a new entry, so both names always refer
         * to the same object.
         */
        public final IndicatorParamArray<Integer> mainParamArray=primaryBlue;

        // Roles of the chart's colours; the theme may replace their values.
        public final IndicatorParamArray<Integer> textColor=new IndicatorParamArray<>(-1, Color.parseColor("#4C5B67"));
        /**
         * Each role below is its own object even where its starting value matches another role or
         * a palette entry.
         */
        public final IndicatorParamArray<Integer> axisTextColor=new IndicatorParamArray<>(-1, Color.parseColor("#8A96A0"));
        public final IndicatorParamArray<Integer> gridLineColor=new IndicatorParamArray<>(-1, Color.parseColor("#ECECEC"));
        /**
         * Starts from the same grey as gridLineColor, borderColor and lightGray.
         */
        public final IndicatorParamArray<Integer> gridStyle=new IndicatorParamArray<>(-1, Color.parseColor("#ECECEC"));
        public final IndicatorParamArray<Integer> lineStyle=new IndicatorParamArray<>(-1, Color.parseColor("#0D76FF"));
        public final IndicatorParamArray<Integer> borderColor=new IndicatorParamArray<>(-1, Color.parseColor("#ECECEC"));
        public final IndicatorParamArray<Integer> highlightColor=new IndicatorParamArray<>(-1, Color.parseColor("#0D76FF"));
        public final IndicatorParamArray<Integer> crossColor=new IndicatorParamArray<>(-1, Color.parseColor("#4C5B67"));
        public final IndicatorParamArray<Integer> crossLineColor=new IndicatorParamArray<>(-1, Color.parseColor("#8A96A0"));
        /**
         * Alpha B3 (about 70% opaque) over the RGB of crossLineColor.
         */
        public final IndicatorParamArray<Integer> liteCrossColor=new IndicatorParamArray<>(-1, Color.parseColor("#B38A96A0"));
        public final IndicatorParamArray<Integer> primaryLine=new IndicatorParamArray<>(-1, Color.parseColor("#0D76FF"));
        public final IndicatorParamArray<Integer> secondaryLine=new IndicatorParamArray<>(-1, Color.parseColor("#F7A22A"));
        public final IndicatorParamArray<Integer> trendLineColor=new IndicatorParamArray<>(-1, Color.parseColor("#0D76FF"));
        public final IndicatorParamArray<Integer> averageLineColor=new IndicatorParamArray<>(-1, Color.parseColor("#F7A22A"));
        /**
         * This entry and gradientEndColor share primaryBlue's RGB, with alpha 33 (about 20%) and
         * 00 (fully transparent).
         */
        public final IndicatorParamArray<Integer> gradientStartColor=new IndicatorParamArray<>(-1, Color.parseColor("#330D76FF"));
        public final IndicatorParamArray<Integer> gradientEndColor=new IndicatorParamArray<>(-1, Color.parseColor("#000D76FF"));
        public final IndicatorParamArray<Integer> circleNormalColor=new IndicatorParamArray<>(-1, Color.parseColor("#0D76FF"));
        public final IndicatorParamArray<Integer> circleColor=new IndicatorParamArray<>(-1, Color.parseColor("#0D76FF"));
        /**
         * Alpha 40 is 64 of 255, about 25% opaque, over the RGB of circleColor.
         */
        public final IndicatorParamArray<Integer> circleHaloColor=new IndicatorParamArray<>(-1, Color.parseColor("#400D76FF"));
        // The cross's circles: on the price (primary) and on the average line (secondary).
        public final IndicatorParamArray<Integer> primaryCircleColor=new IndicatorParamArray<>(-1, Color.parseColor("#0D76FF"));
        /**
         * Starts from the same orange as averageLineColor and secondaryLine.
         */
        public final IndicatorParamArray<Integer> secondaryCircleColor=new IndicatorParamArray<>(-1, Color.parseColor("#F7A22A"));
        public final IndicatorParamArray<Integer> tradeMarkerColor=new IndicatorParamArray<>(-1, Color.parseColor("#F7A22A"));
        public final IndicatorParamArray<Integer> tradeNormalColor=new IndicatorParamArray<>(-1, Color.parseColor("#8A96A0"));
        public final IndicatorParamArray<Integer> markerColor=new IndicatorParamArray<>(-1, Color.parseColor("#F7A22A"));
        /**
         * Alpha 1A, about 10% opaque, over markerColor's orange.
         */
        public final IndicatorParamArray<Integer> markerBackgroundColor=new IndicatorParamArray<>(-1, Color.parseColor("#1AF7A22A"));
        public final IndicatorParamArray<Integer> bidAskColor=new IndicatorParamArray<>(-1, Color.parseColor("#8A96A0"));
        /**
         * Alpha 1A over primaryBlue's RGB.
         */
        public final IndicatorParamArray<Integer> rangeBgColorLine=new IndicatorParamArray<>(-1, Color.parseColor("#1A0D76FF"));
        public final IndicatorParamArray<Integer> indicatorTitleColor=new IndicatorParamArray<>(-1, Color.parseColor("#4C5B67"));
        public final IndicatorParamArray<Integer> selectedIndex=new IndicatorParamArray<>(-1, Color.parseColor("#0D76FF"));
        public final IndicatorParamArray<Integer> volumeColor=new IndicatorParamArray<>(-1, Color.parseColor("#8A96A0"));
        /**
         * positiveColor and upTextColor start from green14's value; negativeColor and
         * downTextColor from red12's.
         */
        public final IndicatorParamArray<Integer> positiveColor=new IndicatorParamArray<>(-1, Color.parseColor("#3FC172"));
        public final IndicatorParamArray<Integer> negativeColor=new IndicatorParamArray<>(-1, Color.parseColor("#FD4C5F"));
        public final IndicatorParamArray<Integer> upTextColor=new IndicatorParamArray<>(-1, Color.parseColor("#3FC172"));
        public final IndicatorParamArray<Integer> downTextColor=new IndicatorParamArray<>(-1, Color.parseColor("#FD4C5F"));
        public final IndicatorParamArray<Integer> profitLineColor=new IndicatorParamArray<>(-1, Color.parseColor("#0D76FF"));
        public final IndicatorParamArray<Integer> indexLineColor=new IndicatorParamArray<>(-1, Color.parseColor("#F7A22A"));
        /**
         * The three fill entries keep one RGB and step the alpha down: 33, then 1A, then 00.
         */
        public final IndicatorParamArray<Integer> profitFillStartColor=new IndicatorParamArray<>(-1, Color.parseColor("#330D76FF"));
        public final IndicatorParamArray<Integer> profitFillMiddleColor=new IndicatorParamArray<>(-1, Color.parseColor("#1A0D76FF"));
        public final IndicatorParamArray<Integer> profitFillEndColor=new IndicatorParamArray<>(-1, Color.parseColor("#000D76FF"));
    }

    /**
     * 标签文本
     */
    public static class LabelText {
        /**
         * Defaults mix English and Chinese text.
         */
        public final IndicatorParamArray<String> noneText=new IndicatorParamArray<>(-1, "None");
        public final IndicatorParamArray<String> nbboDelayText=new IndicatorParamArray<>(-1, "NBBO Delay");
        public final IndicatorParamArray<String> pendingLossText=new IndicatorParamArray<>(-1, "预计亏损:");
        public final IndicatorParamArray<String> pendingProfitText=new IndicatorParamArray<>(-1, "预计盈利:");
        public final IndicatorParamArray<String> buyText=new IndicatorParamArray<>(-1, "Buy");
        public final IndicatorParamArray<String> sellText=new IndicatorParamArray<>(-1, "Sell");
        public final IndicatorParamArray<String> addIndicatorText=new IndicatorParamArray<>(-1, "Add Indicator");
        public final IndicatorParamArray<String> addSubChartText=new IndicatorParamArray<>(-1, "添加副图");
        public final IndicatorParamArray<String> priceText=new IndicatorParamArray<>(-1, "Price");
        public final IndicatorParamArray<String> avgText=new IndicatorParamArray<>(-1, "Avg:");
        public final IndicatorParamArray<String> riseText=new IndicatorParamArray<>(-1, "Rise:");
        public final IndicatorParamArray<String> volText=new IndicatorParamArray<>(-1, "Vol:");
        /**
         * volumeText and volumeLabel start from the same "Vol:" as volText, but initLabels reads
         * only volText.
         */
        public final IndicatorParamArray<String> volumeText=new IndicatorParamArray<>(-1, "Vol:");
        public final IndicatorParamArray<String> lotsText = new IndicatorParamArray<>(-1, "Lots");
        public final IndicatorParamArray<String> priceLabel=new IndicatorParamArray<>(-1, "Price:");
        public final IndicatorParamArray<String> changeRatioLabel=new IndicatorParamArray<>(-1, "Chg:");
        public final IndicatorParamArray<String> avgPriceLabel=new IndicatorParamArray<>(-1, "Avg:");
        public final IndicatorParamArray<String> volumeLabel=new IndicatorParamArray<>(-1, "Vol:");
        public final IndicatorParamArray<String> leftText=new IndicatorParamArray<>(-1, "Buy");
        public final IndicatorParamArray<String> rightText=new IndicatorParamArray<>(-1, "Sell");
        /**
         * Two dashes, used as the default text for a missing value.
         */
        public final IndicatorParamArray<String> emptyText=new IndicatorParamArray<>(-1, "--");
        /**
         * A bare "%s" pattern, which String.format turns into its argument unchanged.
         */
        public final IndicatorParamArray<String> labelText=new IndicatorParamArray<>(-1, "%s");
        public final IndicatorParamArray<String> stopLabel=new IndicatorParamArray<>(-1, "Stop:");
        public final IndicatorParamArray<String> limitLabel=new IndicatorParamArray<>(-1, "Limit:");
        /**
         * The first label is a title with no placeholder; each of the other five takes one value
         * through %s.
         */
        public final String[] indicatorLabels={
                "IC",
                "Conversion:%s",
                "Base:%s",
                "Lagging:%s",
                "LeadingA:%s",
                "LeadingB:%s",
        };
        /**
         * Until initLabels runs this uses %S, which String.format upper-cases; initLabels replaces
         * it with a lower-case %s pattern.
         */
        public String volumeFormat="Vol:%S";
        /**
         * Same %S case as volumeFormat, with the lots suffix after the value.
         */
        public String volumeLotsFormat="Vol:%SLots";
        /**
         * initLabels leaves this pattern unchanged.
         */
        public String maxVolumeFormat="最大成交量:%s";

        /**
         * Rebuilds the two volume patterns from the current label values: with the defaults,
         * "Vol:" + "%s" gives "Vol:%s", and "Vol:" + "%s" + "Lots" gives "Vol:%sLots". A null
         * volText.value makes the StringBuilder constructor throw NullPointerException, while a
         * null lotsText.value is appended as the text "null".
         */
        public void initLabels(){
            volumeFormat=new StringBuilder(volText.value).append("%s").toString();
            volumeLotsFormat=new StringBuilder(volText.value).append("%s").append(lotsText.value).toString();
        }
    }

    /**
     * 下标
     */
    public static class IndexSet {
        /**
         * Every slot is an int field with no initialiser, so each starts at 0 and points at index
         * 0 until set.
         */
        public int open;
        public int high;
        public int low;
        public int close;
        public int volume;
        public int turnover;
        public int average;

        /**
         * Slots for the moving averages, one per length named in the field.
         */
        public int ma5;
        public int ma10;
        public int ma20;
        public int ma30;
        public int ma60;
        public int ma120;
        public int ma250;

        /**
         * Slots for a three-line band: upper, middle and lower.
         */
        public int upper;
        public int middle;
        public int lower;

        /**
         * Slots for the k, d and j lines.
         */
        public int k;
        public int d;
        public int j;

        public int dif;
    }

    /**
     * 布局/轴/网格样式
     */
    public static class GridStyle {
        /**
         * Defaults are plain Android colour constants and raw numbers, not IndicatorParamArray
         * entries, so they can be reassigned directly.
         */
        public int textColor = Color.BLACK;
        public float rowHeight = 48f;
        public int gridColor = Color.GRAY;
        /**
         * This ratio and highlightRatio are fractions: 0.05 and 0.15.
         */
        public float gridWidthRatio = 0.05f;
        public int highlightColor = Color.BLUE;
        public float highlightRatio = 0.15f;
        public float labelTextSize = 12f;
        public int backgroundColor = Color.WHITE;
        public int axisColor = Color.BLACK;
        public int axisLabelColor = Color.GRAY;
        public int upColor = Color.BLACK;
        public int downColor = Color.BLUE;
        public float titleSize = 18f;
        public float headerSize = 24f;
        /**
         * All four paddings start at 0 and are ints, unlike the float sizes above.
         */
        public int paddingLeft = 0;
        public int paddingTop = 0;
        public int paddingRight = 0;
        public int paddingBottom = 0;
        public int strokeWidth = 2;
    }

    /**
     * 图表尺寸设置
     */
    public static class ChartMetrics {
        /**
         * Some defaults are raw numbers, and others are the result of ChartUtils.dpToPx or
         * ChartUtils.strokeDpToPx evaluated once when the object is created.
         */
        public float pointRadius=36f;
        public float labelSpacing=10f;
        public float titleHeight=11f;
        public float headerHeight=11f;
        public float topPadding=3f;
        public float bottomPadding=3f;
        public float leftPadding=3f;
        public float minOffset=0f;
        public float lineSpacing=2f;
        public float markerSize=6f;
        public int pointCount=4;
        public int lineCount=5;
        public int columnCount=2;
        public float barWidth=4f;
        /**
         * This and the dpToPx fields below are computed in the initialiser, so ChartUtils must be
         * able to give results at the moment a ChartMetrics is constructed.
         */
        public float minPointSpacing= ChartUtils.dpToPx(28f);
        public float pointGap=ChartUtils.dpToPx(4f);
        public float cellSpacing=3f;
        public float lineWidth= ChartUtils.dpToPx(1.5f);
        /**
         * Goes through strokeDpToPx rather than dpToPx, as gridStrokeWidth does.
         */
        public float axisStrokeWidth=ChartUtils.strokeDpToPx(1f);
        /** Width of the line framing a chart, in dp. */
        public float borderWidth=0.5f;
        public float gridStrokeWidth=ChartUtils.strokeDpToPx(1f);
        /**
         * Grid drawing starts switched off.
         */
        public boolean showGrid=false;
        public float offsetX=0;
        public float lineStrokeWidth = 2f;
        public float shadowRadius=ChartUtils.dpToPx(0.3f);
        public float minDistance=ChartUtils.dpToPx(10f);
        public float textSize=ChartUtils.dpToPx(10f);
        public float axisLabelOffset=ChartUtils.dpToPx(4f);
        public float pointSize=3f;
        public float radius=ChartUtils.dpToPx(4f);
        public float rightPadding=3f;
        /**
         * Starts at 0.
         */
        public int positionArrowNum=0;
        public boolean showLabels=true;
        /** Background of the chart: a colour, or a colour resource id (see ChartUtils.resolveColor). */
        public int bgColor=Color.WHITE;
        /** 字体 */
        public Typeface typeface=null;
        /**
         * Starts false; only setInitialized writes it.
         */
        private boolean initialized=false;

        /** 设置是否已初始化 */
        public void setInitialized(boolean initialized){
            this.initialized = initialized;
        }
    }

    /**
     * 色彩集合
     */
    public static class ColorTriple {
        private boolean locked=false;
        // 主色彩
        public final IndicatorParamArray<Integer> primary=new IndicatorParamArray<>(Color.WHITE,Color.BLACK);
        // 二次色彩
        public final IndicatorParamArray<Integer> secondary=new IndicatorParamArray<>(Color.WHITE,Color.GREEN);
        // 三次色彩
        public final IndicatorParamArray<Integer> tertiary=new IndicatorParamArray<>(Color.WHITE,Color.BLUE);
        /**
         * Holds the same three objects in order: index 0 primary, 1 secondary, 2 tertiary. These
         * entries pass two colours to the IndicatorParamArray constructor, Color.WHITE first,
         * where the palette entries pass -1.
         */
        public final IndicatorParamArray[] allColors={primary,secondary,tertiary};
    }

    /**
     * 序列样式
     */
    public static class SeriesStyle {
        /**
         * Fields without an initialiser start at Java defaults: 0 for numbers, which as an ARGB
         * colour is fully transparent black, null for label and dashEffect, and false for enabled.
         */
        public int id;
        public String label;
        public int color;
        public int lineColor;
        public float labelWidth;
        public float radius;
        public float width;
        /**
         * Kept private so that setValue can keep labelWidth in step with it.
         */
        private float value;
        public DashPathEffect dashEffect;
        public boolean enabled;
        public float spacing;
        public float offset;
        public int textColor;

        /**
         * Only id and label are set; every other field keeps its default until assigned.
         */
        public SeriesStyle(int id, String label) {
            this.id = id;
            this.label = label;
        }

        /**
         * label stays null, so getLabel returns null until a label is assigned.
         */
        public SeriesStyle(int id) {
            this.id = id;
        }

        /**
         * labelWidth is value plus ChartUtils.dpToPx(2f); for a value of 30, it is 30 plus that
         * result. Assigning labelWidth directly afterwards breaks this link until setValue is
         * called again.
         */
        public void setValue(float value) {
            this.value = value;
            this.labelWidth = value +ChartUtils.dpToPx(2f);
        }

        public float getValue() {
            return value;
        }

        /**
         * The base version ignores type and returns the public label field.
         */
        public String getLabel(int type){
            return label;
        }
    }

    /**
     * 双模样式
     */
    public static class DualLabelStyle extends SeriesStyle{
        /** 默认文本 */
        private String label0;
        /** 替换文本 */
        private String label1;
        /**
         * label reaches the parent's label field through super and is also copied into label0, so
         * later changes to the public label field do not change what getLabel returns here.
         */
        public DualLabelStyle(int id,String label,String label1) {
            super(id, label);
            this.label0 = label;
            this.label1=label1;
        }

        @Override
        public String getLabel(int type){
            // Only type 1 chooses the replacement text; 0, -1 or any other value give label0.
            if(type==1){
                return label1;
            }
            return label0;
        }
    }

    /**
     * Grid style of the guide lines; the same fields as GridStyle.
     */
    public static class GuideLineStyle extends GridStyle {
    }

    /**
     * Indicator shown in a sub chart when none is chosen.
     */
    public static class StyleConfig {
        /**
         * Held as an IndicatorParamArray built from -1, like the palette entries.
         */
        public final IndicatorParamArray<Integer> defaultIndicatorType=new IndicatorParamArray<>(-1, 5000);
    }

    /**
     * The live trend point is drawn on intraday time-share charts.
     */
    public static boolean isTrendSupported(int period) {
        // The result comes entirely from PeriodTypeUtils.isTimeSharing; with no import, that class
        // resolves within this same package.
        return PeriodTypeUtils.isTimeSharing(period);
    }
}
