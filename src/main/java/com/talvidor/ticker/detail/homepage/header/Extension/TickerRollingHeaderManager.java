/*
 * Keeps an ordered list of header views inside a RollingLayout and keeps the visibility of an
 * optional extra view and an ADR conversion view in step with it. The list is shared by reference
 * with a RollingViewAdapter, so addView and removeView2 change it and then set the adapter on the
 * layout again. Rolling starts once two or more views are present and stops at one or zero. The
 * news focus text view scrolls horizontally only while it stands alone. updateVisibility
 * recomputes the extra and ADR views after an add, after the last removal, and whenever the ADR
 * conversion view reports a visibility change.
 */
package com.talvidor.ticker.detail.homepage.header.Extension;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.ticker.detail.homepage.header.adr.TickerAdrConversionView;
import com.talvidor.views.rollinglayout.RollingLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class TickerRollingHeaderManager {
    private final Context context;
    /**
     * This is the list the adapter reads. It is only assigned here, so the adapter and the manager
     * always see the same contents.
     */
    private List<View> views = new ArrayList<>();
    private RollingViewAdapter adapter;
    private RollingLayout rollingLayout;
    private TextView focusTextView;

    private View adrView;
    private TickerAdrConversionView adrConversionView;
    private View extraView;

    public TickerRollingHeaderManager(Context context, RollingLayout rollingLayout) {
        this.context = context;
        this.adapter = new RollingViewAdapter(context);
        this.adapter.setViews(views);
        // The field is still null at this point, so the given layout is always adopted; it must be
        // non-null.
        if (this.rollingLayout == null) {
            this.rollingLayout = rollingLayout;
            this.rollingLayout.setAdapter(adapter);
        }
    }

    public void addView(View view) {
        if (rollingLayout == null) {
            return;
        }
        // Views already in the list are ignored, so adding the same view twice changes nothing.
        if (!views.contains(view)) {
            // The view is detached from any current parent first, because Android lets a view have
            // only one parent.
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            // focusTextView is cached from the first added view that contains it. Only a view
            // that contains it is inserted at the front.
            if (focusTextView == null) {
                focusTextView = view.findViewById(R.id.ticker_news_focus_textview);
            }
            // the news view always goes first
            if (view.findViewById(R.id.ticker_news_focus_textview) != null) {
                views.add(0, view);
            } else {
                views.add(view);
            }
            // The adapter holds the same list object, so setting it again is enough to show the
            // new contents.
            rollingLayout.setAdapter(adapter);
            // For example, a news view alone scrolls horizontally. Adding a second view starts
            // rolling and turns that scrolling off.
            if (views.size() > 1) {
                if (rollingLayout != null) {
                    rollingLayout.startRolling();
                }
                if (focusTextView != null) {
                    focusTextView.setHorizontallyScrolling(false);
                }
            } else {
                if (focusTextView != null) {
                    focusTextView.setHorizontallyScrolling(true);
                }
            }
            // extraView is forced visible here, but updateVisibility may hide it again straight
            // after.
            rollingLayout.setVisibility(View.VISIBLE);
            if (extraView != null) {
                extraView.setVisibility(View.VISIBLE);
            }
            updateVisibility();
        }
    }

    public void removeView2(View view) {
        if (rollingLayout == null) {
            return;
        }

        if (views.contains(view)) {
            views.remove(view);
            rollingLayout.setAdapter(adapter);
            if (views.size() <= 1) {
                rollingLayout.stopRolling();
                // After a removal, the single remaining view, or the removed view when none
                // remain, is searched for the focus text to restore its scrolling. The cached
                // field is neither used nor cleared here.
                TextView focusTextView = (views.isEmpty() ? view : views.get(0)).findViewById(R.id.ticker_news_focus_textview);
                if (focusTextView != null) {
                    focusTextView.setHorizontallyScrolling(true);
                }
            }
            // Only the last removal hides the layout and recomputes the other views.
            if (views.size() == 0) {
                rollingLayout.setVisibility(View.GONE);
                updateVisibility();
            }
        }
    }

    public void setExtraView(View view) {
        this.extraView = view;
    }

    public void bindAdrViews(View adrView, TickerAdrConversionView adrConversionView) {
        this.adrView = adrView;
        this.adrConversionView = adrConversionView;
        if (adrConversionView != null) {
            // The callback's Boolean argument is ignored because visibility is read again from the
            // views.
            adrConversionView.setVisibleBack(this::onAdrVisibilityChanged);
        }
    }

    private Unit onAdrVisibilityChanged(Boolean ignore) {
        updateVisibility();
        return null;
    }

    private void updateVisibility() {
        boolean rollingVisible = rollingLayout != null && rollingLayout.getVisibility() == View.VISIBLE;
        boolean adrVisible = adrConversionView != null && adrConversionView.getVisibility() == View.VISIBLE;

        if (extraView != null) {
            // extraView shows whenever isCnLegacy() is true, otherwise when either the rolling
            // layout or the ADR conversion view is visible.
            boolean extraVisible = BaseApplication.instance.isCnLegacy() || rollingVisible || adrVisible;
            extraView.setVisibility(extraVisible ? View.VISIBLE : View.GONE);
        }
        if (adrView != null) {
            // The ADR view needs both to be visible. For example, a hidden rolling layout with a
            // visible ADR conversion view shows extraView but hides adrView.
            boolean adrVisible1 = rollingVisible && adrVisible;
            adrView.setVisibility(adrVisible1 ? View.VISIBLE : View.GONE);
        }
    }
}
