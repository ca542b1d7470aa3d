/*
 * Lets the user pick one order side from three shaped buttons. The side is stored as the string
 * "BUY", "SELL" or "SHORT", and each button's selected state drives a state-list stroke
 * background. bindData stores short-sell permission, ticker and broker before calling setAction
 * and bindTicker, because both read those fields. The short button, help icon and tip strip appear
 * only when ShortSellTipsManager has a tip for the ticker and broker; bindTicker registers
 * shortSellCallback so a tip that arrives later updates them, and onDetachedFromWindow unregisters
 * it. The listener hears user clicks and short-sell visibility refreshes, and the chosen side
 * survives instance-state save and restore.
 */
package com.talvidor.library.trade.order.common.views.input.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.order.view.animation.LayoutStyleUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.views.input.action.shortsell.ShortSellDialog;
import com.talvidor.library.trade.order.common.views.input.action.shortsell.ShortSellTipsManager;
import com.talvidor.library.trade.order.common.views.input.action.shortsell.TipsReadyListener;
import com.talvidor.library.trade.util.TradeOrderUtils;

/**
 * 买、卖选择布局
 */
public class OrderActionSelectLayout extends LinearLayout implements View.OnClickListener {

    private OrderActionTextView buyView;
    private OrderActionTextView sellView;
    private OrderActionTextView shortSellView;
    private RelativeLayout leftLayout;
    private IconFontTextView helpIcon;
    private LinearLayout shortSellTipLayout;
    private String action;
    private TickerBase ticker;
    private int brokerId;
    /**
     * When false, taps on the three side buttons are ignored and they are dimmed to 0.6 alpha, but
     * the two help icons still open the short-sell dialog.
     */
    private boolean enableChange = true;
    /**
     * Chooses where the short-sell hint goes: the help icon in full style, the tip strip in
     * compact style.
     */
    private boolean fullStyle = true;
    private OnActionSelectListener selectedListener;
    private boolean shortSellEnabled = false;
    private ShortSellDialog shortSellDialog;
    /**
     * The id registered with ShortSellTipsManager and used to unregister on detach; bindTicker
     * updates it only after its null and "SHORT" checks pass.
     */
    private String tickerId;

    public OrderActionSelectLayout(Context context) {
        super(context);
        initViews(context);
    }

    public OrderActionSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OrderActionSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_order_action_select, this);

        TextView tvLabel = findViewById(R.id.tv_label);
        if (OrientationKt.isAppReady()) {
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }

        buyView = findViewById(R.id.tv_buy);
        sellView = findViewById(R.id.tv_sell);
        shortSellView = findViewById(R.id.tv_short_sell);
        leftLayout = findViewById(R.id.rl_left_layout);
        helpIcon = findViewById(R.id.icon_help_land);
        shortSellTipLayout = findViewById(R.id.short_sell_tip_layout);
        IconFontTextView iconShortPort = findViewById(R.id.icon_short_port);

        buyView.setOnClickListener(this);
        sellView.setOnClickListener(this);
        shortSellView.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        iconShortPort.setOnClickListener(this);

        LayoutStyleUtils.animateLeftView(leftLayout, fullStyle, false);

        // Built again in bindData once a ticker is known, since the selected stroke color depends
        // on the ticker.
        applyActionBackground(buyView, "BUY");
        applyActionBackground(sellView, "SELL");
        applyActionBackground(shortSellView, "SHORT");
    }

    /**
     * 初始化买卖数据
     *
     * @param orderFields
     */
    public void setData(OrderFields orderFields) {
        // isModify is passed through as bindData's isChangeTicker argument.
        bindData(orderFields.mOptionAction, orderFields.ticker, orderFields.isNeedShowShortSell, orderFields.isModify, orderFields.brokerId);
    }

    public void bindData(String action, TickerBase tickerInfo, boolean isNeedShowShortSell, boolean isChangeTicker, int brokerId) {
        this.shortSellEnabled = isNeedShowShortSell;
        this.ticker = tickerInfo;
        this.brokerId = brokerId;

        // isClick is false, so binding never notifies the listener through setAction.
        setAction(action, false);

        bindTicker(tickerInfo, isChangeTicker);
        applyActionBackground(buyView, "BUY");
        applyActionBackground(sellView, "SELL");
        applyActionBackground(shortSellView, "SHORT");
    }


    public void setData(String action) {
        setAction(action, true);
    }

    public void setAction(String action, boolean isClick) {
        // Re-selecting the current side does nothing: no listener call and no short-sell refresh.
        // For example, binding "SELL" twice refreshes only on the first call.
        if (TextUtils.equals(this.action, action)) return;

        this.action = action;
        buyView.setSelected(TextUtils.equals(action, "BUY"));
        sellView.setSelected(TextUtils.equals(this.action, "SELL"));
        shortSellView.setSelected(TextUtils.equals(this.action, "SHORT"));

        // Only user-driven changes reach the listener, and only while the view is actually on
        // screen.
        if (selectedListener != null && isClick && isShown()) {
            selectedListener.onActionSelect(this.action);
        }

        if (ticker != null) {
            refreshShortSell(ticker.getTickerId());
        }
    }

    public void bindTicker(TickerBase tickerInfo, boolean isChangeTicker) {
        if (tickerInfo == null) {
            hideShortSell();
            return;
        }
        // With "SHORT" selected, the short button stays visible, and the method returns before
        // tickerId is updated or a tips listener is registered.
        if ("SHORT".equals(action)) {
            showShortSell();
            return;
        }
        this.tickerId = tickerInfo.getTickerId();

        // Short selling is disallowed, so any earlier registration for this ticker is dropped and
        // the button is hidden.
        if (!shortSellEnabled) {
            ShortSellTipsManager.getInstance().removeTipsListener(this.tickerId, shortSellCallback);
            hideShortSell();
            return;
        }
        // The callback covers tips that arrive later, and setShortSellVisible applies whatever the
        // manager already knows right away.
        ShortSellTipsManager.getInstance().updateTipsForTicker(this.tickerId, shortSellCallback);

        setShortSellVisible(tickerInfo.getTickerId());

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ShortSellTipsManager.getInstance().removeTipsListener(tickerId, shortSellCallback);
    }

    private void setShortSellVisible(String tickerId) {
        // Besides toggling the short button, this notifies the listener with the current side even
        // when nothing was clicked, so it can react to the changed set of buttons.
        boolean isShow = ShortSellTipsManager.getInstance().hasTipFor(tickerId, this.brokerId);
        if (isShow) {
            showShortSell();
            refreshShortSell(tickerId);
        } else {
            hideShortSell();
        }

        if (selectedListener != null && isShown())
            selectedListener.onActionSelect(action);
    }

    private void hideShortSell() {
        shortSellView.setVisibility(View.GONE);
        // Offset 0 gives the sell button a slanted left edge and rounded right corners, which
        // makes it the right end of a two-button row.
        sellView.setOffsetLocation(0);
    }

    private void showShortSell() {
        shortSellView.setVisibility(View.VISIBLE);
        // Offset 4 turns the sell button into a parallelogram that sits between the buy and short
        // buttons.
        sellView.setOffsetLocation(4);
    }

    private void refreshShortSell(String tickerId) {
        updateShortSellVisibility();
        // When the manager asks for it, the dialog opens 300 ms later instead of immediately.
        if (ShortSellTipsManager.getInstance().shouldAutoShowDialog(brokerId))
            postDelayed(() -> onShortSellChanged(tickerId), 300);
    }

    private void onShortSellChanged(String tickerId) {
        // The ticker may have changed during the delay, so a stale post for another ticker is
        // dropped.
        if (ticker == null || !TextUtils.equals(tickerId, ticker.getTickerId()))
            return;
        showShortSellDialog();
        // After the dialog is shown, the tip is marked dismissed for this ticker and broker.
        ShortSellTipsManager.getInstance().markTipDismissed(tickerId, brokerId);
    }

    private void showShortSellDialog() {
        try {
            // Prevents a second dialog from stacking on one that is already showing.
            if (shortSellDialog != null && shortSellDialog.getDialog() != null && shortSellDialog.getDialog().isShowing())
                return;
            Context context = getContext();
            Activity activity = ContextUtils.getActivity(context);
            // Only a FragmentActivity host can show the dialog; with any other context nothing
            // happens.
            if (activity instanceof FragmentActivity) {
                FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                shortSellDialog = new ShortSellDialog(brokerId);
                shortSellDialog.show(supportFragmentManager, "trade_short_sell_dialog");
            }
        } catch (Exception ignore) {
        }
    }

    public void setSelectedListener(OnActionSelectListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Delegates without changing the selection highlight; only alpha and the click gate change.
     */
    public void setEnableChange(boolean enableChange) {
        setActionSelectEnableNoHighLight(enableChange);
    }

    public void setActionSelectEnableNoHighLight(boolean enableChange) {
        this.enableChange = enableChange;
        setTextAlpha(buyView, enableChange);
        setTextAlpha(sellView, enableChange);
        setTextAlpha(shortSellView, enableChange);
    }

    private void setTextAlpha(TextView textView, boolean enableChange) {
        textView.setAlpha(enableChange ? 1.0f : 0.6f);
    }

    public void setFullStyle(boolean fullStyle) {
        // Returns early when the style is unchanged, so the left view is not re-animated.
        if (this.fullStyle == fullStyle) {
            return;
        }
        this.fullStyle = fullStyle;
        LayoutStyleUtils.animateLeftView(leftLayout, fullStyle);
        updateShortSellVisibility();
    }

    @Override
    public void onClick(View v) {
        // The help icons are handled before the enableChange check, so they work even when side
        // changes are locked.
        if (v.getId() == R.id.icon_help_land || v.getId() == R.id.icon_short_port) {
            showShortSellDialog();
            return;
        }

        if (!enableChange)
            return;

        if (v.getId() == R.id.tv_buy) {
            // Taps go through setData(String), which calls setAction with isClick true so the
            // listener is notified.
            setData("BUY");
        } else if (v.getId() == R.id.tv_sell) {
            setData("SELL");
        } else if (v.getId() == R.id.tv_short_sell) {
            setData("SHORT");
        }

    }

    private void updateShortSellVisibility() {
        if (this.ticker == null) {
            helpIcon.setVisibility(GONE);
            shortSellTipLayout.setVisibility(GONE);
            return;
        }
        boolean isShow = ShortSellTipsManager.getInstance().hasTipFor(this.ticker.getTickerId(), brokerId);
        // Example: with short selling enabled and a tip present, full style shows only the help
        // icon, while compact style shows the tip strip, and only when "SHORT" is selected.
        helpIcon.setVisibility(shortSellEnabled && isShow && fullStyle ? VISIBLE : GONE);
        shortSellTipLayout.setVisibility(shortSellEnabled && isShow && !fullStyle && "SHORT".equals(action) ? VISIBLE : GONE);
    }

    public interface OnActionSelectListener {
        void onActionSelect(String action);
    }

    /**
     * Ignores tips for any ticker other than the one currently bound, which covers callbacks that
     * arrive after the ticker changed.
     */
    private final TipsReadyListener shortSellCallback = new TipsReadyListener() {
        @Override
        public void onTipsReady(String tickerId) {
            if (ticker == null || !TextUtils.equals(ticker.getTickerId(), tickerId))
                return;
            setShortSellVisible(tickerId);
        }
    };

    private void applyActionBackground(TextView textView, String action) {
        if (textView == null) {
            return;
        }

        if (isInEditMode()) {
            return;
        }

        Context context = textView.getContext();
        // The selected stroke takes the side color for this action, and the normal stroke takes a
        // theme color.
        GradientDrawable selected = DrawableUtils.createStrokeDrawable(TradeOrderUtils.getSideColor(getContext(), action, ColorUtils.isSpecialTicker(ticker)), new float[]{0});
        GradientDrawable normal = DrawableUtils.createStrokeDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), new float[]{0});

        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, selected);
        // The empty state set matches everything, so it must be added after the selected state;
        // StateListDrawable uses the first state that matches.
        background.addState(new int[]{}, normal);
        textView.setBackground(background);
    }

    // 记录UI状态
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        super.dispatchRestoreInstanceState(container);
        // Reads the bundle saved under this view's id and restores the side through
        // setData(String), which can notify the listener if the view is shown. The current action
        // is the fallback when the key is absent.
        Bundle bundle = (Bundle) container.get(getId());
        if (bundle != null) {
            setData(bundle.getString("save_data" + getId(), action));
        }
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_data", super.onSaveInstanceState());
        // The key includes the view id, so several instances in one hierarchy keep separate
        // values.
        bundle.putString("save_data" + getId(), action);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the Bundle built in onSaveInstanceState and hands only the wrapped
        // super state to the parent.
        Parcelable superData = ((Bundle) state).getParcelable("super_data");
        super.onRestoreInstanceState(superData);
    }

    public String getCurAction() {
        return action;
    }
}
