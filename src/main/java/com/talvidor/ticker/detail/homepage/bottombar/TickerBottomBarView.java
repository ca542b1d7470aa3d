/*
 * Builds the trading and menu bar at the foot of a ticker detail page, laying out a row of icon
 * entries from menuList, an ordered list that callers grow and shrink through the show and hide
 * setters. Each change goes through setMenuItemVisible, which inserts an item by sort order or
 * removes it and then rebuilds the row in refreshMenu. refreshMenu decides from the theme, the
 * warning tips line and the ticker key whether the row shows at all, and whether it shows every
 * item, a single extra view, or the first few items plus a More entry that opens a dialog. A
 * resident slot can hold a view that also listens for the pre-IPO state kept in bottomState. A
 * rolling strip of related tickers is fed by push messages, and bubble tips anchored to menu icons
 * are dismissed when an enclosing ViewPager moves the bar out of place.
 */
package com.talvidor.ticker.detail.homepage.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.popup.ArrowPopupHelper;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.MiniChartListener;
import com.talvidor.commonmodule.tip.WaringTipsView;
import com.talvidor.commonmodule.trade.TradeActionListener;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.bubble.ClosableBubblePopup;
import com.talvidor.core.framework.baseui.bubble.GuideBubblePopup;
import com.talvidor.core.framework.baseui.bubble.TextBubblePopup;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.ktx.dimen.SizeKtx;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.financechats.sdk.AnchorLocator;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.ticker.R;
import com.talvidor.views.rollinglayout.RollingLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 个股详情底部交易操作栏
 */
public class TickerBottomBarView extends LinearLayout implements View.OnClickListener, MqttMessageListener {
    //行情页面下面的菜单栏的类型
    public enum MenuId {
        /**
         * The ids are matched in bindMenuItem and updateState and passed to menuItemClickListener;
         * an item's place in the bar comes from menuList order, not from the order of this enum.
         */
        Trade,
        Order,
        Position,
        Recurring,
        Alert,
        CryptoTransfer,
        SimulatedHolding,
        Note,
        Share,
        ChartSettings,
        More,
        Compare,
        Replay,
        MoreChart,
        option,
        Warrant,
        Extra,
        Comments,
        Simulated,
        SimulatedLast
    }

    /**
     * Receives clicks from every bound menu item view through onClick, and from the simulate trade
     * button while it is shown.
     */
    private View.OnClickListener onItemClickListener;
    private View.OnClickListener extraClickListener;
    private MenuItemClickListener menuItemClickListener;
    ViewGroup bottomIconRoot;

    private FrameLayout residentLayout;
    private View residentDivider;
    private SubmitButton simulateTradeButton;
    private WaringTipsView waringTipsView;
    /**
     * Pre-IPO state passed to every trade listener: 0 until either setter runs, 1 after
     * resetPreIpoState and 2 after setPreIpoView; listeners are notified only when it changes.
     */
    private int bottomState = 0;
    /**
     * Kept in ascending sort order, because setMenuItemVisible inserts through findInsertIndex;
     * refreshMenu reads it front to back, so the first items are the ones that stay in the bar.
     */
    private final List<BottomBarMenuItem> menuList;//当前需要的菜单item

    private BottomBarMoreDialog moreDialog;
    /**
     * Index in menuList of the first item that belongs in the More dialog; refreshMenu sets it to
     * the visible count whenever it adds the More entry.
     */
    private int moreMenuIndex;
    /**
     * Cached dialog content; refreshMenu clears it along with moreDialog so the next
     * showMoreDialog builds it again from the current list.
     */
    private View moreContentView;
    private TickerKey tickerKey;

    /**
     * Views in the resident slot that implement TradeActionListener; setResidentView adds and
     * removes them as it swaps the slot's view.
     */
    private List<TradeActionListener> tradeActionListeners = new ArrayList<>();
    private View preIpoView;

    private RollingLayout rollingLayout;
    private MenuItemView alertMenuItem;
    private MenuItemView recurringMenuItem;
    private View relDivider;
    private RelatedTickerAdapter relatedTickerAdapter;
    private List<RelatedTicker> relatedTickers;

    /**
     * menuList is built here, before the children are inflated, so the item fields exist before
     * any setter runs; views are looked up only in onFinishInflate.
     */
    public TickerBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuList = getMenuList();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views can be found only once inflation has finished, so the initial menu row is
        // laid out from here and not from the constructor.
        initViews();
    }

    private void initViews() {
        bottomIconRoot = findViewById(R.id.bottom_icon_root);
        residentLayout = findViewById(R.id.fl_bottom_resident);
        residentDivider = findViewById(R.id.resident_div);
        simulateTradeButton = findViewById(R.id.simulate_trade);
        simulateTradeButton.setYellowStyle(4.0f);
        initRelatedViews();
        // The first layout runs with no ticker key, so isMenuHidden goes by the theme and the
        // warning tips alone at this point.
        refreshMenu(0);
    }

    private void initRelatedViews() {
        rollingLayout = findViewById(R.id.rolling_layout);
        relDivider = findViewById(R.id.rel_div);
        relatedTickerAdapter = new RelatedTickerAdapter(getContext(), rollingLayout);
    }

    //隐藏相关标的
    public void hideRelatedTickers() {
        if(rollingLayout != null) {
            rollingLayout.setVisibility(GONE);
        }
    }

    //显示相关标的
    public void showRelatedTickers() {
        // The strip reappears only while the adapter does not report itself hidden, so a hide
        // coming from the adapter side wins over this call.
        if(relatedTickerAdapter != null && !relatedTickerAdapter.isHidden()) {
            rollingLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Rebuilds the strip from scratch with one item view per ticker, in list order, and only then
     * hands the same list to the adapter. The list must not be null; it is kept so
     * refreshRelatedTickers can push it again later.
     */
    public void setRelatedTickers(List<RelatedTicker> rts) {
        this.relatedTickers = rts;
        rollingLayout.setVisibility(View.VISIBLE);
        relatedTickerAdapter.clear();
        relDivider.setVisibility(View.VISIBLE);
        rollingLayout.setOnRollingItemClickListener((view, layout, index) -> {
            onRelatedTickerClick(view, layout, index);
        });

        for (int i = 0; i < rts.size(); i++) {
            RelatedTickerItemView header = new RelatedTickerItemView(getContext());
            header.setData(rts.get(i));
            relatedTickerAdapter.addView(header);
        }
        relatedTickerAdapter.setData(rts, this);
    }

    /**
     * A tap on an entry is forwarded to that entry's own click handling, so each ticker item
     * decides what the tap opens; taps on other views are ignored.
     */
    private static void onRelatedTickerClick(View view, ViewGroup layout, int index) {
        if(view instanceof  RelatedTickerItemView) {
            ((RelatedTickerItemView)view).onClick(view);
        }
    }

    /**
     * Re-sends the list that was last set; it does nothing before setRelatedTickers has run or
     * when that list was empty.
     */
    public void refreshRelatedTickers() {
        if(null  == relatedTickerAdapter || CollectionUtils.isEmpty(relatedTickers)) {
            return;
        }

        relatedTickerAdapter.setData(relatedTickers, this);
    }

    //停止滚动
    public void stopRelatedRolling() {
        if(relatedTickerAdapter != null) {
            relatedTickerAdapter.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the cached dialog and stopping the rolling strip keeps neither working after
        // the bar leaves the window. An open crypto transfer bubble is dismissed and its page
        // listener removed, so the pager keeps no reference to this view.
        super.onDetachedFromWindow();
        moreContentView = null;
        moreDialog = null;
        if(relatedTickerAdapter != null) {
            relatedTickerAdapter.stop();
        }

        if (bubblePopup != null) {
            bubblePopup.dismiss();
            setPageListenerAttached(false);
            bubblePopup = null;
        }
    }

    /**
     * For the fund type that isHKFundMUTF reports, the alert and simulated holding items are
     * dropped for good. refreshMenu(0) also resets the visible count to its default of 4.
     */
    public void setmTickerKey(TickerKey tickerKey) {
        this.tickerKey = tickerKey;
        if (this.tickerKey != null && this.tickerKey.isHKFundMUTF()) {
            menuList.remove(alertItem);
            menuList.remove(simulatedHoldingItem);
        }
        refreshMenu(0);
    }

    /**
     * The button is made visible first and then hidden again when the flag is false. The flag is
     * stored as the button's tag, which setExtraView later reads to restore the button.
     */
    public void setTradeButtonVisible(boolean visible) {
        simulateTradeButton.setVisibility(View.VISIBLE);
        simulateTradeButton.setTag(visible);
        if (visible) {
            if (bottomIconRoot != null) {
                hideBottomIcons();
            }

            // The button shares onItemClickListener with the menu items, which must be set before
            // the button is tapped.
            simulateTradeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(v);
                }
            });
        } else {
            simulateTradeButton.setVisibility(View.GONE);
            simulateTradeButton.setOnClickListener(null);
        }
    }

    public void hideBottomIcons() {
        bottomIconRoot.setVisibility(View.GONE);
    }

    public void showBottomIcons() {
        bottomIconRoot.setVisibility(View.VISIBLE);
    }

    public ViewGroup getViewRoot() {
        return bottomIconRoot;
    }

    BottomBarMenuItem tradeItem;
    BottomBarMenuItem orderItem;
    BottomBarMenuItem positionItem;

    BottomBarMenuItem recurringItem;

    BottomBarMenuItem alertItem;

    BottomBarMenuItem cryptoTransferItem;

    BottomBarMenuItem simulatedHoldingItem;

    BottomBarMenuItem noteItem;
    BottomBarMenuItem shareItem;
    BottomBarMenuItem chartSettingsItem;

    BottomBarMenuItem moreItem;
    BottomBarMenuItem compareItem;
    BottomBarMenuItem replayItem;
    BottomBarMenuItem moreChartItem;
    BottomBarMenuItem optionItem;
    BottomBarMenuItem commentsItem;
    BottomBarMenuItem warrantItem;
    BottomBarMenuItem extraItem;
    BottomBarMenuItem simulatedItem;
    BottomBarMenuItem simulatedLastItem;
    private int menuLimit;
    private boolean isResidentHidden;

    /**
     * Example: no trade item, seven items and count 0: count becomes 4, and 7 > 4 + 1, so items 0
     * to 3 are laid out followed by More, and items 4 to 6 go to the dialog. With five items, 5 ≤
     * 5 and all five show without More. menuLimit keeps the count as passed, 0 included, so
     * refreshMenu() can repeat the same call.
     */
    private void refreshMenu(int count) {
        menuLimit = count;
        // When hidden, the row is only made gone; its old child views and the cached dialog are
        // kept.
        if (isMenuHidden()) {
            bottomIconRoot.setVisibility(View.GONE);
            return;
        } else if(!isResidentHidden){
            bottomIconRoot.setVisibility(View.VISIBLE);
        }

        boolean showMoreMenu = false;

        moreContentView = null;
        moreDialog = null;
        // The row is emptied before items are added back; bindMenuItem reuses each item's earlier
        // view where it can.
        bottomIconRoot.removeAllViews();

        int n = menuList.size();
        // An extra item takes over the whole row: only the first list entry is laid out, with a
        // spacer after it, and no More entry is added.
        if (menuList.contains(extraItem)) {
            n = 1;
        } else {
            // With the trade item present, More is offered only in the dark theme; without it More
            // is offered in either theme.
            if (menuList.contains(tradeItem)) {
                if (count <= 0) {
                    count = 4;
                }
                if (ThemeUtils.isDarkThemeActive()) {
                    showMoreMenu = true;
                }
            } else {
                if (count <= 0) {
                    count = 4;
                }
                showMoreMenu = true;
            }
            // && binds tighter than ||: More is dropped when every item fits in count plus one
            // slot, or when the trade item is present outside the dark theme; otherwise only count
            // items are laid out before More.
            if (n <= count + 1 || menuList.contains(tradeItem) && !ThemeUtils.isDarkThemeActive()) {
                showMoreMenu = false;
            } else {
                n = count;
            }
        }

        for (int i = 0; i < n; i++) {//先排列count个
            if (i < menuList.size()) {
                // n == 1 passes gone as true, which adds the transparent spacer after the single
                // entry.
                addMenuItem(menuList.get(i), bottomIconRoot, n == 1,false);
            }
        }

        if (showMoreMenu) {//再加更多菜单
            MenuItemView moreView = addMenuItem(moreItem, bottomIconRoot, false,false);
            moreMenuIndex = count;

            // The More entry carries a dot until the stored "key_menu_clicked_more" flag is set,
            // and the paper trade item stays highlighted until "key_menu_clicked_paper_trade" is
            // set; both flags default to false.
            if (menuList.contains(simulatedLastItem)) {// 模拟持仓 未点击 小圆点
                boolean party = AppSettings.getInstance().getBoolean("key_menu_clicked_more", false);
                if (!party) {
                    moreView.showDot();
                } else {
                    moreView.hideDot();
                }
                boolean simulated = AppSettings.getInstance().getBoolean("key_menu_clicked_paper_trade", false);

                simulatedLastItem.setHighlighted(!simulated);
            }
        }
    }

    /**
     * The dark theme never hides the row. Otherwise it hides when the warning tips are visible and
     * neither the trade nor the extra item is listed, or when the ticker key has a paperId. Any
     * exception, such as a ticker key that is not set yet, counts as not hidden.
     */
    private boolean isMenuHidden() {
        if (ThemeUtils.isDarkThemeActive()) return false;//夜间模式显示底部
        try {
            if (waringTipsView != null && waringTipsView.getVisibility() == VISIBLE) {
                if (!menuList.contains(tradeItem) && !menuList.contains(extraItem))
                    return true;
            }
            if (!TextUtils.isEmpty(tickerKey.paperId)) return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Collects the items from startIndex to the end of menuList, keeping only movable ones and
     * marking each as moved; a tap in the dialog goes to menuItemClickListener through
     * onMenuItemClick.
     */
    private View createMoreView(int startIndex) {
        LiteBottomBarMoreView moreView = new LiteBottomBarMoreView(getContext());
        moreView.setOnMoreItemClick(this::onMenuItemClick);

        ArrayList<BottomBarMenuItem> moreList = new ArrayList<>();
        int N = menuList.size();
        for (int i = startIndex; i < N; i++) {
            BottomBarMenuItem menuItem = menuList.get(i);
            if (menuItem.isMovable()) {
                menuItem.setMoved(true);
                moreList.add(menuItem);
            }
        }
        moreView.setMAllMoveItems(moreList);
        return moreView;
    }

    /**
     * The callback is given to the more view as a method reference returning kotlin.Unit, so the
     * method returns null for that result.
     */
    private Unit onMenuItemClick(MenuId id, View view) {
        MenuItemClickListener listener = menuItemClickListener;
        if (listener != null) {
            listener.onMenuItemClick(id, view);
        }
        return null;
    }

    /**
     * refreshMenu first rebuilds the row with the last limit, which clears the cached content, so
     * the dialog is built from the current list starting at moreMenuIndex. The context must lead
     * to a FragmentActivity for the fragment manager lookup.
     */
    public void showMoreDialog() {
        TalvidorReportManager.reportPageView("Stock_morePop", SuperBaseActivity.lastPageName, null);

        refreshMenu();
        if (moreContentView == null) {
            moreContentView = createMoreView(moreMenuIndex);
            moreDialog = new BottomBarMoreDialog();
            moreDialog.setContentView(moreContentView);
        }
        moreDialog.showByClassName(ContextUtils.getFragmentActivity(getContext()).getSupportFragmentManager());
    }

    private void refreshMenu() {
        refreshMenu(menuLimit);
    }

    /**
     * An item's earlier view is reused only when its compact flag equals removeAll; it is first
     * taken out of its old parent, because Android refuses to add a view that already has one.
     * Otherwise a new view is made. The item and its view are bound both ways, and the alert and
     * recurring views are remembered as anchors for tips.
     */
    private MenuItemView bindMenuItem(MenuItemView menuItemView, BottomBarMenuItem bottomBarMenuItem, ViewGroup viewRoot, boolean gone, boolean removeAll) {
        if (menuItemView == null && bottomBarMenuItem != null) menuItemView = bottomBarMenuItem.getItemView();
        boolean shouldNew = true;
        if (menuItemView != null && menuItemView.isCompact() == removeAll) {
            ViewParent parent = menuItemView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(menuItemView);
            }
            shouldNew = false;
        }

        if (shouldNew) {
            menuItemView = new MenuItemView(getContext(), removeAll);
        }
        menuItemView.setViewModel(bottomBarMenuItem);
        viewRoot.addView(menuItemView);
        menuItemView.setOnClickListener(this);
        bottomBarMenuItem.bindView(menuItemView);
        // gone adds a 1 px wide transparent spacer, dd30 tall with 10 dp above and 4 dp below,
        // after the item.
        if (gone) {
            View divider = new View(getContext());
            divider.setBackgroundColor(Color.TRANSPARENT);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd30));
            lp.setMargins(0, DensityUtils.dpToPx(10.0f), 0, DensityUtils.dpToPx(4.0f));
            viewRoot.addView(divider, lp);
        }
        if(bottomBarMenuItem.getMenuId() == MenuId.Alert) {
            alertMenuItem = menuItemView;
        }

        if(bottomBarMenuItem.getMenuId() == MenuId.Recurring) {
            recurringMenuItem = menuItemView;
        }
        return menuItemView;
    }

    /**
     * The recurring tip is shown 100 ms later, and only if the recurring item view is attached at
     * that moment.
     */
    public void postShowRecurringTip() {
        postDelayed(() -> {
            this.showRecurringTip();
        }, 100);
    }
    private void showRecurringTip() {
        if(recurringMenuItem != null && recurringMenuItem.isAttachedToWindow()) {
            // setConfigName hands the bubble a config key; what that key controls lies in the
            // bubble class.
            new TextBubblePopup(getContext())
                    .setText(getContext().getResources().getString(R.string.Recurring_Invst_Crt_1075))
                    .applyArrowDirection(ArrowPopupHelper.ArrowDirection.BOTTOM)
                    .setConfigName("Recurring_Ticker_Entrance1")
                    .setMargin(SizeKtx.dpToPx(6))
                    .showAtAnchor(recurringMenuItem);
        }
    }


    private MenuItemView addMenuItem(BottomBarMenuItem bottomBarMenuItem, ViewGroup viewRoot, boolean last, boolean removeAll) {
        return bindMenuItem(null, bottomBarMenuItem, viewRoot, last,removeAll);
    }

    /**
     * Outside the dark theme this call is ignored, so the position item can only be added or
     * removed while the dark theme is active.
     */
    public void setPostionVisibility(boolean isShow) {
        if (ThemeUtils.isDarkThemeActive()) {
            setMenuItemVisible(isShow, positionItem, 0);
        }
    }

    /**
     * Hiding the trade item also hides the option, simulated and simulatedLast items that have a
     * bound view; showing it brings none of them back.
     */
    public void setTradeLayoutVisibility(boolean isShow) {
        setMenuItemVisible(isShow, tradeItem, 0);
        if (null != optionItem.getBoundView() && !isShow) {
            setMenuItemVisible(false, optionItem, 0);
        }
        if (null != simulatedItem.getBoundView() && !isShow) {
            setMenuItemVisible(false, simulatedItem, 0);
        }
        // simulatedLast
        if (null != simulatedLastItem.getBoundView() && !isShow) {
            setMenuItemVisible(false, simulatedLastItem, 0);
        }
    }

    public void setHoldingShow(boolean isShow, String paperId) {
        Logger2.debug("TickerBottomBarView", "changeHoldingShow:-" +isShow);
        // The fund type that isHKFundMUTF reports never gets the simulated holding item, matching
        // its removal in setmTickerKey.
        if (tickerKey != null && tickerKey.isHKFundMUTF()) {
            return;
        }
        setMenuItemVisible(isShow, simulatedHoldingItem, 0);
    }

    /**
     * The row is rebuilt only when membership changes, so repeated calls with the same flag are
     * no-ops. initCount becomes the new menuLimit on that rebuild.
     */
    private void setMenuItemVisible(boolean isShow, BottomBarMenuItem item, int initCount) {
        if (isShow) {
            if (!menuList.contains(item)) {
                menuList.add(findInsertIndex(item), item);
                refreshMenu(initCount);
            }
        } else if (menuList.contains(item)) {
            menuList.remove(item);
            refreshMenu(initCount);
        }
    }

    /**
     * Returns the index just past every item whose sort order is not above the new one's, so equal
     * orders go after. Example: orders 4, 20, 30, 210; inserting 15 gives index 1 and inserting 20
     * gives index 2.
     */
    private int findInsertIndex(BottomBarMenuItem item) {
        int index = 0;
        for (BottomBarMenuItem menuItem : menuList) {
            if (item.getSortOrder() < menuItem.getSortOrder()) {
                break;
            }
            index++;
        }
        return index;
    }

    public void setOnClickItemListener(View.OnClickListener onClickItemListener) {
        this.onItemClickListener = onClickItemListener;
    }

    public void setOnMenuItemClick(MenuItemClickListener onMenuItemClick) {
        this.menuItemClickListener = onMenuItemClick;
    }

    public void setExtraClickListener(OnClickListener onClickListener) {
        this.extraClickListener = onClickListener;
    }

    public OnClickListener getExtraClickListener() {
        return this.extraClickListener;
    }

    private MiniChartListener miniChartListener;

    /**
     * The call is passed on with region 1; with no chart listener set it does nothing.
     */
    public void notifyChartSetting(String str, String typeCode) {
        MiniChartListener listener = this.miniChartListener;
        if (listener != null) {
            listener.onRegionSelected(1, str, typeCode);
        }
    }

    public void setChartSettingShowInterface(MiniChartListener listener) {
        this.miniChartListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Copied to a local first so the null check and the call see the same listener.
        View.OnClickListener onClickItemListener = this.onItemClickListener;
        if (onClickItemListener != null) {
            onClickItemListener.onClick(v);
        }
    }

    /**
     * Any exception here, such as a chart listener that is not set, is printed and swallowed, so
     * the dialog may already have been dismissed when the chart layout step fails.
     */
    public void dismissPopups() {
        try {
            if (moreDialog != null) {
                moreDialog.dismiss();
            }
            miniChartListener.getBottomLayout().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setReplayVisibility(boolean isShow) {
        setMenuItemVisible(isShow, replayItem, 0);
    }

    public void hideChartSettings() {
        setMenuItemVisible(false, chartSettingsItem, 0);
    }

    public void showChartSettings() {
        setMenuItemVisible(true, chartSettingsItem, 0);
    }

    /**
     * The chart settings item follows whether the current tab shows a chart.
     */
    public void setChartTabVisible(boolean visible) {
        if (visible) {
            showChartSettings();
        } else {
            hideChartSettings();
        }
    }

    /**
     * Marks the item of the given menu id as checked or not, where the bar lists it.
     */
    public void updateState(MenuId menuId, boolean checked) {
        // Every listed item with a matching id is changed; an id with no listed item changes
        // nothing and does not rebuild the row.
        for (BottomBarMenuItem item : menuList) {
            if (item.getMenuId() == menuId) {
                item.setHighlighted(checked);
            }
        }
    }

    public void setCryptoTransferVisibility(boolean isShow){
        setMenuItemVisible(isShow,cryptoTransferItem,0);
    }

    private GuideBubblePopup bubblePopup;

    /**
     * Only one bubble exists at a time. Without an item view nothing happens. With an icon, the
     * bubble is shown and the pager listener is registered so paging can dismiss it. Without an
     * icon and with force set, one retry follows after 300 ms with force cleared, so retries never
     * chain.
     */
    public void showCryptoTransferTip(String name, boolean force) {
        MenuItemView menuItemView = cryptoTransferItem.getItemView();
        if (null == menuItemView) {
            return;
        }
        final Context context = getContext();
        if (null == context) {
            return;
        }
        IconFontTextView textView = menuItemView.getIcon();
        if (null != textView) {
            // Only one crypto transfer bubble at a time. It stays set until it is dismissed by
            // paging or the bar is detached.
            if (bubblePopup != null) return;
            bubblePopup = new ClosableBubblePopup(context)
                    .applyDirection(ArrowPopupHelper.ArrowDirection.BOTTOM)
                    .setText(context.getString(R.string.Coin_In_Trade_1001, name))
                    .setConfigName("TIPS_CRYPTO_TRANSFER_BUTTON");
            bubblePopup.showAtAnchor(textView);
            setPageListenerAttached(true);
        } else {
            if (force) {
                postDelayed(() -> showCryptoTransferTip(name), 300);
            }
        }
    }

    private void showCryptoTransferTip(String name) {
        showCryptoTransferTip(name, false);
    }

    /**
     * Replaces the whole icon row with the pre-IPO view at 48 dp high, with 12 dp side margins and
     * 8 dp top margin, and makes both this bar and the row wrap their content. Listeners hear
     * state 2 only on the first change to it.
     */
    public void setPreIpoView(View ipoView) {
        if (ipoView != null) {
            bottomIconRoot.removeAllViews();
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeKtx.dpToPx(48));
            lps.setMargins(SizeKtx.dpToPx(12), SizeKtx.dpToPx(8), SizeKtx.dpToPx(12), 0);
            bottomIconRoot.addView(ipoView, lps);
            this.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (bottomIconRoot instanceof LinearLayout) {
                ((LinearLayout) bottomIconRoot).setGravity(Gravity.TOP);
            }
            this.getViewRoot().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            preIpoView = ipoView;
            // The view is kept in preIpoView so setExtraView can put it back when an extra view is
            // removed.
            if (bottomState != 2) {
                bottomState = 2;
                notifyTradeListeners();
            }
        }
    }

    public boolean getPreIpoButtomStatus() {
        return bottomState == 2;
    }

    /**
     * Empties the row and moves to state 1 without rebuilding the menu items; a later refreshMenu
     * lays them out again.
     */
    public void resetPreIpoState() {
        bottomIconRoot.removeAllViews();
        if (bottomState != 1) {
            bottomState = 1;
            notifyTradeListeners();
        }
    }

    public void setWaringTipsView(WaringTipsView tipsView) {
        waringTipsView = tipsView;
    }

    /**
     * Ignored while the extra item is listed. A blank message only hides the tips line and leaves
     * the row as it is. A message shows the line and hides the row when isMenuHidden now says so.
     * The tips view must have been set first.
     */
    public void setWBNotSupportTradeTips(CharSequence msg) {
        if (menuList.contains(extraItem)) return;
        if (TextUtils.isEmpty(msg)) {
            waringTipsView.setVisibility(GONE);
        } else {
            waringTipsView.setVisibility(VISIBLE);
            waringTipsView.setData(msg);
            if (isMenuHidden()) {
                bottomIconRoot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onMessageReceived(String topic, byte[] msg, String version) {
        // The payload is parsed with the version sent alongside it; the adapter update then runs
        // on TaskExecutor, and any exception it throws is printed and dropped.
        TickerQuote rq = PushMessageParser.parse(msg, version);
        RelatedTicker rt = new RelatedTicker(rq);
        if (rq == null || relatedTickerAdapter == null) return;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    relatedTickerAdapter.updateTicker(rt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both a page change and a change of scroll state re-check the bubble's position; plain scroll
     * offsets are ignored.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            dismissBubbleIfNeeded();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            dismissBubbleIfNeeded();
        }
    };

    /**
     * setMenuItemVisible already rebuilds when comments were listed; the extra refreshMenu(0) also
     * resets the visible count when they were not.
     */
    public void hideComments() {
        isHidden = true;
        setMenuItemVisible(false, commentsItem, 0);
        refreshMenu(0);
    }

    private boolean isHidden;
    /**
     * Each removal that changes the list rebuilds the row, so this can rebuild it up to four
     * times.
     */
    public void hideExtraMenus() {
        setMenuItemVisible(false, compareItem, 0);
        setMenuItemVisible(false, moreChartItem, 0);
        setMenuItemVisible(false, alertItem, 0);
        setMenuItemVisible(false, shareItem, 0);
    }

    public void resetMenu() {
        refreshMenu(0);
    }

    public void hideWaringTips() {
        if (waringTipsView != null) {
            waringTipsView.setVisibility(GONE);
        }
    }

    /**
     * The tips line comes back only if it had data before, so a line that never received a message
     * stays hidden.
     */
    public void showWaringTips() {
        if (waringTipsView != null && waringTipsView.getData() != null) {
            waringTipsView.setVisibility(VISIBLE);
        }
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * Creates every menu item once and assigns the item fields; the constructor calls it so
     * menuList starts with only alert, note, simulated holding and share, and the other items are
     * added later by their setters.
     */
    public ArrayList<BottomBarMenuItem> getMenuList() {
        tradeItem = new BottomBarMenuItem(MenuId.Trade, R.string.GGXQ_Navigation_1001, com.talvidor.core.R.string.icon_trade, 0, 3.6f);
        optionItem = new BottomBarMenuItem(MenuId.option, R.string.GGXQ_Option_List_1001, com.talvidor.core.R.string.icon6_option, 1, 2.5f);
        simulatedItem = new BottomBarMenuItem(MenuId.Simulated, R.string.GRZX_SY_61_1006, com.talvidor.core.R.string.icon6_option, 1, 2.5f);
        positionItem = new BottomBarMenuItem(MenuId.Position, R.string.JY_KSXD_Act_1005, com.talvidor.core.R.string.ic_chicang, 2);
        orderItem = new BottomBarMenuItem(MenuId.Order, R.string.JY_KSXD_Act_1004, com.talvidor.core.R.string.icon_orders, 3);

        recurringItem = new BottomBarMenuItem(MenuId.Recurring,R.string.Recurring_Invst_Crt_1002, com.talvidor.core.R.string.ic_recurring,10);
        alertItem = new BottomBarMenuItem(MenuId.Alert, R.string.GGXQ_Navigation_1003, com.talvidor.core.R.string.icon_dingpan_24, 4);
        cryptoTransferItem = new BottomBarMenuItem(MenuId.CryptoTransfer, R.string.Coinout_Record_Transfer_1041, com.talvidor.core.R.string.icon_crypto_transfer,15);
        noteItem = new BottomBarMenuItem(MenuId.Note, R.string.GGXQ_Navigation_1005, com.talvidor.core.R.string.icon_beizhu_24, 20);
        simulatedHoldingItem = new BottomBarMenuItem(MenuId.SimulatedHolding, R.string.GGXQ_Navigation_1004, com.talvidor.core.R.string.icon_monichicang_24, 30);

        simulatedLastItem = new BottomBarMenuItem(MenuId.SimulatedLast, R.string.App_Updates_PaperTrading_0004, com.talvidor.core.R.string.icon_papertrade_22, 45);

        shareItem = new BottomBarMenuItem(MenuId.Share, R.string.GGXQ_Navigation_1008, com.talvidor.core.R.string.icon_fenxiang_24, 210);
        chartSettingsItem = new BottomBarMenuItem(MenuId.ChartSettings, R.string.GGXQ_Navigation_1009, com.talvidor.core.R.string.ic_shezhi, 200);
        moreItem = new BottomBarMenuItem(MenuId.More, R.string.GGXQ_Chart_311_2035, com.talvidor.core.R.string.icon_gengduo_24, 1000);
        compareItem = new BottomBarMenuItem(MenuId.Compare, R.string.GGXQ_Chart_311_1003, com.talvidor.core.R.string.icon6_vs, 50);
        replayItem = new BottomBarMenuItem(MenuId.Replay, R.string.GGXQ_Chart_311_1004, com.talvidor.core.R.string.icon6_replay, 60);
        moreChartItem = new BottomBarMenuItem(MenuId.MoreChart, R.string.GGXQ_Chart_311_1005, com.talvidor.core.R.string.ic_shuangtu, 70);
        commentsItem = new BottomBarMenuItem(MenuId.Comments, R.string.GGXQ_Profile_2101_1001, com.talvidor.core.R.string.icon_gegupinglun_24, 17);
        warrantItem = new BottomBarMenuItem(MenuId.Warrant, R.string.GGXQ_SY_PK_221_1099, com.talvidor.core.R.string.icon_warrant, 6);
        // The extra item has no title or icon resources; its content is the view passed to
        // setExtraView.
        extraItem = new BottomBarMenuItem(MenuId.Extra, 0, 0,-1);

        ArrayList<BottomBarMenuItem> mList = new ArrayList<>();
        mList.add(alertItem);
        mList.add(noteItem);
        mList.add(simulatedHoldingItem);
        mList.add(shareItem);
        return mList;
    }

    /**
     * The trade view is bound before the title is set; a failure while setting the title is
     * swallowed. Removing the item first means showing it always re-inserts it by sort order and
     * rebuilds the row.
     */
    public void setTradeItem(boolean isOption, String title, View tradeView) {
        tradeItem.bindView(tradeView);
        try {
            tradeItem.setTitle(title);
            if (tradeItem.getItemView() != null) {
                tradeItem.getItemView().setText(title);
            }
        } catch (Exception e) {
        }

        if (menuList != null) {
            // 先删除当前的列表
            menuList.remove(tradeItem);
        }

        setMenuItemVisible(isOption, tradeItem, 0);
    }

    /**
     * Names the traded ticker on the trade item, and shows or hides the item.
     */
    public void setTickerInfo(String title, boolean isShow) {
        tradeItem.setTitle(title);
        if (tradeItem.getItemView() != null) {
            tradeItem.getItemView().setText(title);
        }
        setMenuItemVisible(isShow, tradeItem, 0);
    }

    /**
     * When the option item shows, the trade item's weight drops from 3.6 to 2.5 to share the row,
     * and the option item is pulled 7 dp toward it. When hidden, the trade item gets its 3.6
     * weight back.
     */
    public void setOptionItem(boolean isOption, String title, View tradeView) {
        optionItem.bindView(tradeView);
        // 检查option item
        if (isOption) {
            tradeItem.setWeight(2.5f);
            optionItem.setOffset(SizeKtx.dpToPx(-7));
            try {
                optionItem.setTitle(title);
                if (optionItem.getItemView() != null) {
                    optionItem.getItemView().setText(title);
                }
            } catch (Exception e) {
            }

            // Removing first forces the option item to be inserted again and the row rebuilt, even
            // if it was already listed.
            if (menuList != null) {
                // 先删除当前的列表
                menuList.remove(optionItem);
            }
        } else {
            tradeItem.setWeight(3.6f);
        }
        setMenuItemVisible(isOption, optionItem, 0);
    }

    /**
     * isLast false pairs the simulated item with the trade item at weight 3.4 each and relabels
     * the trade item; it reverts to 3.6 and its usual label when isSimulate is false. isLast true
     * instead uses simulatedLast, which refreshMenu highlights and marks on the More entry.
     */
    public void setSimulateItems(boolean isSimulate, boolean isLast,boolean isTopLine, View tradeView) {
        if (!isLast) {
            simulatedItem.bindView(tradeView);
            if (isSimulate) {
                tradeItem.setWeight(3.4f);
                if (tradeItem.getItemView() != null) {
                    tradeItem.getItemView().setText(getContext().getString(R.string.GRZX_Help_63_1007));
                }
                simulatedItem.setWeight(3.4f);
                simulatedItem.setOffset(SizeKtx.dpToPx(-7));
                try {
                    simulatedItem.setTitle(getContext().getString(R.string.App_Updates_PaperTrading_0004));
                    if (simulatedItem.getItemView() != null) {
                        simulatedItem.getItemView().setText(getContext().getString(R.string.App_Updates_PaperTrading_0004));
                    }
                } catch (Exception e) {
                }

                if (menuList != null) {
                    // 先删除当前的列表
                    menuList.remove(simulatedItem);
                }
            } else {
                if (tradeItem.getItemView() != null) {
                    tradeItem.getItemView().setText(getContext().getString(R.string.GGXQ_Navigation_1001));
                }
                tradeItem.setWeight(3.6f);
            }
            // A count of 3 here becomes menuLimit, so the row keeps at most three items before
            // More until a later call resets it.
            setMenuItemVisible(isSimulate, simulatedItem, 3);
        } else {
            simulatedLastItem.bindView(tradeView);
            simulatedLastItem.setOffset(SizeKtx.dpToPx(-7));
            try {
                simulatedLastItem.setTitle(getContext().getString(R.string.App_Updates_PaperTrading_0004));
                if (simulatedLastItem.getItemView() != null) {
                    simulatedLastItem.getItemView().setText(getContext().getString(R.string.App_Updates_PaperTrading_0004));
                }
            } catch (Exception e) {
            }
            if (menuList != null) {
                // 先删除当前的列表
                menuList.remove(simulatedLastItem);
            }
            setMenuItemVisible(isSimulate, simulatedLastItem, 0);
        }
    }

    /**
     * A non-null view takes over the row: the trade item is made hidden in the bar, the extra item
     * is re-listed, and the simulate button is hidden. A null view restores, in order, the pre-IPO
     * view if state 2 is active, then the simulate button from its tag, and then the normal row.
     */
    public void setExtraView(View view, boolean isTopline) {
        if (view != null) {
            if (menuList.contains(extraItem)) {
                menuList.remove(extraItem);
            }
            extraItem.bindView(view);
            tradeItem.setVisibleInBar(false);
            setMenuItemVisible(true, extraItem, 0);
            bottomIconRoot.setVisibility(VISIBLE);
            simulateTradeButton.setVisibility(View.GONE);
        } else {
            if (bottomState == 2 && preIpoView != null) {
                setPreIpoView(preIpoView);
                return;
            }

            //把买入，判断是否需要显示模拟交易
            Object simulateTradeFlag = simulateTradeButton.getTag();
            if (simulateTradeFlag != null) {
                if (isTopline) {
                    simulateTradeButton.setVisibility(View.GONE);
                } else {
                    // The tag holds the Boolean stored by setTradeButtonVisible; it is read back
                    // through toString, and a topline page keeps the button hidden whatever the
                    // tag says.
                    simulateTradeButton.setVisibility(Boolean.parseBoolean(simulateTradeFlag.toString()) ? VISIBLE : GONE);
                }
            }
            tradeItem.setVisibleInBar(true);
            // menuLimit is reused so the rebuild keeps the count that was in force before the
            // extra view.
            setMenuItemVisible(false, extraItem, menuLimit);

            // The row stays hidden while the rules in isMenuHidden hold or while the simulate
            // button is on show in its place.
            if (isMenuHidden() || simulateTradeButton.getVisibility() == VISIBLE) {
                bottomIconRoot.setVisibility(GONE);
            }
        }
    }

    /**
     * A view tagged "bottom_bar_hide_tag" hides the icon row and keeps it hidden across rebuilds
     * through isResidentHidden. The slot is refilled only when it is hidden, empty or showing
     * another view first, so passing the same view again does nothing.
     */
    public void setResidentView(View view) {
        this.isResidentHidden = view != null && "bottom_bar_hide_tag".equals(view.getTag());
        if(view != null) {
            if (residentLayout.getVisibility() == GONE || residentLayout.getChildCount() == 0
                    || residentLayout.getChildAt(0) != view) {
                // The view is first detached from any old parent; a view with no parent throws
                // here, which is ignored.
                try {
                    ((ViewGroup) view.getParent()).removeView(view);
                } catch (Exception ignored) {
                }
                residentLayout.setVisibility(VISIBLE);
                residentDivider.setVisibility(VISIBLE);
                // Listeners from the old children are dropped before the children are removed, so
                // notifications stop reaching views that left the slot.
                for (int i = 0; i < residentLayout.getChildCount(); i++) {
                    View v = residentLayout.getChildAt(i);
                    //把旧view的监听删除
                    if (v instanceof TradeActionListener) {
                        TradeActionListener l = (TradeActionListener) v;
                        removeTradeListener(l);
                    }
                }
                residentLayout.removeAllViews();
                residentLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if ("bottom_bar_hide_tag".equals(view.getTag())) {
                    bottomIconRoot.setVisibility(View.GONE);
                    isResidentHidden = true;
                }
                if (view instanceof TradeActionListener) {
                    addTradeListener((TradeActionListener) view);
                }
            }
        } else {
            // With no resident view, the row comes back unless the simulate button is on show in
            // its place.
            if (simulateTradeButton.getVisibility() != View.VISIBLE) {
                bottomIconRoot.setVisibility(View.VISIBLE);
            }
            if (residentLayout.getVisibility() == VISIBLE || residentLayout.getChildCount() > 0) {
                residentLayout.setVisibility(GONE);
                residentDivider.setVisibility(GONE);
            }
        }
    }

    private void removeTradeListener(TradeActionListener l) {
        tradeActionListeners.remove(l);
    }

    /**
     * A new listener is told the current state and pre-IPO view at once, so it starts in step;
     * null or duplicate listeners are ignored.
     */
    private void addTradeListener(TradeActionListener l) {
        if (l != null && !tradeActionListeners.contains(l)) {
            tradeActionListeners.add(l);
            l.onAction(bottomState, preIpoView);
        }
    }

    private void notifyTradeListeners() {
        for (TradeActionListener l : tradeActionListeners) {
            l.onAction(bottomState, preIpoView);
        }
    }

    public FrameLayout getResident() {
        return residentLayout;
    }

    public void showRecurringItem() {
        setMenuItemVisible(true, recurringItem, 0);
    }

    public void showWarrantMenu() {
        setMenuItemVisible(true, warrantItem, 0);
    }

    /**
     * HK warrants: the tips line above the bar tells of the product's risk.
     */
    public void showWarrantTip() {
        showTip(R.string.ticker_bottom_warrant_tip);
    }

    /**
     * End-of-day tickers: the tips line tells that the quote is the last close.
     */
    public void showEodTip() {
        showTip(R.string.ticker_bottom_eod_tip);
    }

    /**
     * Futures, end-of-day templates and special funds: the tips line carries their notice.
     */
    public void showFutureNotice() {
        showTip(R.string.ticker_bottom_future_notice);
    }

    private void showTip(int textRes) {
        // The tips line is handed over by the page; before that there is nowhere to show the tip.
        if (waringTipsView != null) {
            setWBNotSupportTradeTips(getResources().getString(textRes));
        }
    }

    /**
     * Walks up the parents to the nearest ViewPager; with none above this bar, nothing is
     * registered or removed.
     */
    private void setPageListenerAttached(boolean attached) {
        ViewParent parent = this.getParent();
        while (parent != null && !(parent instanceof ViewPager)) {
            parent = parent.getParent();
        }
        if (parent instanceof ViewPager) {
            ViewPager viewPager = (ViewPager) parent;
            if (attached) {
                viewPager.addOnPageChangeListener(pageChangeListener);
            } else {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
        }
    }

    /**
     * The bubble is dismissed when the left edge of the bar's visible rect lies more than half its
     * width from zero either way. Example: a width of 1080 gives hw = 540, so a left edge at 600
     * after a swipe dismisses it and a left edge at 0 keeps it.
     */
    private void dismissBubbleIfNeeded() {
        if (bubblePopup != null) {
            AnchorLocator locator = new AnchorLocator(this);
            locator.refresh();
            Rect rect = locator.getGlobalVisibleRect();
            int hw = rect.width() / 2;
            if (rect.left < -hw || rect.left > hw) {
                bubblePopup.dismiss();
                setPageListenerAttached(false);
                bubblePopup = null;
            }
        }
    }
}
