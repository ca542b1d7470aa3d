/*
 * Places a ticker or option trade panel beside a chart and animates it open and shut. When animate
 * is true, expand moves each bound panel into the outer container, shown at once in horizontal
 * orientation. When animate is false, it goes into the inner container in vertical orientation,
 * whose height animates from 0 to the panel's measured height. collapse empties the outer
 * container and animates the inner container's height back to 0 before hiding it. Every animation
 * frame passes the anchor view's height to the chart's DrawItem listener, expand state is
 * broadcast to TradeListeners on the inner container, and a quote that arrives before any panel is
 * bound is held and handed over at bind time.
 */
package com.talvidor.ticker.chart.fullschart.trade;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.talvidor.commonmodule.trade.tickerapi.option.chart.BaseOptionChartTradeLayout;
import com.talvidor.commonmodule.trade.tickerapi.view.BaseTickerTradeLayout;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.financechats.trade.listener.TradeListener;
import com.talvidor.financechats.uschart.draw.DrawItem;
import com.talvidor.financechats.v3.listener.EventDispatcher;

import java.util.List;

public class TradeLayoutManager {
    private ViewGroup innerContainer;      //纵向显示时承载交易视图，高度随动画变化
    private ViewGroup outerContainer;      //横向显示时承载交易视图
    private View anchorView;      //其高度用于更新图表区域的高度
    /**
     * Both panels may be bound at once; expand and collapse act on each one that is non-null.
     */
    private BaseTickerTradeLayout tickerTradeLayout;
    private BaseOptionChartTradeLayout optionTradeLayout;
    /**
     * Set by the bind methods, expand and collapse; resume and pause reach the panels only while
     * it is true.
     */
    private boolean expanded;
    /**
     * Holds the latest quote received while no panel was bound. The bind methods pass it on but
     * leave it set; it is cleared only when a quote reaches a panel through updateTickerRealTime.
     */
    private TickerQuote pendingRealTime;

    public TradeLayoutManager(ViewGroup innerContainer, ViewGroup outerContainer, View anchorView) {
        this.innerContainer = innerContainer;
        this.outerContainer = outerContainer;
        this.anchorView = anchorView;
    }

    /**
     * Ticker panel is released with onDestroy, option panel with releaseViews, each only if bound.
     */
    public void destroy() {
        if (tickerTradeLayout != null) {
            tickerTradeLayout.onDestroy();
        }
        if (optionTradeLayout != null) {
            optionTradeLayout.releaseViews();
        }
    }

    /**
     * Lifecycle is forwarded only while expanded, so a collapsed panel is neither resumed nor set
     * listening.
     */
    public void resume() {
        if (tickerTradeLayout != null && isExpanded()) {
            tickerTradeLayout.onResume();
        }
        if (optionTradeLayout != null && isExpanded()) {
            optionTradeLayout.startListening();
        }
    }

    public void pause() {
        if (tickerTradeLayout != null && isExpanded()) {
            tickerTradeLayout.onPause();
        }
        if (optionTradeLayout != null && isExpanded()) {
            optionTradeLayout.stopListening();
        }
    }

    /**
     * A bound option panel takes precedence and receives the quote alone. With no panel bound, the
     * quote is cached for the next bind.
     */
    public void updateTickerRealTime(TickerQuote tickerRealTime) {
        if (optionTradeLayout == null) {
            if (tickerTradeLayout != null) {
                tickerTradeLayout.setTickerRealTime(tickerRealTime);
                pendingRealTime = null;
            } else {
                // layout为null时先缓存
                this.pendingRealTime = tickerRealTime;
            }
        } else {
            optionTradeLayout.setTickerRealTime(tickerRealTime);
            pendingRealTime = null;
        }
    }

    /**
     * The layout must be non-null, since it is used without a check. It is resumed or paused at
     * once to match isExpanded.
     */
    public void bindTickerLayout(BaseTickerTradeLayout tickerTradeLayout, boolean isExpanded) {
        this.tickerTradeLayout = tickerTradeLayout;
        this.expanded = isExpanded;
        if (isExpanded) {
            this.tickerTradeLayout.onResume();
        } else {
            this.tickerTradeLayout.onPause();
        }
        // 在layout初始化前，缓存的tickerRealTime数据需要赋值给layout
        if (pendingRealTime != null) {
            this.tickerTradeLayout.setTickerRealTime(pendingRealTime);
        }
    }

    /**
     * A null option layout only clears the binding and records the expanded flag.
     */
    public void bindOptionLayout(BaseOptionChartTradeLayout optionTradeLayout, boolean isExpanded) {
        this.optionTradeLayout = optionTradeLayout;
        this.expanded = isExpanded;
        if (optionTradeLayout != null) {
            if (isExpanded) {
                optionTradeLayout.startListening();
            } else {
                optionTradeLayout.stopListening();
            }
            // 在layout初始化前，缓存的tickerRealTime数据需要赋值给layout
            if (pendingRealTime != null) {
                optionTradeLayout.setTickerRealTime(pendingRealTime);
            }
        }
    }

    /**
     * The expanded flag and listeners are updated before the panels are placed. With both panels
     * bound and animate true, the option pass runs last and clears the outer container, so only
     * the option panel stays there.
     */
    public void expand(boolean animate) {
        expanded = true;
        dispatchExpandState(true, animate);
        applyTickerLayout(animate);
        applyOptionLayout(animate);
    }

    private void applyOptionLayout(boolean animate) {
        if (optionTradeLayout == null) return;
        // Clearing the containers detaches the panel before addView, which throws
        // IllegalStateException if the view still has a parent.
        outerContainer.removeAllViews();
        if (animate) {
            // 横向显示
            innerContainer.removeAllViews();
            innerContainer.setVisibility(View.GONE);
            outerContainer.addView(optionTradeLayout);
            outerContainer.setVisibility(View.VISIBLE);
            optionTradeLayout.setVisibility(View.VISIBLE);
            optionTradeLayout.setOrientation(2);  //横向显示
        } else {
            // 纵向显示
            if (innerContainer.getChildCount() <= 0) {
                innerContainer.addView(optionTradeLayout);
            }
            innerContainer.setVisibility(View.VISIBLE);
            optionTradeLayout.setOrientation(1);    //纵向显示
            optionTradeLayout.setVisibility(View.VISIBLE);
            animateOptionExpand();
        }
    }

    private void applyTickerLayout(boolean animate) {
        if (tickerTradeLayout == null) return;
        outerContainer.removeAllViews();
        if (animate) {
            // 横向显示
            innerContainer.removeAllViews();
            innerContainer.setVisibility(View.GONE);
            outerContainer.addView(tickerTradeLayout);
            outerContainer.setVisibility(View.VISIBLE);
            tickerTradeLayout.setVisibility(View.VISIBLE);
            tickerTradeLayout.onOrientationChanged(false);  //横向显示
        } else {
            // 纵向显示
            if (innerContainer.getChildCount() <= 0) {
                innerContainer.addView(tickerTradeLayout);
            }
            innerContainer.setVisibility(View.VISIBLE);
            tickerTradeLayout.onOrientationChanged(true);    //纵向显示
            tickerTradeLayout.setVisibility(View.VISIBLE);
            animateTickerExpand();
        }
    }



    /**
     * The DrawItem listener is looked up on the inner container each time; if it or the anchor
     * view is missing, nothing happens. Each animation frame calls this so the chart area follows
     * the panel's height.
     */
    public void updateChartHeight() {
        DrawItem.Companion drawItems = EventDispatcher.getListener(innerContainer, DrawItem.Companion.class);
        if (drawItems != null && anchorView != null) {
            drawItems.updateHeight(anchorView.getHeight());
        }
    }

    /**
     * The outer container is emptied at once, while the inner container shrinks through the
     * collapse animations. The animate flag reaches listeners only through dispatchExpandState.
     */
    public void collapse(boolean animate) {
        expanded = false;
        dispatchExpandState(false, animate);
        outerContainer.removeAllViews();
        if (tickerTradeLayout != null) {
            animateTickerCollapse(animate);
        }
        if (optionTradeLayout != null) {
            animateOptionCollapse(animate);
        }
    }

    /**
     * 行情tradeLayout展开动画
     */
    private void animateTickerExpand() {
        // measure(0, 0) passes an UNSPECIFIED MeasureSpec, so the result is the panel's natural
        // height, not limited by its parent.
        tickerTradeLayout.measure(0, 0); // 强制重新测量
        // 获取目标高度
        int targetHeight = tickerTradeLayout.getMeasuredHeight();
        // For example, with a target of 600 px the inner container grows from 0 to 600 over 300
        // ms, easing in and out, and the chart height is refreshed on every frame.
        ValueAnimator animator = ValueAnimator.ofInt(0, targetHeight);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = innerContainer.getLayoutParams();
            layoutParams.height = value;
            innerContainer.setLayoutParams(layoutParams);
            updateChartHeight();
        });
        animator.start();
    }

    /**
     * 期权tradeLayout展开动画
     */
    private void animateOptionExpand() {
        if (optionTradeLayout == null) return;
        // Same measure-and-grow sequence as the ticker panel, using the option panel's natural
        // height.
        optionTradeLayout.measure(0, 0); // 强制重新测量
        // 获取目标高度
        int targetHeight = optionTradeLayout.getMeasuredHeight();
        ValueAnimator animator = ValueAnimator.ofInt(0, targetHeight);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = innerContainer.getLayoutParams();
            layoutParams.height = value;
            innerContainer.setLayoutParams(layoutParams);
            updateChartHeight();
        });
        animator.start();
    }

    private void animateTickerCollapse(boolean withAnim) {
        // 获取当前高度
        int currentHeight = tickerTradeLayout.getHeight();
        // A panel with zero height or not visible is left as it is, with no animation and no
        // hiding.
        if (currentHeight <= 0 || tickerTradeLayout.getVisibility() != View.VISIBLE) {
            // 高度为0或不可见时不执行动画
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(currentHeight, 0);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = innerContainer.getLayoutParams();
            layoutParams.height = value;
            innerContainer.setLayoutParams(layoutParams);
            updateChartHeight();
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Both the end and cancel callbacks hide the panel and the inner container, so an
            // interrupted collapse still ends hidden.
            @Override
            public void onAnimationEnd(Animator animation) {
                tickerTradeLayout.setVisibility(View.GONE);
                innerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                tickerTradeLayout.setVisibility(View.GONE);
                innerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    private void animateOptionCollapse(boolean withAnim) {
        // 获取当前高度
        int currentHeight = optionTradeLayout.getHeight();
        // Same guard as the ticker collapse: zero height or not visible leaves the option panel
        // untouched.
        if (currentHeight <= 0 || optionTradeLayout.getVisibility() != View.VISIBLE) {
            // 高度为0或不可见时不执行动画
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(currentHeight, 0);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = innerContainer.getLayoutParams();
            layoutParams.height = value;
            innerContainer.setLayoutParams(layoutParams);
            updateChartHeight();
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // As with the ticker panel, ending or cancelling leaves both the option panel and the
            // inner container GONE.
            @Override
            public void onAnimationEnd(Animator animation) {
                optionTradeLayout.setVisibility(View.GONE);
                innerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                optionTradeLayout.setVisibility(View.GONE);
                innerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Null listeners are skipped. dispatchEvent carries the caller's animate flag unchanged.
     */
    protected void dispatchExpandState(boolean expand, boolean dispatchEvent) {
        List<TradeListener> tradeListeners = EventDispatcher.getListeners(innerContainer, TradeListener.class);
        if (tradeListeners != null && tradeListeners.size() > 0) {
            for (TradeListener listener : tradeListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onExpandStateChanged(expand, dispatchEvent);
            }
        }
    }
}
