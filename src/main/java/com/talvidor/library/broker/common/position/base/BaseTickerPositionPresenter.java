/*
 * Loads one ticker's position details and its transaction history through two models, and turns
 * their results into calls on a PositionView. initModels must run first: it builds both models
 * through subclass factories and registers this presenter, so every result arrives in
 * onLoadFinish. That callback stores the position, rebuilds the close-select items, fills the
 * shared orderList and records the decimal scales that calcProfit later uses to reformat pushed
 * prices. For Singapore and AU brokers the orders come from paged record loads, and for other
 * brokers they come embedded in the details response. The class also builds the trade-limit
 * message, answers side and lot-size questions about the loaded position, and reloads data after a
 * transfer.
 */
package com.talvidor.library.broker.common.position.base;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.ClickableColorSpan;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionOverviewState;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.profit.TodayProfitLossManager;
import com.talvidor.library.broker.common.position.menu.CloseSelectItem;
import com.talvidor.library.broker.common.position.dialog.SpecificPositionTransferDialog;
import com.talvidor.library.broker.common.position.dialog.SpecificPositionTransferDialogLauncher;
import com.talvidor.library.broker.common.position.model.base.BaseTickerPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.base.BaseTickerTransactionRecordModel;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Subclasses supply the two models, the close-select items and the lifecycle hooks, while this
 * base class owns the loading flow, the profit recalculation and the limit message.
 */
public abstract class BaseTickerPositionPresenter extends BasePresenter<BaseTickerPositionPresenter.PositionView> implements BaseModel.ModelListener {

    protected String tickerId;
    protected TickerBase tickerInfo;
    protected AccountInfo account;
    /**
     * Null until the first non-empty successful details load, and most helpers check it before
     * use; once set, a later failed load keeps the old value.
     */
    protected Position positionBean;
    protected BaseTickerPositionDetailsModel detailsModel;
    protected BaseTickerTransactionRecordModel recordModel;
    // 记录盈亏、市值小数点位数
    protected int profitLossScale;
    protected int marketValueScale;
    /**
     * Like the two scales above, this falls back to 2 when the field is empty and is only used to
     * format the pushed price in calcProfit.
     */
    protected int lastPriceScale;
    /**
     * Set only when the cost is non-zero, so after a zero-cost update it still holds the previous
     * ratio.
     */
    private String profitRatioText;


    public BaseTickerPositionPresenter(String tickerId, TickerBase tickerInfo) {
        this.tickerId = tickerId;
        this.tickerInfo = tickerInfo;
    }

    /**
     * The two-argument constructor leaves account unset, and every broker check below reads this
     * field.
     */
    public BaseTickerPositionPresenter(String tickerId, TickerBase tickerInfo, AccountInfo account) {
        this.tickerId = tickerId;
        this.tickerInfo = tickerInfo;
        this.account = account;
    }

    /**
     * Must run before loadData, refreshData or requestTransactionRecords, which all use the models
     * without a null check; registering sends both models' results to onLoadFinish.
     */
    public void initModels() {
        detailsModel = createDetailsModel(tickerId, tickerInfo);
        recordModel = createRecordModel(tickerId, tickerInfo);
        detailsModel.register(this);
        recordModel.register(this);
    }

    /**
     * Details always load. The record model is fetched here only for Singapore and AU brokers,
     * because for other brokers onLoadFinish takes the orders from the details response.
     */
    public void loadData() {
        detailsModel.load();
        if (TradeHelper.isSingaporeBroker(account) || TradeHelper.isAuBroker(account)) {
            recordModel.refresh();
        }
    }

    /**
     * Same broker split as loadData, but the details model is refreshed rather than loaded; the
     * transfer dialog's success callback also ends up here.
     */
    public void refreshData() {
        detailsModel.refresh();
        if (TradeHelper.isSingaporeBroker(account) || TradeHelper.isAuBroker(account)) {
            recordModel.refresh();
        }
    }

    /**
     * Asks for the next page of records; the page comes back through onLoadFinish and is appended
     * to orderList.
     */
    public void requestTransactionRecords() {
        if (!CollectionUtils.isEmpty(orderList) && positionBean != null) {
            // The next page covers the time from the oldest loaded order's fill up to the
            // position's last open time. With no orders, or no loaded position, nothing is
            // requested.
            Order2 order = orderList.get(orderList.size() - 1);
            recordModel.setBeginTime(order.filledTime0);
            recordModel.setEndTime(positionBean.lastOpenTime0);
            recordModel.loadNextPage();
        } else {
            Logger2.info("BaseTickerPositionPresenter", "mTickerTransactionRecordBeanList is null");
        }
    }

    /**
     * Both factories are called once, from initModels, with the ticker this presenter was built
     * for.
     */
    public abstract BaseTickerPositionDetailsModel createDetailsModel(String tickerId, TickerBase tickerInfo);

    public abstract BaseTickerTransactionRecordModel createRecordModel(String tickerId, TickerBase tickerInfo);

    public abstract void onInit(Context context);
    public abstract void onTickerChanged(Context context, String tickerId);
    public abstract void onAccountChanged(Context context, String tickerId);
    public abstract void onRefresh(Context context);


    /**
     * Orders shown in the transaction list. Its last element sets the begin time of the next page,
     * so its order must follow the load order.
     */
    protected List<Order2> orderList = new ArrayList<>();

    /**
     * Rebuilt on each non-empty details load; hasMultiplePositions reads its size.
     */
    public final List<CloseSelectItem> positionItems = new ArrayList<>();
    public interface PositionView extends ActivityCallbacks {

        void showTransactions(List<Order2> orders, boolean isRefresh);

        void showNoTransactions();

        void showPosition(Position position);

        void setLoading(boolean loading);

        // 浮动盈亏、盈亏比例、市值
        void showProfit(String profitStr, String profitRatioStr, String marketValueStr, String latestPrice, int colorType, String dayProfitText, String dayProfitRatioText);

        /**
         * Default no-op, so views that don't show a suspended state need not override it.
         */
        default void showInactive() {}

        // 显示分页加载到最后
        void showNoMore();

        // 显示还有更多
        void showHasMore();

        /**
         * The visible flag shows or hides the message, and clickable is passed as given;
         * updateLimitReason decides both.
         */
        void showLimitMessage(boolean visible, boolean clickable, CharSequence message);
    }

    /**
     * Ignores results once the view is gone. A code of 1 is treated as success, and the model's
     * type picks the branch.
     */
    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {

        PositionView view = getView();
        if (view == null) return;

        if (model instanceof BaseTickerPositionDetailsModel) {
            if (code == 1) {
                if (!isEmpty) {
                    // positionBean must be set before checkActiveness, which reads it to decide on
                    // the suspended state.
                    positionBean = detailsModel.getDetails();
                    checkActiveness();

                    // The lock is on the class object, so rebuilds in every instance of this
                    // presenter are serialized with each other.
                    synchronized (BaseTickerPositionPresenter.class) {
                        positionItems.clear();
                        List<CloseSelectItem> items = buildPositionItems();
                        if (!CollectionUtils.isEmpty(items)) {
                            positionItems.addAll(items);
                        }
                    }

                    // For brokers without record paging, the orders in the position replace the
                    // list rather than being appended.
                    if (!TradeHelper.isSingaporeBroker(account) && !TradeHelper.isAuBroker(account)) {
                        orderList.clear();
                        if (positionBean!=null&&!CollectionUtils.isEmpty(positionBean.orders)) {
                            orderList.addAll(positionBean.orders);
                        }
                    }
                    // When a field is empty its scale falls back to 2 decimals; otherwise it takes
                    // the scale of the server's string.
                    if (positionBean!=null){
                        //保留盈亏、市值小数点位数
                        profitLossScale = CollectionUtils.isEmpty(positionBean.unrealizedProfitLoss)?2:NumberUtils.getScale(positionBean.unrealizedProfitLoss);
                        marketValueScale = CollectionUtils.isEmpty(positionBean.marketValue)?2:NumberUtils.getScale(positionBean.marketValue);
                        lastPriceScale = CollectionUtils.isEmpty(positionBean.lastPrice)?2:NumberUtils.getScale(positionBean.lastPrice);
                    }
                    updateView(view, positionBean);

                    // The paging state of the embedded orders is reported only for brokers that do
                    // not page through the record model.
                    if (!TradeHelper.isSingaporeBroker(account) && !TradeHelper.isAuBroker(account)) {
                        if (hasNextPage) {
                            view.showHasMore();
                        } else {
                            view.showNoMore();
                        }
                    }
                } else {
                    // A successful but empty details result unloads the screen.
                    view.onUnload();
                }
                // Runs after both empty and non-empty successes, so a stale limit message is
                // replaced or hidden.
                updateLimitReason();
            } else {
                // On failure with nothing loaded yet, the view is sent a retry message; with a
                // position already shown it is kept, and onMessage gets an empty string.
                if (null == positionBean) {
                    view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    view.onMessage("");
                }
            }
        } else if (model instanceof BaseTickerTransactionRecordModel) {
            if (code == 1) {

                // For Singapore and AU, isFirstPage marks a full refresh. The list is replaced, and
                // the view is told to replace its rows. Every other result is appended as the next
                // page.
                if ((TradeHelper.isSingaporeBroker(account) || TradeHelper.isAuBroker(account)) && isFirstPage) {
                    // 当前属于交易记录模块刷新数据
                    orderList.clear();
                }

                // The same page is appended to orderList and passed to the view, which receives
                // only the new rows unless the replace flag is set.
                orderList.addAll(recordModel.getRecords());
                view.showTransactions(recordModel.getRecords(), (TradeHelper.isSingaporeBroker(account) || TradeHelper.isAuBroker(account)) && isFirstPage);

                if (hasNextPage) {
                    view.showHasMore();
                } else {
                    view.showNoMore();
                }
            } else {
                // A failed Singapore or AU first-page refresh shows nothing; every other failure,
                // such as a failed next page or any failure for other brokers, shows the empty
                // state.
                if (!(TradeHelper.isSingaporeBroker(account) || TradeHelper.isAuBroker(account)) || !isFirstPage) {
                    view.showNoTransactions();
                }
            }
        }
    }

    protected abstract List<CloseSelectItem> buildPositionItems();


    /**
     * Only stock tickers are checked. An activeness of "NO", in any case, shows the suspended
     * state, and any other value leaves the view unchanged.
     */
    private void checkActiveness() {
        if (positionBean == null) return;
        if (positionBean.ticker == null) return;
        if (!positionBean.ticker.isStock()) return;

        // 检查当前股票是否是停牌
        if ("NO".equalsIgnoreCase(positionBean.activeness)) {
            PositionView view = this.getView();
            if (view!=null){
                view.showInactive();
            }
        }
    }

    /**
     * Hook for subclasses to show more than the raw position; it is called after the scales are
     * set.
     */
    protected void updateView(PositionView view, Position positionBean){
        view.showPosition(positionBean);
    }


    /**
     * Order of checks: a Hong Kong odd-lot holding wins and shows a clickable notice, then a trade
     * denial with a reason, and otherwise the message is hidden.
     */
    protected void updateLimitReason() {
        PositionView view = getView();
        if (view==null) return;

        // 港股碎股限制
        if (isHongKongTicker() && hasOddLotShares()) {
            view.showLimitMessage(true, true, BaseApplication.getFormattedString(R.string.HK_Odd_Lot_Trade_1007));
            return;
        }

        // A denial counts only when tradeDeny is set and a reason text exists.
        boolean hasBust = positionBean!=null && positionBean.tradeDeny && !TextUtils.isEmpty(positionBean.limitReasonStr);
        if (hasBust) {
            // Without both link text and URL, the reason is shown as plain text.
            if(TextUtils.isEmpty(positionBean.limitReasonUrlTxt ) || TextUtils.isEmpty(positionBean.limitReasonUrl)){
                view.showLimitMessage(true, false, positionBean.limitReasonStr);
            }else {
                SpannableString limitReason;
                // The span covers only the link text. With reason "Abc" and link "Go", start is 3
                // and end is 5; if a newline is inserted, both shift by one, to 4 and 6.
                int start = positionBean.limitReasonStr.length();
                int end = start+positionBean.limitReasonUrlTxt.length();
                // 链接文字换行时另起一行显示
                if(countLines(BaseApplication.instance,positionBean.limitReasonStr)!= countLines(BaseApplication.instance,positionBean.limitReasonStr+positionBean.limitReasonUrlTxt)){
                    limitReason = new SpannableString(positionBean.limitReasonStr+"\n"+positionBean.limitReasonUrlTxt);
                    start++;
                    end++;
                }else{
                    limitReason = new SpannableString(positionBean.limitReasonStr+positionBean.limitReasonUrlTxt);
                }
                // The click handler reads positionBean when it fires, so a later load changes
                // which URL opens.
                limitReason.setSpan(new ClickableColorSpan(BaseApplication.instance) {
                    @Override
                    public void onClick(View widget) {
                        JumpRouter.jump(widget.getContext(), ActionCollection.buildWebAction(positionBean.limitReasonUrl,""));
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.showLimitMessage(true, false, limitReason);
            }
        } else {
            view.showLimitMessage(false, true, null);
        }
    }

    /**
     * Measures the text at the dd10 size in a width of the screen minus twice the page margin and
     * the dd21 dimension, with line breaks done by StaticLayout.
     */
    private int countLines(Context context,String text){
        int RECOMMEND_TEXT_WIDTH = ScreenUtils.getScreenWidth(context) - ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin) * 2 - context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd21);
        final TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10));
        StaticLayout staticLayout = new StaticLayout(text, textPaint, RECOMMEND_TEXT_WIDTH, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return staticLayout.getLineCount();
    }

    /**
     * False when no position or ticker is loaded; otherwise the region comes from the ticker's
     * region id.
     */
    protected boolean isHongKongTicker() {
        if (positionBean != null) {
            if (positionBean.ticker != null) {
                return ColorUtils.isHkRegion(positionBean.ticker.getRegionId());
            }
        }
        return false;
    }

    protected boolean isUsTicker() {
        if (positionBean != null) {
            if (positionBean.ticker != null) {
                return ColorUtils.isUsRegion(positionBean.ticker.getRegionId());
            }
        }
        return false;
    }

    /**
     * These side helpers expect a loaded position. A negative amount such as "-100" gives SHORT,
     * and zero or a positive amount gives BUY.
     */
    public String getOpenSide() {
        BigDecimal positionAmount = NumberUtils.toBigDecimal(positionBean.position).stripTrailingZeros();
        return BigDecimal.ZERO.compareTo(positionAmount) > 0 ? "SHORT" : "BUY";
    }

    /**
     * A positive amount gives SELL; zero or a negative amount gives BUY, which covers a short.
     */
    public String getCloseSide() {
        BigDecimal positionAmount = NumberUtils.toBigDecimal(positionBean.position).stripTrailingZeros();
        return BigDecimal.ZERO.compareTo(positionAmount) < 0 ? "SELL" : "BUY";
    }

    /**
     * compareTo ignores scale, so "0.00" counts as flat.
     */
    public boolean isFlat() {
        return BigDecimal.ZERO.compareTo(NumberUtils.toBigDecimal(positionBean.position).stripTrailingZeros()) == 0;
    }

    /**
     * Runs only for ARMS broker accounts with price push on. Each tick is measured against the
     * stored snapshot, not the last tick: with a stored price of 10, 100 shares and a quote of
     * 10.5, the difference is 50, so a market value of 1000 becomes 1050, a P/L of 20 becomes 70,
     * and with a cost of 1000 the ratio is 0.0700.
     */
    public void calcProfit(TickerQuote tickerQuote) {
        if (!TradeHelper.isArmsBroker(account)) return;
        if (!TradeHelper.isPricePushEnabled()) return;
        if (tickerQuote == null) return;

        try {
            BigDecimal lastPrice = PositionOverviewState.getQuotePrice(tickerQuote, false);
            // Every number field must parse, or the update is skipped and the last shown values
            // stay.
            if (positionBean != null && lastPrice != null && NumberUtils.isNumber(positionBean.cost) && !CollectionUtils.isEmpty(positionBean.position)
                    && NumberUtils.isNumber(positionBean.position) && NumberUtils.isNumber(positionBean.lastPrice) && NumberUtils.isNumber(positionBean.marketValue)
                    && NumberUtils.isNumber(positionBean.unrealizedProfitLoss)) {
                BigDecimal preLastPrice = NumberUtils.toBigDecimal(positionBean.lastPrice);
                BigDecimal positionAmount = NumberUtils.toBigDecimal(positionBean.position);
                BigDecimal costValue = NumberUtils.toBigDecimal(positionBean.cost);
                BigDecimal marketValue = NumberUtils.toBigDecimal(positionBean.marketValue);
                BigDecimal profitAmout = NumberUtils.toBigDecimal(positionBean.unrealizedProfitLoss);
                //盈亏变化
                BigDecimal diffProfit = lastPrice.subtract(preLastPrice).multiply(positionAmount);
                //市值转换为字符串
                if (diffProfit.compareTo(BigDecimal.ZERO) == 0) return; // 如果没变化不计算
                marketValue = marketValue.add(diffProfit);
                //市值,保留市值小数点位数 0值不震动
                String marketValueStr = marketValue.setScale(marketValueScale, BigDecimal.ROUND_HALF_UP).compareTo(BigDecimal.ZERO) == 0 ? NumberUtils.format(marketValue.abs(), marketValueScale) : NumberUtils.format(marketValue, marketValueScale);
                //盈亏
                profitAmout = profitAmout.add(diffProfit);
                //盈亏字符串
                //保留盈亏小数点位数
                String profitAmoutStr = profitAmout.setScale(profitLossScale, BigDecimal.ROUND_HALF_UP).compareTo(BigDecimal.ZERO) == 0 ? NumberUtils.formatSigned(profitAmout.abs(), profitLossScale) : NumberUtils.formatSigned(profitAmout, profitLossScale);
                //盈亏比例
                BigDecimal profitRatio = BigDecimal.ZERO;
                String profitRatioStr;
                if (costValue.compareTo(BigDecimal.ZERO) != 0) {
                    // Dividing by the absolute cost keeps the ratio's sign the same as the P/L's,
                    // including for short positions.
                    profitRatio = profitAmout.divide(costValue.abs(), 4, RoundingMode.HALF_UP);
                    profitRatioText = profitRatio.toPlainString();
                    profitRatioStr = NumberUtils.formatPercent(profitRatioText);
                } else {
                    profitRatioStr = "--";
                }

                String lastPriceStr = NumberUtils.format(lastPrice, lastPriceScale);
                // Without a ratio, the P/L value is passed as both arguments to pick the color.
                int colorType = profitRatioStr.equals("--") ?
                        ColorUtils.getChangeType(profitAmout.toPlainString(), profitAmout.toPlainString()) :
                        ColorUtils.getChangeType(profitRatio.toPlainString(), profitAmout.toPlainString());


                if (getView() != null) {
                    BigDecimal dayProfitPrice = null;
                    BigDecimal dayProfitRatio = null;
                    // Today's P/L shows "--" when the manager is missing or returns null; its
                    // ratio also shows "--" when the denominator is null or zero.
                    TodayProfitLossManager p = TodayProfitLossManager.getInstance(account);
                    if (p != null) {
                        dayProfitPrice = p.getAdjustedValue(positionBean.ticker.getTickerId(), lastPrice, "1", positionAmount);
                        BigDecimal baseValue = p.getYieldRateDenominator(positionBean.ticker.getTickerId(), "1");
                        if (baseValue != null && BigDecimal.ZERO.compareTo(baseValue) != 0 && dayProfitPrice != null) {
                            dayProfitRatio = dayProfitPrice.divide(baseValue, 4, RoundingMode.HALF_UP);
                        }
                    }

                    String dayProfitText = dayProfitPrice == null ? "--" : dayProfitPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                    String dayProfitRatioText = dayProfitRatio == null ? "--" : dayProfitRatio.setScale(4, BigDecimal.ROUND_HALF_UP).toPlainString();
                    getView().showProfit(profitAmoutStr, profitRatioStr, marketValueStr, lastPriceStr, colorType, dayProfitText, dayProfitRatioText);
                }
            }
        } catch (Exception e) {
            // Any exception is tracked and swallowed, so the view keeps its previous values.
            TradeEventTracker.trackException("tickerPositionCalc", null, e);
        }
    }

    /**
     * The base class never allows transfers; subclasses can override this.
     */
    public boolean isTransferAllowed() {
        return false;
    }



    /**
     * True only with two or more close-select items.
     */
    public boolean hasMultiplePositions() {
        if (!CollectionUtils.isEmpty(positionItems) && positionItems.size() > 1) {
            return true;
        }
        return false;
    }

    public boolean isOverLotSize() {
        if (positionBean == null) {
            return false;
        }
        // Compares the absolute amount with the lot size: -300 with a lot of 100 is over, and
        // exactly 100 is not.
        return NumberUtils.toBigDecimal(positionBean.position).abs().compareTo(NumberUtils.toBigDecimal(positionBean.tickerLotSize)) > 0;
    }

    public boolean hasOddLotShares() {
        return BigDecimal.ZERO.compareTo(getOddLotShares()) != 0;
    }

    /**
     * Remainder of position divided by lot size, whose sign follows the position: 250 with a lot
     * of 100 gives 50, and -250 gives -50. A zero lot size returns zero, so no division is
     * attempted.
     */
    protected BigDecimal getOddLotShares() {
        if (positionBean == null || positionBean.tickerLotSize == 0) {
            return BigDecimal.ZERO;
        }

        return NumberUtils.toBigDecimal(positionBean.position).divideAndRemainder(NumberUtils.toBigDecimal(positionBean.tickerLotSize))[1];
    }

    /**
     * A successful transfer reloads the details, and for Singapore and AU the records, through
     * refreshData.
     */
    public void showTransferDialog(FragmentManager fm) {
        SpecificPositionTransferDialog dialog =
                SpecificPositionTransferDialogLauncher.newInstance(account, positionBean);
        dialog.setTransferSuccessCallback(this::onTransferRefresh);
        dialog.show(fm);
    }

    private Unit onTransferRefresh() {
        refreshData();
        return null;
    }

}
