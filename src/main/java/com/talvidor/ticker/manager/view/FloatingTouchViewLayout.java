/*
 * Content of a floating quote window. It shows a ticker's price, change, volume and trend chart,
 * and lets the user drag the window, tap to show or hide control icons, and collapse it to a thin
 * strip at a screen edge. The constructor wires the views and registers this object with the trend
 * view, which then sends updates to onQuoteChanged and onStatusChanged. setParams must supply the
 * window's LayoutParams before any touch or show call, since every move updates them through
 * WindowManager. On release, onTouchEvent either toggles the controls or lets snapToEdge decide
 * docking and collapsing.
 */
package com.talvidor.ticker.manager.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.financechats.common.StringMatchUtils;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.manager.FloatingChartManager;

import java.lang.reflect.Field;

public class FloatingTouchViewLayout extends LinearLayout implements TickerFloatingTrendView.FloatingTrendListener {

    private Context appContext;
    /**
     * False while shown as the edge strip. In that state drags move the window only vertically,
     * and a tap expands it.
     */
    private boolean isExpanded = true;

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;

    /**
     * Static, so it is shared by all instances and overwritten by each constructor.
     */
    private static int screenWidth;
    private static int statusBarHeight;
    private TextView priceView, nameView, changeView, volumeView;
    private View iconBgView;
    private IconFontTextView closeIcon, leftIcon, settingIcon, fullIcon;

    public static int collapsedWidth;
    public static int normalWidth;
    private int edgeMargin = 3;
    public static int expandedHeight;

    /**
     * Touch position inside the view at ACTION_DOWN. It is subtracted from raw positions so the
     * window keeps the same point under the finger.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Latest raw touch position. It also decides which edge showCollapsed docks to and where
     * showExpanded places the window.
     */
    private float touchRawX;
    private float touchRawY;

    private float touchDownX = 0;
    /**
     * Position at ACTION_DOWN, compared at ACTION_UP to detect a tap.
     */
    private float pressRawX;
    private float pressRawY;
    private float swipeThreshold = 2f;
    private float touchDownRawX;
    private TickerFloatingTrendView trendView;
    private TickerQuote tickerInfo;
    private String status;
    /**
     * 0 away from the edges, 1 at the left edge and 2 at the right edge, as recomputed by
     * snapToEdge on each release.
     */
    private int dockSide;
    /**
     * 1 for a leftward swipe and 2 for a rightward one, set on release and reset to 0 by
     * snapToEdge.
     */
    private int slideDirection;
    private ConstraintLayout rootLayout;

    public FloatingTouchViewLayout(Context context, TickerKey tickerInfo, TickerQuote tickerQuote) {
        super(context);
        this.appContext = context;
        // The field holds the quote. The constructor parameter named tickerInfo is the TickerKey
        // and shadows the field, so the name text and bindTicker below use the key.
        this.tickerInfo = tickerQuote;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.popwindow_ticker_layout, this);
        screenWidth = DisplayKt.screenWidth();
        rootLayout = findViewById(R.id.layoutParent);

        // Pixel sizes are computed here and are static, so every instance sees the latest values.
        normalWidth = DisplayKt.dpToPx(140);
        expandedHeight = DisplayKt.dpToPx(177);
        edgeMargin = DisplayKt.dpToPx(1);
        collapsedWidth = DisplayKt.floatDpToPx(19.0f, getContext());

        priceView = findViewById(R.id.floatingPrice);
        nameView = findViewById(R.id.floatingName);
        changeView = findViewById(R.id.floatingChange);
        volumeView = findViewById(R.id.floatingVol);
        iconBgView = findViewById(R.id.iconBg);
        closeIcon = findViewById(R.id.ivClose);
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFloating();
            }
        });
        settingIcon = findViewById(R.id.ivSetting);
        settingIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });
        fullIcon = findViewById(R.id.ivFull);
        fullIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp();
            }
        });
        leftIcon = findViewById(R.id.ivLeft);
        nameView.setText(tickerInfo.getTickerTinyName());
        trendView = findViewById(R.id.tickerFloatingTrendView);
        if (null != this.tickerInfo) {
            this.status = this.tickerInfo.getStatus();
            updatePriceInfo(this.tickerInfo);
            // Status starts from the quote's status and may be changed by updatePriceInfo. It is
            // then replaced by the trade status when that is non-empty, differs, and isValidFlag
            // accepts the current status.
            if (!TextUtils.isEmpty(tickerQuote.getTradeStatus()) && StringMatchUtils.isValidFlag(status) && !tickerQuote.getTradeStatus().equals(status)) {
                this.status = tickerQuote.getTradeStatus();
            }
        }
        // Passes this object as the listener, so chart updates come back through onQuoteChanged
        // and onStatusChanged.
        trendView.bindTicker(appContext, tickerInfo, status, FloatingTouchViewLayout.this);
    }

    /**
     * Hides the text, controls and chart, shows only the arrow icon, and moves the window to the
     * edge on the same side as the last touch.
     */
    public void showCollapsed() {
        priceView.setVisibility(INVISIBLE);
        nameView.setVisibility(INVISIBLE);
        changeView.setVisibility(INVISIBLE);
        volumeView.setVisibility(INVISIBLE);
        changeView.setVisibility(INVISIBLE);
        closeIcon.setVisibility(GONE);
        fullIcon.setVisibility(GONE);
        settingIcon.setVisibility(GONE);
        iconBgView.setVisibility(GONE);

        // On the right half of the screen the icon_left string is used, otherwise icon_right.
        if (touchRawX > screenWidth / 2) {
            leftIcon.setText(appContext.getString(com.talvidor.core.R.string.icon_left_floating_chart));
        } else {
            leftIcon.setText(appContext.getString(com.talvidor.core.R.string.icon_right_floating_chart));
        }
        leftIcon.setVisibility(VISIBLE);

        trendView.setVisibility(INVISIBLE);
        isExpanded = false;

        // The window is 2px narrower than the root, and the root gets a negative 1dp margin on its
        // edge side.
        windowParams.width = collapsedWidth - 2;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        params.width = collapsedWidth;
        if (touchRawX < screenWidth / 2) {
            params.leftMargin = -1 * edgeMargin;
            params.rightMargin = 0;
        } else {
            params.rightMargin = -1 * edgeMargin;
            params.leftMargin = 0;
        }
        rootLayout.setLayoutParams(params);

        // Pins the window to x 0 or to screenWidth, depending on which half was touched last.
        windowParams.x = touchRawX < screenWidth / 2 ? 0 : screenWidth;
        windowManager.updateViewLayout(this, windowParams);
        // dockSide still holds the value from before this collapse here, and 1 selects the
        // left-edge background.
        rootLayout.setBackground(dockSide == 1 ? appContext.getDrawable(R.drawable.bg_floating_chart_lite_round_shape_left) : appContext.getDrawable(R.drawable.bg_floating_chart_lite_round_shape));
    }

    /**
     * Restores the full layout with the control icons hidden; the next tap shows them.
     */
    public void showExpanded() {
        priceView.setVisibility(VISIBLE);
        nameView.setVisibility(VISIBLE);
        changeView.setVisibility(VISIBLE);
        volumeView.setVisibility(VISIBLE);
        changeView.setVisibility(VISIBLE);
        fullIcon.setVisibility(GONE);
        closeIcon.setVisibility(GONE);
        settingIcon.setVisibility(GONE);
        iconBgView.setVisibility(GONE);

        leftIcon.setVisibility(INVISIBLE);

        trendView.setVisibility(VISIBLE);

        isExpanded = true;

        windowParams.width = normalWidth;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        params.width = normalWidth;
        params.leftMargin = 0;
        params.rightMargin = 0;
        rootLayout.setLayoutParams(params);

        // Places the window back where the finger is, using the offset recorded at ACTION_DOWN.
        windowParams.x = (int) (touchRawX - offsetX);
        windowManager.updateViewLayout(this, windowParams);
        rootLayout.setBackground(appContext.getDrawable(R.drawable.bg_floating_chart_round_shape));
    }


    /**
     * Shows price, signed change with percent, and volume from a quote. A non-empty quote status
     * replaces the stored status first.
     */
    private void updatePriceInfo(TickerQuote tickerQuote) {
        if (null != tickerQuote) {
            String currentStatus = tickerQuote.getStatus();
            if (!TextUtils.isEmpty(currentStatus)) {
                status = currentStatus;
            }

            final String currentPrice, change, changeRatio;
            // "A" and "F" sessions show the p-prefixed price, change and ratio.
            if ("A".equals(status) || "F".equals(status)) {
                currentPrice = tickerQuote.getpPrice();
                change = tickerQuote.getpChange();
                changeRatio = tickerQuote.getpChRatio();
            } else {
                currentPrice = tickerQuote.getPrice();
                change = tickerQuote.getChange();
                changeRatio = tickerQuote.getChangeRatio();
            }

            if (null != priceView && !TextUtils.isEmpty(currentPrice)) {
                priceView.setText(NumberUtils.formatPrice(currentPrice));
            }
            // When change or ratio is missing, only the price is updated and the volume and change
            // texts stay as they were.
            if (TextUtils.isEmpty(change) || TextUtils.isEmpty(changeRatio)) return;

            // The sign is taken from the text, so any change without a "-" gets the rise colour.
            boolean isPlus = !change.contains("-");
            int color = ColorUtils.getColorBySign(appContext, isPlus, false);
            if (!TextUtils.isEmpty(tickerQuote.getVolume())) {
                String volumeStr = NumberFormatUtils.formatVolume(NumberUtils.parseNumber(tickerQuote.getVolume()));
                String addedVolumeText = appContext.getString(R.string.GGXQ_SY_PK_221_1003) + " " + volumeStr;
                volumeView.setText(addedVolumeText);
            }

            changeView.setTextColor(color);
            changeView.setText(NumberUtils.formatSigned(change) + "  " + NumberUtils.formatPercent(changeRatio));
        }
    }

    @Override
    public void onQuoteChanged(TickerQuote tickerQuote) {
        updatePriceInfo(tickerQuote);
    }

    /**
     * The price is field 2 of a comma-separated tick row; rows with fewer than three fields are
     * ignored.
     */
    @Override
    public void onStatusChanged(String tickPrice, String previousClose, String sPreClose) {
        if (TextUtils.isEmpty(tickPrice)) return;
        if (tickPrice.split(",").length < 3) return;
        String newPrice = tickPrice.split(",")[2];
        // Measures against sPreClose when isValidFlag rejects the current status, otherwise
        // against previousClose.
        String previous = !StringMatchUtils.isValidFlag(status) ? sPreClose : previousClose;
        float newPriceF = NumberUtils.parseFloat(newPrice);
        float previousF = NumberUtils.parseFloat(previous);
        float change = newPriceF - previousF;
        // The change colour follows the sign of the formatted difference.
        String changeScale = NumberUtils.formatFloat(Float.valueOf(change));
        boolean isPlus = !changeScale.contains("-");
        int color = ColorUtils.getColorBySign(appContext, isPlus, false);

        if (priceView != null && !TextUtils.isEmpty(newPrice)) {
            priceView.setText(NumberUtils.formatPrice(newPrice));
        }

        // Shows the change with as many decimals as the price string has. For example, "12.345"
        // gives 3 and "12" falls back to 2.
        int scale = 2;
        if (!TextUtils.isEmpty(tickPrice.split(",")[2])) {
            String[] price = tickPrice.split(",")[2].split("\\.");
            scale = price.length > 1 ? price[1].length() : 2;
        }

        if (changeView != null) {
            changeView.setTextColor(color);
            changeView.setText(NumberUtils.formatScale(changeScale, scale) + "  " +
                    NumberUtils.formatRatio(Float.valueOf(change / previousF)));
        }
    }

    /**
     * Always returns true, so this view consumes every touch in its window.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                offsetX = event.getX();
                offsetY = event.getY();
                touchDownRawX = event.getRawX();
                pressRawX = event.getRawX();
                // The raw y is stored minus the status bar height, and updateWindowPosition
                // subtracts the in-view offset from it.
                pressRawY = event.getRawY() - getStatusBarHeight();
                touchRawX = event.getRawX();
                touchRawY = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves only after more than 4px of horizontal movement relative to the view,
                // which keeps small jitters from dragging.
                if (Math.abs(event.getX() - touchDownX) > 4) {
                    touchRawX = event.getRawX();
                    touchRawY = event.getRawY() - getStatusBarHeight();
                    updateWindowPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release within 5px of the press on both axes counts as a tap.
                if (Math.abs(pressRawX - touchRawX) < 5 &&
                        Math.abs(pressRawY - touchRawY) < 5) {
                    toggleControls();
                }
                // A horizontal travel of more than swipeThreshold pixels records the swipe
                // direction for snapToEdge.
                if (event.getRawX() - touchDownRawX > swipeThreshold) {
                    slideDirection = 2;
                } else if (touchDownRawX - event.getRawX() > swipeThreshold) {
                    slideDirection = 1;
                }

                snapToEdge();
                break;
        }
        return true;
    }

    /**
     * Must run before any touch or show call. With slideDirection still 0, snapToEdge here only
     * sets dockSide from the initial x.
     */
    public void setParams(WindowManager.LayoutParams params) {
        this.windowParams = params;
        snapToEdge();
    }

    /**
     * Y always follows the finger, but x changes only while expanded, so the collapsed strip stays
     * on its edge.
     */
    private void updateWindowPosition() {
        windowParams.y = (int) (touchRawY - offsetY);
        if (isExpanded) {
            windowParams.x = (int) (touchRawX - offsetX);
        }
        try {
            windowManager.updateViewLayout(this, windowParams);
        } catch (Exception ignored) {
        }
    }

    /**
     * Acts only while expanded. It collapses when a swipe goes toward the edge the window was
     * already docked at, then recomputes dockSide from x. For example, a window at x 0 (dockSide
     * 1) swiped left collapses, and its new x of 0 keeps dockSide 1.
     */
    private void snapToEdge() {
        if (!isExpanded) {
            return;
        }
        if (dockSide == 1 && slideDirection == 1) {
            showCollapsed();
        } else if (dockSide == 2 && slideDirection == 2) {
            showCollapsed();
        }

        if (windowParams.x < 1) {
            dockSide = 1;
        } else if (windowParams.x > screenWidth - normalWidth) {
            dockSide = 2;
        } else {
            dockSide = 0;
        }

        // Clears the swipe so the next release starts fresh.
        slideDirection = 0;
    }

    /**
     * Starts the app's own launch activity from the context given to the constructor.
     */
    private void openApp() {
        PackageManager packageManager = appContext.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(appContext.getPackageName());
        appContext.startActivity(intent);
    }

    private void openSettings() {
        JumpRouter.jump(appContext, "setting.general");
    }

    private void closeFloating() {
        FloatingChartManager.close();
    }

    /**
     * While expanded, a tap shows the controls with a 3-second auto-hide, and a second tap hides
     * them and cancels the pending hide. While collapsed, a tap expands the window.
     */
    private void toggleControls() {
        if (isExpanded) {
            if (null != closeIcon) {
                if (closeIcon.getVisibility() == GONE) {
                    fullIcon.setVisibility(VISIBLE);
                    closeIcon.setVisibility(VISIBLE);
                    settingIcon.setVisibility(VISIBLE);
                    iconBgView.setVisibility(VISIBLE);
                    // The auto-hide is posted on closeIcon, so removeCallbacks on the same view
                    // can cancel it.
                    closeIcon.postDelayed(hideControlsRunnable, 3000L);
                } else {
                    closeIcon.removeCallbacks(hideControlsRunnable);
                    if (null != closeIcon) {
                        fullIcon.setVisibility(GONE);
                        closeIcon.setVisibility(GONE);
                        iconBgView.setVisibility(GONE);
                        settingIcon.setVisibility(GONE);
                    }
                }
            }
        } else {
            showExpanded();
        }
    }

    /**
     * Hides the control icons and their background when the 3-second delay ends.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != closeIcon) {
                fullIcon.setVisibility(GONE);
                closeIcon.setVisibility(GONE);
                settingIcon.setVisibility(GONE);
                iconBgView.setVisibility(GONE);
            }
        }
    };

    /**
     * Reads the status bar height by reflection on the internal dimen class and caches it in a
     * static field. After a failure the value stays 0, so the lookup is tried again on the next
     * call.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
