/*
 * Binds one GlobalContentItem into a row and colors it by how much the value changed. setData
 * sorts originChangeRatio into one of four trend constants. It reads a status number from
 * PreferenceService on every bind and passes both values to resolveBackgroundColor and
 * resolveTextColor, which map them to theme attributes through ThemeUtils. A tap opens
 * item.jumpUrl through JumpRouter. setActionListener and setStyle do nothing.
 */
package com.talvidor.exploremodule.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.exploremodule.R;
import com.talvidor.exploremodule.list.item.GlobalContentItem;

public class ItemGlobalContentView extends LinearLayout implements ItemView<GlobalContentItem> {
    private View container;
    private TextView symbolView;
    private TextView nameView;
    private TextView changeView;
    private TextView changeRatioView;
    /**
     * Trend classes: ±2 means a move of at least 1%, and ±1 means a smaller move. The sign gives
     * the direction.
     */
    private static final int DOWN_TREND = -2;
    private static final int DOWN_FLAT_TREND = -1;
    private static final int UP_FLAT_TREND = 1;
    private static final int UP_TREND = 2;

    public ItemGlobalContentView(Context context) {
        this(context, null);
    }

    public ItemGlobalContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemGlobalContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this as root, inflate attaches the layout to this view and returns this view, so
        // the lookups below search the inflated children.
        container = inflate(context, R.layout.item_gloabl_market_content, this);
        symbolView = container.findViewById(R.id.tv_symbol);
        nameView = container.findViewById(R.id.tv_name);
        changeView = container.findViewById(R.id.tv_change);
        changeRatioView = container.findViewById(R.id.tv_change_ratio);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {
    }


    @Override
    public void setStyle(int style) {
    }

    @Override
    public void setData(final GlobalContentItem item) {
        // The listener is set before the null check. A null item still gets a clickable row that
        // does nothing, and the row keeps its previous text and colors.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    JumpRouter.jump(getContext(),item.jumpUrl);
                }
            }
        });
        int trend;
        // Read again on every bind, so a change in status shows up the next time a row is bound.
        int status = ServiceRegistry.getInstance().getService(PreferenceService.class).getStatus();
        if (item != null) {
            // 涨跌趋势
            if (item.originChangeRatio >= 0 && item.originChangeRatio < 0.01) {//涨0-1%
                trend = UP_FLAT_TREND;
            } else if (item.originChangeRatio >= 0.01) {//涨幅超过1%
                trend = UP_TREND;
            } else if (item.originChangeRatio > -0.01 && item.originChangeRatio < 0) { //跌0-1%
                trend = DOWN_FLAT_TREND;
            } else {
                trend = DOWN_TREND;
            }
            // All four text views get the same color, so only the background and that one text
            // color depend on trend and status.
            container.setBackgroundColor(resolveBackgroundColor(trend, status));
            symbolView.setTextColor(resolveTextColor(trend, status));
            nameView.setTextColor(resolveTextColor(trend, status));
            changeView.setTextColor(resolveTextColor(trend, status));
            changeRatioView.setTextColor(resolveTextColor(trend, status));
            symbolView.setText(item.regionName);
            nameView.setText(item.disName);
            changeView.setText(item.disChange);
            changeRatioView.setText(item.disChangeRatio);

        }
    }

    /**
     * Up and down swap attributes between status 0 and 1. UP_TREND gives c122 for status 0 and
     * c120 for status 1, while DOWN_TREND gives c120 and c122. For status 3, up rows match status
     * 0, while down rows get their own c124 or c125. Any other status falls back to c126 for
     * strong moves and c127 for flat ones.
     */
    private int resolveBackgroundColor(int trend, int status) {
        if (trend == UP_TREND) {
            // Status 3 shares status 0's attribute here, but the down branches below give it a
            // separate one.
            if (status == 0 || status == 3) {
                return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c122);
            } else {
                if (status == 1) {
                    return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c120);
                }
            }
            return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c126);
        } else if (trend == UP_FLAT_TREND) {
            if (status == 0 || status == 3) {
                return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c123);
            } else {
                if (status == 1) {
                    return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c121);

                }
            }
            return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c127);

        } else if (trend == DOWN_TREND) {
            if (status == 0) {
                return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c120);
            } else if (status == 1) {
                return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c122);

            } else if (status == 3) {
                return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c124);

            }
            return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c126);

        } else {
            // Reached for DOWN_FLAT_TREND and any other value: c121, c123 or c125 for status 0, 1
            // or 3, otherwise c127.
            if (status == 0) {
                return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c121);
            } else if (status == 1) {
                return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c123);

            } else if (status == 3) {
                return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c125);

            }
            return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c127);
        }
    }

    /**
     * Strong moves always get plain white text on their colored background, whatever the status.
     * Flat moves follow the same up/down swap between status 0 and 1 as the background. Any status
     * not handled falls back to global_market_text_nocolor2.
     */
    private int resolveTextColor(int trend, int status) {
        if (trend == UP_TREND || trend == DOWN_TREND) {
            return getContext().getResources().getColor(com.talvidor.commonmodule.R.color.white);
        } else if (trend == UP_FLAT_TREND) {
            if (status == 0 || status == 3) {
                return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.global_market_text_green2);
            } else {
                if (status == 1) {
                    return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.global_market_text_red2);
                }
            }
            return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.global_market_text_nocolor2);
        } else if (trend == DOWN_FLAT_TREND) {
            if (status == 0) {
                return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.global_market_text_red2);
            } else if (status == 1) {
                return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.global_market_text_green2);
            } else if (status == 3) {
                // Only flat-down rows have a separate status-3 text attribute. Flat-up rows with
                // status 3 use the status-0 one.
                return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.global_market_text_yellow2);
            }
            return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.global_market_text_nocolor2);
        } else {
            return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.global_market_text_nocolor2);
        }
    }
}
