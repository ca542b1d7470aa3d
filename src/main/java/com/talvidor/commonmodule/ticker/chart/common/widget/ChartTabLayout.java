/*
 * Binds a MagicIndicator to a ChartTabWeightNavigator and fills it with tab title views through
 * three adapter builders: a mixed row with up to two special tabs, a plain stock row, and an
 * italic row with a triangular indicator. Style flags such as lite, condensed, pad mode, spacing,
 * bold and text size are plain fields, read only when the adapter creates title views, so changes
 * show only in views built afterwards. Each tab click calls the optional click listener and then
 * drives the navigator to that index directly, as selectTab2 does.
 */
package com.talvidor.commonmodule.ticker.chart.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.common.widget.minute.MinuteTitleView;
import com.talvidor.commonmodule.ticker.chart.common.widget.oneDay.MoreOneDayTitleView;
import com.talvidor.core.common.views.tablayout.StocksTabTitleView;
import com.talvidor.core.common.views.tablayout.TabLayoutBinder;
import com.talvidor.core.common.views.tablayout.WbTriangularPagerIndicator;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ChartTabLayout extends TabLayoutBinder {

    /**
     * The same object as the inherited navigator field, kept with its own type so that weight
     * mode, the special indexes and direct selection can be reached.
     */
    private ChartTabWeightNavigator navigator2;
    /**
     * Horizontal padding in pixels for stock-style tabs; it is 0 unless weight mode or
     * setTabPadding sets it, and it is applied only in weight mode.
     */
    private int tabPadding = 0;
    private boolean fitToContent = true;
    private boolean liteMode = false;
    private boolean wideSpacing;
    private boolean condensedMode = false;
    private boolean customTextSizeFlag=false;
    /**
     * A dimension resource id for the title text; 0 means the td04 dimension is used.
     */
    private int textSizeRes;
    private boolean padMode;
    /**
     * When non-null, this replaces the default line indicator in the mixed and stock rows, but not
     * in the italic row.
     */
    private IPagerIndicator customIndicator;
    private boolean boldSelected = true;
    private boolean showIndicator = true;
    private boolean showDivider;

    public ChartTabLayout(MagicIndicator index, boolean weightModel) {
        super(index, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.navigator2 = new ChartTabWeightNavigator(indicator.getContext());
        this.navigator2.setReselectWhenLayout(false);
        // Swaps the base navigator for the weight navigator, so inherited code and this class
        // drive the same instance.
        navigator = navigator2;
        indicator.setNavigator(navigator2);
        if (weightModel) {
            // The 8dp padding is applied only in bindStockTabStyle, and only when
            // the navigator is in weight mode.
            this.tabPadding = UIUtil.dip2px(indicator.getContext(), 8d);
            this.navigator2.setUseWeightTab(true);
        } else {
            index.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setPadMode(boolean padMode) {
        this.padMode = padMode;
    }

    public void setLiteAndCondensed(boolean liteMode, boolean condensedMode) {
        this.liteMode = liteMode;
        this.condensedMode = condensedMode;
    }

    public ChartTabWeightNavigator getNavigator() {
        return navigator2;
    }

    public void setWideSpacing(boolean wideSpacing) {
        this.wideSpacing = wideSpacing;
    }

    public void setTitles(String[] tabArray, final int specialIndex) {
        setTitlesWithSpecials(tabArray, specialIndex, -1);
    }

    /**
     * Index specialIndex1 gets a minute tab, specialIndex2 a one-day tab, and every other index a
     * plain indicator tab. An index of -1 matches no tab, so setTitles yields at most one special
     * tab. The indexes also go to the navigator, which bounds the indicator through
     * applyWeightBounds for those tabs.
     */
    public void setTitlesWithSpecials(String[] tabArray, final int specialIndex1, final int specialIndex2) {
        navigator2.setSpecialIndex(specialIndex1, specialIndex2);

        navigator2.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabArray.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                if (specialIndex1 == index) {
                    // Inflated with no parent, so the navigator supplies the layout params when it
                    // adds the view.
                    MinuteTitleView minuteTitleView = (MinuteTitleView) LayoutInflater.from(context).inflate(R.layout.ticker_minute_tab, null);
                    minuteTitleView.setLiteMode(liteMode);
                    minuteTitleView.updateMinimumWidth();
                    bindTabStyle(context, index, minuteTitleView.tabTitleView, minuteTitleView);
                    minuteTitleView.tabTitleView.setPadModel(padMode);
                    minuteTitleView.tabTitleView.setLiteMode(liteMode);
                    if (liteMode) {
                        // Lite sizes: condensed gives 14dp text and 10dp padding, and otherwise
                        // 12dp text and 6dp padding, while the first padding value stays 4dp.
                        minuteTitleView.setTabTextSize(condensedMode ? 14f : 12f);
                        minuteTitleView.setTabPadding(context,DensityUtils.dpToPx(context, 4f), DensityUtils.dpToPx(context, condensedMode ? 10f : 6f));
                    }
                    minuteTitleView.tabTitleView.setIsMoreModel(true);
                    return minuteTitleView;
                } else if (specialIndex2 == index) {
                    MoreOneDayTitleView moreOneDayTitleView = (MoreOneDayTitleView) LayoutInflater.from(context).inflate(R.layout.ticker_one_day_tab, null);
                    bindTabStyle(context, index, moreOneDayTitleView.titleView, moreOneDayTitleView);
                    moreOneDayTitleView.titleView.setIsMoreModel(true);
                    moreOneDayTitleView.titleView.setPadModel(padMode);
                    moreOneDayTitleView.titleView.setLiteMode(liteMode);
                    if (liteMode) {
                        moreOneDayTitleView.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, condensedMode ? 14f : 12f);
                        // Lite padding: condensed is 10dp left and right with 3dp top and bottom,
                        // and otherwise 6dp and 4dp.
                        moreOneDayTitleView.backgroundView.setPadding(DensityUtils.dpToPx(context, condensedMode ? 10f : 6f), DensityUtils.dpToPx(context, condensedMode ? 3f : 4f), DensityUtils.dpToPx(context, condensedMode ? 10f : 6f), DensityUtils.dpToPx(context, condensedMode ? 3f : 4f));
                    }
                    moreOneDayTitleView.updateMinimumWidth();
                    return moreOneDayTitleView;
                } else {
                    ChartTabIndicatorLayout simplePagerTitleView = new ChartTabIndicatorLayout(context);
                    simplePagerTitleView.setLiteMode(liteMode);
                    simplePagerTitleView.getTitleView().setNormalColorAttr(com.talvidor.resource.R.attr.zx001);
                    simplePagerTitleView.getTitleView().setText(tabArray[index]);
                    simplePagerTitleView.getTitleView().setEnableTextSizeChange(true);
                    // This call may set tabPadding in weight mode, but the setPadding calls below
                    // replace it for every plain tab.
                    bindStockTabStyle(context, index, simplePagerTitleView.getTitleView(), simplePagerTitleView.getTitleView());
                    simplePagerTitleView.getTitleView().setPadModel(padMode);
                    simplePagerTitleView.getTitleView().setLiteMode(liteMode);
                    simplePagerTitleView.getTitleView().setSelectedBold(boldSelected);
                    // Titles of up to two characters get 5dp side padding and longer ones 3dp,
                    // while wideSpacing makes both 8dp; for example, a two-character title with
                    // wideSpacing off gets 5dp on each side.
                    if (tabArray[index].length() <= 2) {
                        simplePagerTitleView.getTitleView().setPadding(DensityUtils.dpToPx(context, wideSpacing ? 8f : 5f), 0, DensityUtils.dpToPx(context, wideSpacing ? 8f : 5f), 0);
                    } else {
                        simplePagerTitleView.getTitleView().setPadding(DensityUtils.dpToPx(context, wideSpacing ? 8f : 3f), 0, DensityUtils.dpToPx(context, wideSpacing ? 8f : 3f), 0);
                    }
                    // Lite mode overrides the padding just set, using the same condensed and
                    // normal values as the special tabs, and sets the zx002 text color.
                    if (liteMode) {
                        simplePagerTitleView.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, condensedMode ? 14f : 12f);
                        simplePagerTitleView.getTitleView().setPadding(DensityUtils.dpToPx(context, condensedMode ? 10f : 6f), DensityUtils.dpToPx(context, condensedMode ? 3f : 4f), DensityUtils.dpToPx(context, condensedMode ? 10f : 6f), DensityUtils.dpToPx(context, condensedMode ? 3f : 4f));
                        simplePagerTitleView.getTitleView().setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002));
                    }
                    return simplePagerTitleView;
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Pad mode or a hidden indicator returns null, so the row gets no indicator.
                if (padMode || !showIndicator) {
                    return null;
                }

                if (customIndicator != null) {
                    return customIndicator;
                } else {
                    return createDefaultLineIndicator(context, 1.5f);
                }
            }
        });
        // The adapter rebuilds the title row, so the divider setting is applied to the new row.
        LinearLayout titleContainer = navigator2.getTitleContainer();
        // getTitleContainer can be null when the row hasn't been built; in that case the divider
        // flag is not applied here.
        if (titleContainer != null) {
            titleContainer.setShowDividers(showDivider ? LinearLayout.SHOW_DIVIDER_MIDDLE : LinearLayout.SHOW_DIVIDER_NONE);
        }
    }

    /**
     * Whether the selected plain tab's title is drawn bold (the default).
     */
    public void setBoldSelected(boolean boldSelected) {
        this.boldSelected = boldSelected;
    }

    /**
     * Dividers between the tabs of the title row, drawn with the row's divider drawable.
     */
    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /**
     * false hides the line under the selected tab, as pad mode does.
     */
    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    /**
     * Spreads the tabs over the whole row: the navigator's weight mode puts equal spacers between
     * them.
     */
    public void setEqualWidth(boolean equalWidth) {
        navigator2.setUseWeightTab(equalWidth);
    }


    /**
     * 股票tab的样式
     *
     * @param tabArray 配置tab名称
     */
    public void setStockTitles(final String[] tabArray) {
        // Every tab is a stock title view, and setSpecialIndex is not called, so special indexes
        // left by an earlier setTitles call stay in the navigator.
        navigator2.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabArray.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                StocksTabTitleView simplePagerTitleView = new StocksTabTitleView(context);
                simplePagerTitleView.setPadModel(padMode);
                simplePagerTitleView.setLiteMode(liteMode);
                simplePagerTitleView.setNormalColorAttr(com.talvidor.resource.R.attr.nc301);
                // Pad mode replaces the nc301 normal color with nc311.
                if (padMode) {
                    simplePagerTitleView.setNormalColorAttr(com.talvidor.resource.R.attr.nc311);
                }
                simplePagerTitleView.setText(tabArray[index]);
                bindStockTabStyle(context, index, simplePagerTitleView, simplePagerTitleView);
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                if (padMode || !showIndicator) {
                    return null;
                }

                if (customIndicator != null) {
                    return customIndicator;
                } else {
                    return createLineIndicator(context, UIUtil.dip2px(context, 4), 1.5f);
                }
            }
        });
    }

    /**
     * 倾斜字体的样式
     *
     * @param tabArray 配置tab名称
     */
    public void setItalicTitles(final String[] tabArray) {
        // Both title colors are nc301, so color doesn't mark the selected tab. The triangular
        // indicator is always returned, whatever pad mode, showIndicator or customIndicator say.
        navigator2.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabArray.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                StocksTabTitleView simplePagerTitleView = new StocksTabTitleView(context);
                simplePagerTitleView.setPadModel(padMode);
                simplePagerTitleView.setLiteMode(liteMode);
                simplePagerTitleView.setNormalColorAttr(com.talvidor.resource.R.attr.nc301);
                simplePagerTitleView.setSelectedColorAttr(com.talvidor.resource.R.attr.nc301);
                // Zero padding here, though bindStockTabStyle still applies tabPadding in weight
                // mode.
                simplePagerTitleView.setPadding(0, 0, 0, 0);
                simplePagerTitleView.setiTaliType(true);

                simplePagerTitleView.setText(" " + tabArray[index] + " ");
                bindStockTabStyle(context, index, simplePagerTitleView, simplePagerTitleView);
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WbTriangularPagerIndicator indicator = new WbTriangularPagerIndicator(context);
                indicator.setLineColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609));
                indicator.setLineHeight(0);
                return indicator;
            }
        });
    }

    /**
     * Styling for the two special tab kinds. Unlike bindStockTabStyle, it sets the zx001 normal
     * color and always clears padding. The click listener goes on outView, the wrapper, not on the
     * inner title.
     */
    private void bindTabStyle(final Context context, final int position, StocksTabTitleView simplePagerTitleView
            , View outView) {
        simplePagerTitleView.setFitSetting(fitToContent);
        simplePagerTitleView.setNormalColorAttr(com.talvidor.resource.R.attr.zx001);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension, since getDimension
        // returns pixels.
        if (textSizeRes != 0) {
            if(customTextSizeFlag){
                simplePagerTitleView.setTextSizeDirect(0, context.getResources().getDimension(textSizeRes));
            }else {
                simplePagerTitleView.setTextSize(0, context.getResources().getDimension(textSizeRes));
            }
        } else {
            simplePagerTitleView.setTextSize(0, context.getResources().getDimension(com.talvidor.resource.R.dimen.td04));
        }
        // The inherited autoSwitch flag decides all caps.
        simplePagerTitleView.setAllCaps(autoSwitch);
        simplePagerTitleView.setPadding(0, 0, 0, 0);

        // 使用户可以在这里拿到view对象
        if (tabCreateListener != null) {
            tabCreateListener.onCreateTab(outView, position);
        }
        // The click listener runs first. The navigator is then scrolled to the tab with a zero
        // offset and marked selected, so selection follows the click without any page callback.
        outView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onClick(v);
                }
                navigator2.onPageScrolled(position, 0, 0);
                navigator2.onPageSelected(position);
            }
        });
    }

    /**
     * Takes a resource id, not a size; 0 restores the td04 default.
     */
    public void setTextSizeRes(int textSize){
        this.textSizeRes = textSize;
    }

    /**
     * Styling for plain stock tabs. It shares the text-size and click handling of bindTabStyle,
     * but changes padding only in weight mode and sets no normal color.
     */
    private void bindStockTabStyle(final Context context, final int position, StocksTabTitleView simplePagerTitleView
            , View outView) {
        simplePagerTitleView.setFitSetting(fitToContent);
        if (textSizeRes != 0) {
            if (customTextSizeFlag){
                simplePagerTitleView.setTextSizeDirect(0, context.getResources().getDimension(textSizeRes));
            }
            else {
                simplePagerTitleView.setTextSize(0, context.getResources().getDimension(textSizeRes));
            }
        } else {
            simplePagerTitleView.setTextSize(0, context.getResources().getDimension(com.talvidor.resource.R.dimen.td04));
        }
        simplePagerTitleView.setAllCaps(autoSwitch);
        // Padding is applied only in the navigator's weight mode; otherwise
        // existing padding stays.
        if(navigator2.useWeightTab){
            simplePagerTitleView.setPadding(tabPadding, 0, tabPadding, 0);
        }

        // 使用户可以在这里拿到view对象
        if (tabCreateListener != null) {
            tabCreateListener.onCreateTab(outView, position);
        }
        outView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onClick(v);
                }
                navigator2.onPageScrolled(position, 0, 0);
                navigator2.onPageSelected(position);
            }
        });

    }


    /**
     * Selects the index the way a click does, but without calling the click listener.
     */
    public void selectTab2(int index) {
        navigator2.onPageScrolled(index, 0, 0);
        navigator2.onPageSelected(index);
    }


    /**
     * Takes a dimension resource id: the left and right padding of the stock tabs.
     */
    public void setTabPadding(int paddingRes) {
        // Overrides the 8dp constructor default; it is read when tabs are next bound.
        this.tabPadding = indicator.getResources().getDimensionPixelSize(paddingRes);
    }

    public void setFitToContent(boolean fitToContent) {
        this.fitToContent = fitToContent;
    }

    /**
     * When true, text size goes through setTextSizeDirect instead of setTextSize; it matters only if
     * textSizeRes is set.
     */
    public void setCustomTextSize(boolean customTextSize) {
        this.customTextSizeFlag = customTextSize;
    }


}
