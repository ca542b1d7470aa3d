/*
 * Builds the grid of one-tap order buttons for the current account and ticker. bind stores both
 * and calls refreshButtons. refreshButtons clears all children and lays the basic order types out
 * two per row. When the ticker and account qualify, it adds one more row of quick types. Every
 * button reports its integer type code to the OrderTypeClickListener. The view registers for
 * setting 131 in its constructor and rebuilds on that change once a ticker has been bound; when no
 * button is produced, the whole layout is GONE.
 */
package com.talvidor.library.broker.talvidor.order.daytrade.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.common.order.setting.config.SettingChangeListener;
import com.talvidor.library.broker.common.order.setting.config.TradeSettingBase;
import com.talvidor.library.broker.talvidor.order.daytrade.util.DayTradeStyles;
import com.talvidor.library.broker.talvidor.order.daytrade.util.DayTradeTypeLists;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.List;

public class DayTradeButtonLayout extends LinearLayout implements SettingChangeListener {

    private TickerBase tickerInfo;
    private AccountInfo accountInfo;
    public OrderTypeClickListener clickListener;

    public DayTradeButtonLayout(Context context) {
        this(context, null);
    }

    public DayTradeButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayTradeButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        TradeSettingBase.registerListener(131, this);
    }

    public void setClickListener(OrderTypeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bind(AccountInfo accountInfo, TickerBase tickerInfo) {
        this.accountInfo = accountInfo;
        this.tickerInfo = tickerInfo;
        refreshButtons();
    }

    /**
     * Needs tickerInfo to be set; it is called from bind and from onSettingChanged, which checks
     * for null first. removeAllViews makes each call rebuild from scratch rather than append.
     */
    private void refreshButtons() {

        List<Integer> basicTypes;
        // Non-US tickers get the fixed order 4, 3, 2, 5; US tickers get the shared list, which
        // comes back as 0, 1, 4, 3, 2, 5.
        if (!ColorUtils.isUsRegion(tickerInfo.getRegionId())) {
            basicTypes = new ArrayList<>();
            basicTypes.add(4);
            basicTypes.add(3);
            basicTypes.add(2);
            basicTypes.add(5);
        } else {
            basicTypes = DayTradeTypeLists.getInstance().getBasicTypes();
        }
        removeAllViews();
        int basicSz = basicTypes.size();

        LinearLayout lastLayout = null;
        for (int i = 0; i < basicSz; i++) {
            // A new horizontal row starts at every even index. The vertical gap is added after a
            // row only when more than two items remain from i, so it falls between rows. With four
            // types, i=0 adds a gap because 0 < 2, and i=2 adds none because 2 < 2 is false.
            if (i % 2 == 0) {
                lastLayout = createRow();
                addView(lastLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i < basicSz - 2) {
                    addLeadingSpacer(this);
                }
            }
            // Zero width with weight 1 splits each row evenly between its buttons, each dd68 tall.
            LayoutParams weightLayoutParams = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.dd68));
            weightLayoutParams.weight = 1;
            lastLayout.addView(createButton(basicTypes.get(i)), weightLayoutParams);

            // A horizontal gap follows only the first button of a pair; with an odd count the last
            // row ends with a button and a gap.
            if (i % 2 != 1) {
                addSpacer(lastLayout);
            }
        }

        int line2Sz = 0;
        // getQuickTypes returns a fresh list, so removing 1003 here for restricted accounts leaves
        // the singleton's data untouched.
        if (!ColorUtils.isSpecialTicker(tickerInfo) && TradeHelper.supportsQuickTrade(accountInfo)) {
            List<Integer> quickTypes = DayTradeTypeLists.getInstance().getQuickTypes();
            if (TradeHelper.isRestrictedAccount(accountInfo)) {
                final int oso = quickTypes.indexOf(1003);
                if (oso != -1) {
                    quickTypes.remove(oso);
                }
            }
            line2Sz = quickTypes.size();
            LinearLayout layout = new LinearLayout(getContext());
            for (int i = 0; i < line2Sz; i++) {
                LayoutParams weightLayoutParams = new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.dd44));
                weightLayoutParams.weight = 1;
                layout.addView(createButton(quickTypes.get(i)), weightLayoutParams);
                // Gaps go only between quick buttons, never after the last one, and this row's
                // buttons are the shorter dd44.
                if (i < line2Sz - 1) {
                    addSpacer(layout);
                }
            }
            // The gap before the quick row is needed only when basic rows sit above it.
            if (basicSz != 0) {
                addLeadingSpacer(this);
            }
            addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setVisibility(basicSz + line2Sz > 0 ? VISIBLE : GONE);
    }

    private TextView createButton(final int type) {
        final TalvidorTextView button = new TalvidorTextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setText(DayTradeStyles.getTypeText(getContext(), type));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DayTradeStyles.getTextSize(getContext(), type));
        button.setBold(true);
        button.setTextColor(DayTradeStyles.getTextColor(getContext(), type));
        // Without a ticker, -1 is passed as the ticker type.
        button.setBackground(DayTradeStyles.getStateBackground(getContext(), type, tickerInfo == null ? -1 : tickerInfo.getType()));

        button.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                if (clickListener != null) {
                    clickListener.onButtonClick(type);
                }
            }
        });
        return button;
    }

    private LinearLayout createRow() {
        LinearLayout lastLayout = new LinearLayout(getContext());
        lastLayout.setOrientation(LinearLayout.HORIZONTAL);
        lastLayout.setGravity(Gravity.CENTER);
        return lastLayout;
    }

    /**
     * Width dd06 and height 0 give a horizontal gap inside a row.
     */
    private void addSpacer(LinearLayout parent) {
        View space = new View(getContext());
        parent.addView(space, getResources().getDimensionPixelSize(R.dimen.dd06), 0);
    }

    /**
     * Width 0 and height dd06 give a vertical gap between rows of this vertical layout.
     */
    private void addLeadingSpacer(LinearLayout parent) {
        View space = new View(getContext());
        parent.addView(space, 0, getResources().getDimensionPixelSize(R.dimen.dd06));
    }

    @Override
    public void onSettingChanged(int settingKey) {
        if (settingKey == 131 && tickerInfo != null) {
            refreshButtons();
        }
    }
}
