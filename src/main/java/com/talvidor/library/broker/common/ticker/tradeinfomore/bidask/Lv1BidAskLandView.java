/*
 * Shows a landscape level-1 bid/ask panel that can swap between a normal bid/ask view and a BBO
 * view. onFinishInflate finds both panels and the level switch. The switch has two options: index
 * 0 selects the normal view and index 1 selects BBO. The chosen index is kept in AppSettings under
 * "bbo_default_tag" and is read back each time visibility is decided. Quotes arrive through
 * setData, where non-push quotes decide whether the switch is offered at all and push quotes carry
 * BBO lists into bboView. In exchange mode the rows get a fixed landscape layout, and
 * autoResizeText picks one shared text size that fits both the bid and ask rows.
 */
package com.talvidor.library.broker.common.ticker.tradeinfomore.bidask;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.overlay.SimpleListPopup;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.commonmodule.views.adapter.ItemClickListener;
import com.talvidor.commonmodule.views.depth.DepthModel;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.detail.bbo.BboBidAskView;
import com.talvidor.ticker.detail.bidask.BidAskSnapshot;

import java.util.ArrayList;

public class Lv1BidAskLandView extends BaseLv1BidAskView {
    private final String logTag = "Lv1BidAskLandView";

    /**
     * BBO panel, shown in place of normalBidAskView when BBO is both offered and chosen.
     */
    protected BboBidAskView bboView;

    private TalvidorTextView bidExchangeTitle;

    private TalvidorTextView askExchangeTitle;

    /** normal 盘口服用 */
    private View normalBidAskView;

    protected View nbboSwitchContainer;

    protected TextView nbboSwitchLevel;

    /**
     * Labels for the level switch: position 0 means the normal view and position 1 means BBO,
     * matching switchBboLevel and getBboDefault.
     */
    protected ArrayList<String> levelOptions = new ArrayList<>();

    private TextView nbboTagView;

    public Lv1BidAskLandView(Context context) {
        super(context);
    }

    public Lv1BidAskLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Lv1BidAskLandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return com.talvidor.commonmodule.R.layout.layout_ask_bid_v2;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bboView = findViewById(com.talvidor.commonmodule.R.id.bbo_bid_ask);
        normalBidAskView = findViewById(com.talvidor.commonmodule.R.id.normal_bidask);
        // The first label added becomes the normal option and the second the BBO option; adding
        // them in the other order would invert what each popup choice does.
        levelOptions.add(getResources().getString(com.talvidor.library.trade.R.string.MMP_210706_1001));
        levelOptions.add(getResources().getString(com.talvidor.library.trade.R.string.MMP_210706_1002));
        nbboSwitchContainer = findViewById(com.talvidor.library.trade.R.id.nbbo_switch_contain);
        nbboSwitchContainer.setOnClickListener(v -> {
            // Preselects the saved choice: 1 if BBO is the saved default, else 0.
            showLevelPopup(v, getBboDefault() ? 1 :0);
        });
        nbboSwitchLevel = findViewById(com.talvidor.library.trade.R.id.nbbo_switch_level);
        nbboSwitchLevel.setText(levelOptions.get(getBboDefault() ? 1 :0));
    }

    /**
     * In NBBO mode the switch and BBO panel are hidden. Otherwise the switch is offered only for
     * exchanges ColorUtils reports as BBO exchanges, and for any other exchange nothing changes,
     * so the previous visibility stays.
     */
    public void updateBboVisibility(String exchangeId, boolean isNbbo) {
        if (isNbbo) {
            updateNbboVisibility(false);
            return;
        }
        if (ColorUtils.isBboExchange(exchangeId)) {
            updateNbboVisibility(true);
        }
    }

    @Override
    public void setExchangeData(TickerBase tickerBase, boolean isNbbo) {
        super.setExchangeData(tickerBase, isNbbo);
        // Visibility is recomputed from the new ticker's exchange code each time exchange data is
        // set.
        updateBboVisibility(tickerBase.getExchangeCode(), isNbbo);
    }

    @Override
    public void setItemClickListener(PriceClickListener l) {
        // Also hands the listener to the BBO panel, so price taps there reach the same listener as
        // the normal rows; this is skipped when the layout has no BBO panel.
        super.setItemClickListener(l);
        if (bboView != null) {
            bboView.setPriceClickListener(l);
        }
    }

    /**
     * Pops up the two level options under the anchor, and a null anchor shows nothing. Picking an
     * item calls switchBboLevel with its position.
     */
    public void showLevelPopup(View v, int defIndex) {
        if (v == null) {
            return;
        }
        SimpleListPopup<String> simpleListPopup = new SimpleListPopup<String>(getContext()) {
            @Override
            protected int getLayoutRes() {
                return com.talvidor.commonmodule.R.layout.item_talvidor_popup_base_simple_layout_12;
            }
        };
        simpleListPopup.setItems(levelOptions,defIndex).setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                onItemSelected(view,position,(String) item);
            }

            public void onItemSelected(View view, int position, String item) {
                switchBboLevel(position);
            }
        });
        simpleListPopup.setWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd80));
        // Both offsets are negative, so the popup is shifted left by dd30 and up by dd25 from its
        // usual drop-down spot under the anchor.
        simpleListPopup.showAsDropDown(v,  -getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd30),-getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd25));

    }

    /**
     * Saves the choice first, so later calls to updateNbboVisibility, which read the preference,
     * agree with what is shown now. Position 1 shows BBO and hides the normal view; any other
     * position does the reverse.
     */
    private void switchBboLevel(int currentLevel) {
        saveBboDefault(currentLevel == 1);
        nbboSwitchLevel.setText(levelOptions.get(currentLevel));
        if (currentLevel == 1) {
            bboView.setVisibility(VISIBLE);
            normalBidAskView.setVisibility(GONE);
        } else {
            bboView.setVisibility(GONE);
            normalBidAskView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void initRatioViews() {
        // nbboTagView and the two exchange titles are found here, and setIsNbbo, applyLandLayout
        // and autoResizeText dereference them, so this must run before those.
        nbboTagView = findViewById(com.talvidor.library.trade.R.id.text_nbbo_tag);
        bidContainer = findViewById(com.talvidor.library.trade.R.id.ll_bid_ratio);
        askContainer = findViewById(com.talvidor.library.trade.R.id.ll_ask_ratio);
        int bgBid = ColorUtils.getBidAskColor(getContext(), true ,isExchangeMode());
        bidContainer.setBackground(DrawableUtils.createRoundDrawable(bgBid, 1f, 0, 0, 0));

        int bgAsk = ColorUtils.getBidAskColor(getContext(), false, isExchangeMode());
        askContainer.setBackground(DrawableUtils.createRoundDrawable(bgAsk, 0, 1f, 0, 0));

        // Row backgrounds reuse the side colors at 0.16 alpha, giving a faint tint of the ratio
        // bar colors.
        int lineBid = DensityUtils.applyAlpha(0.16f, ColorUtils.getBidAskColor(getContext(), true, isExchangeMode()));
        bidRowView.setBackground(DrawableUtils.createRoundDrawable(lineBid, 0,0,0,2f));
        int lineAsk = DensityUtils.applyAlpha(0.16f, ColorUtils.getBidAskColor(getContext(), false, isExchangeMode()));
        askRowView.setBackground(DrawableUtils.createRoundDrawable(lineAsk, 0,0,2f,0));
        bidExchangeTitle = bidRowView.findViewById(com.talvidor.commonmodule.R.id.title_exchange);
        askExchangeTitle = askRowView.findViewById(com.talvidor.commonmodule.R.id.title_exchange);
        // The landscape title and alignment setup applies only in exchange mode; otherwise the
        // rows keep their inflated layout.
        if (isExchangeMode()) {
            applyLandLayout();
        }
    }

    /**
     * Lays out each row so the titles and price views take their content width (weight 0) and the
     * size view, with weight 1, takes all remaining width. Bid size is left-aligned and bid price
     * right-aligned, while ask size is right-aligned and ask price left-aligned. A dd08 padding
     * goes on the bid size's left and on the ask size's right.
     */
    public void applyLandLayout() {
        // bid view init 部分 定位
        bidExchangeTitle.setVisibility(VISIBLE);
        bidExchangeTitle.setText(com.talvidor.commonmodule.R.string.GGXQ_SY_MMP_271_1001);

        // ask view init 部分 定位
        askExchangeTitle.setVisibility(VISIBLE);
        askExchangeTitle.setText(com.talvidor.commonmodule.R.string.GGXQ_SY_MMP_271_1002);

        bidPriceView.setTextColor(ColorUtils.getBidAskColor(getContext(), true, isExchangeMode()));
        askPriceView.setTextColor(ColorUtils.getBidAskColor(getContext(), false, isExchangeMode()));
        askPriceView.resetLayout();
        bidPriceView.resetLayout();
        askSizeView.resetLayout();
        bidSizeView.resetLayout();
        LinearLayout.LayoutParams llpV = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llpV.weight = 0;
        bidExchangeTitle.setLayoutParams(llpV);
        bidExchangeTitle.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams llpU = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llpU.weight = 1;
        bidSizeView.setLayoutParams(llpU);
        bidSizeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);


        LinearLayout.LayoutParams llpT = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llpT.weight = 0;
        bidPriceView.setLayoutParams(llpT);
        bidPriceView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        LinearLayout.LayoutParams llpW = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llpW.weight = 0;
        askExchangeTitle.setLayoutParams(llpW);
        askExchangeTitle.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams llpV1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llpV1.weight = 1;
        askSizeView.setLayoutParams(llpV1);
        askSizeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        LinearLayout.LayoutParams llpV2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llpV2.weight = 0;
        askPriceView.setLayoutParams(llpV2);
        askPriceView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);


        bidSizeView.setPadding(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08), 0,
                0, 0);

        askSizeView.setPadding(0, 0,
                getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08), 0);

    }

    @Override
    public void setIsNbbo(boolean isNbbo) {
        super.setIsNbbo(isNbbo);
        if (isNbbo) {
            // In NBBO mode only the tag color changes, to a dark or light theme color chosen by
            // ThemeUtils from the preference service value. Outside NBBO the two exchange titles
            // take their side's bid or ask color instead.
            int arrayId = ThemeUtils.isDarkTheme(ServiceRegistry.getInstance().getService(PreferenceService.class).getCount()) ?
                    com.talvidor.resource.R.color.nc301_dark : com.talvidor.resource.R.color.nc301_light;
            nbboTagView.setTextColor(getResources().getColor(arrayId));
        } else {
            bidExchangeTitle.setTextColor(ColorUtils.getBidAskColor(getContext(), true, isExchangeMode()));
            askExchangeTitle.setTextColor(ColorUtils.getBidAskColor(getContext(), false, isExchangeMode()));
        }
    }



    @Override
    public void setBboData(BidAskSnapshot bboData) {
        // Ignores BBO data when the layout has no BBO panel.
        if (bboView != null) {
            bboView.setData(bboData);
        }
    }

    @Override
    public void updateExchangeState() {
        // Keeps the header shown and the exchange view hidden, then re-applies BBO visibility from
        // the current ticker when one is set.
        if (headerView != null) {
            headerView.setVisibility(VISIBLE);
        }
        if (exchangeView != null) {
            exchangeView.setVisibility(GONE);
        }
        if (ticker != null) {
            updateBboVisibility(ticker.getExchangeCode(), isNbbo);
        }
    }

    @Override
    protected void setupRatio(DepthModel depthModel) {
        // The bid container takes weight ratio and the ask container takes 1 - ratio. Both have
        // zero width, so they split the row in that proportion: a ratio of 0.7 gives the bid bar
        // 70% and the ask bar 30%.
        LinearLayout.LayoutParams sLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                (float) (1 - depthModel.ratio));

        LinearLayout.LayoutParams tLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                (float) depthModel.ratio);
        askContainer.setLayoutParams(sLayoutParams);
        bidContainer.setLayoutParams(tLayoutParams);
    }

    @Override
    public void setData(TickerQuote quote) {
        // super runs before the null check, so a null quote still reaches the base class.
        super.setData(quote);
        if (quote == null) {
            return;
        }
        // Only non-push quotes update the BBO valve: it is saved per exchange, and the switch is
        // offered when the valve equals 1 or the exchange is a known BBO exchange.
        if (!quote.isPush) {
            ColorUtils.saveBboValve(quote.getExchangeCode(), quote.getBboValve());
            updateNbboVisibility(quote.getBboValve() == 1 || ColorUtils.isBboExchange(quote.getExchangeCode()));
        }
        // Push updates with at least one BBO list go straight to the BBO panel as a new snapshot;
        // pushes without BBO lists leave it unchanged.
        if (quote.isPush &&
                (quote.getBboBidList() != null || quote.getBboAskList() != null)) {
            bboView.setData(new BidAskSnapshot(quote));
        }
    }

    /**
     * NBBO mode wins: even when showBbo is true, isNbbo hides the switch and forces the normal
     * view. When the switch is shown, the saved default picks which of the two panels is visible.
     */
    private void updateNbboVisibility(boolean showBbo) {
        if (showBbo && !isNbbo) {
            nbboSwitchContainer.setVisibility(VISIBLE);
            if (getBboDefault()) {
                bboView.setVisibility(VISIBLE);
                normalBidAskView.setVisibility(GONE);
            } else {
                normalBidAskView.setVisibility(VISIBLE);
                bboView.setVisibility(GONE);
            }
        } else {
            nbboSwitchContainer.setVisibility(GONE);
            normalBidAskView.setVisibility(VISIBLE);
            bboView.setVisibility(GONE);
        }
    }

    private boolean getBboDefault() {
        // Defaults to false, so until BBO is picked the normal view is shown.
        return AppSettings.getInstance().getBoolean("bbo_default_tag", false);
    }

    private void saveBboDefault(boolean value) {
        AppSettings.getInstance().putBoolean("bbo_default_tag",value);
    }

    @Override
    public void showExchangeViews() {
        super.showExchangeViews();
        if (headerView != null) {
            headerView.setVisibility(VISIBLE);
        }
        if (exchangeView != null) {
            exchangeView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void autoResizeText() {
        super.autoResizeText();
        // Resizing applies only to the landscape exchange layout; in other modes the base class
        // sizing stands.
        if (!isExchangeMode()) {
            return;
        }
        // Any exception while measuring or applying is swallowed, leaving the text sizes as they
        // were.
        try {
            String bidTextStr0 = bidExchangeTitle.getText().toString();
            String bidTextStr = bidSizeView.getText().toString();
            String bidTextStr1 = bidPriceView.getText().toString();
            int bidSum = calculateTextSize(bidRowView,bidExchangeTitle, bidSizeView ,bidPriceView,bidTextStr0, bidTextStr,bidTextStr1);
            String askTextStr0 = askExchangeTitle.getText().toString();
            String askTextStr = askSizeView.getText().toString();
            String askTextStr1 = askPriceView.getText().toString();
            int askSum = calculateTextSize(askRowView,askExchangeTitle, askSizeView ,askPriceView,askTextStr0, askTextStr,askTextStr1);
            // When the bid row returns 0, the ask size is used alone. Otherwise the smaller size
            // wins so both rows fit: bid 30 and ask 26 gives 26 for both rows.
            int finalLize = bidSum == 0 ? askSum : Math.min(bidSum, askSum);
            applyTextSize(finalLize);
        } catch (Exception ignored) {

        }
    }

    /**
     * 计算TextView显示文本的宽度
     *
     * @param view 目标TextView
     * @param text 要计算的文本内容
     * @return 文本宽度(像素)
     */
    private float measureTextWidth(TextView view, String text, int textSize) {
        // This sets the size on a copy of the view's paint, so the view's own paint keeps its
        // current size until setTextSize is called.
        TextPaint paint = new TextPaint(view.getPaint());
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    /**
     * Finds the largest pixel text size between dd07 and dd12 at which the title, size and price
     * texts together leave at least 30px of the row free after all paddings. If the row has not
     * been measured yet (width 0), it returns the maximum without measuring.
     */
    private int calculateTextSize(View parent, TextView bidExchangeTitle, TextView sizeView, TextView priceView,
            String bidTextStr0, String bidTextStr, String bidTextStr1) {
        int maxSize = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12);
        final int minSize = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd07);
        final int pW = parent.getMeasuredWidth();
        if (pW == 0) {
            return maxSize;
        }

        final int availableWidth = pW - parent.getPaddingEnd() - parent.getPaddingStart()
                - bidExchangeTitle.getPaddingEnd() - bidExchangeTitle.getPaddingStart()
                - sizeView.getPaddingEnd() - sizeView.getPaddingStart()
                - priceView.getPaddingStart() - priceView.getPaddingEnd();

        // shrink from the largest size until the row keeps 30px free or the minimum is reached
        int targetSize = maxSize + 1;
        do {
            targetSize--;
            // Example: with 300px available and texts measuring 290px at the maximum size, only
            // 10px are free, so the size drops one pixel at a time until the total is 270px or
            // less. If the minimum is reached first, it is used even though the row is still
            // tighter than 30px.
            if (availableWidth - (measureTextWidth(bidExchangeTitle, bidTextStr0, targetSize)
                    + measureTextWidth(sizeView, bidTextStr, targetSize)
                    + measureTextWidth(priceView, bidTextStr1, targetSize)) >= 30 || targetSize <= minSize) {
                maxSize = targetSize;
                break;
            }
        } while (targetSize >= minSize);
        return maxSize;
    }

    /**
     * Sets every title, size and price view in both rows to the same pixel size; a non-positive
     * size changes nothing.
     */
    private void applyTextSize(int maxSize) {
        if (maxSize <= 0) {
            return;
        }
        Logger2.log(logTag,"resize " + maxSize);
        bidExchangeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
        // Sets the title's minimum width to its measured width plus one pixel, with the cast
        // dropping the fraction, so the title is not squeezed narrower than its text at the new
        // size.
        int tWidth = (int) (1 + measureTextWidth(bidExchangeTitle,bidExchangeTitle.getText().toString(), maxSize));
        bidExchangeTitle.setMinWidth(tWidth);

        askExchangeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
        int tWidth1 = (int) (1 + measureTextWidth(askExchangeTitle,askExchangeTitle.getText().toString(), maxSize));
        askExchangeTitle.setMinWidth(tWidth1);

        bidSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
        askSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
        bidPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
        askPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
    }

}
