/*
 * Banner showing the underlying's last price, change and change ratio, tinted by the direction of
 * the change, with optional arrow icons and labels on each side. setState stores icon visibility,
 * direction and expanded state, and setData reads them. setState must therefore be called before
 * setData for a new state to show. setStyle and setActionListener do nothing.
 */
package com.talvidor.ticker.detailsub.view.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.option.viewmodel.OptionPriceViewModel;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;

public class OptionItemTickerQuoteView extends LinearLayout implements ItemView<OptionPriceViewModel> {
    private Context context;
    private String direction;
    private boolean expanded;
    /**
     * Icons and labels stay hidden until setState turns them on.
     */
    private boolean iconsVisible = false;
    private IconFontTextView leftIcon;
    private TalvidorTextView leftLabel;
    private TalvidorTextView lastPriceView;
    private IconFontTextView rightIcon;
    private TalvidorTextView rightLabel;
    private View topDivider;
    private View bottomDivider;

    public OptionItemTickerQuoteView(Context context2) {
        super(context2);
        init(context2);
    }

    public OptionItemTickerQuoteView(Context context2, AttributeSet attrs) {
        super(context2, attrs);
        init(context2);
    }

    public OptionItemTickerQuoteView(Context context2, AttributeSet attrs, int defStyleAttr) {
        super(context2, attrs, defStyleAttr);
        init(context2);
    }

    private void init(Context context2) {
        this.context = context2;
        inflate(context2, R.layout.view_option_ticker_quote_layout, this);
        setOrientation(1);
        // Gravity 17 is Gravity.CENTER.
        setGravity(17);
        this.lastPriceView = (TalvidorTextView) findViewById(R.id.operation_last_price);
        this.topDivider = findViewById(R.id.topDiv);
        this.bottomDivider = findViewById(R.id.bottomDiv);
        this.leftIcon = (IconFontTextView) findViewById(R.id.leftIcon);
        this.leftLabel = (TalvidorTextView) findViewById(R.id.tvLeftLabel);
        this.rightIcon = (IconFontTextView) findViewById(R.id.rightIcon);
        this.rightLabel = (TalvidorTextView) findViewById(R.id.tvRightLabel);
    }

    @Override
    public void setStyle(int style) {
    }

    @Override
    public void setData(OptionPriceViewModel data) {
        int lastPriceColor;
        // A null model or an empty ticker id clears the text and uses the color for change type 0.
        if (data == null || CollectionUtils.isEmpty(data.tickerId)) {
            this.lastPriceView.setText("");
            lastPriceColor = ColorUtils.getChangeColor(this.context, 0);
        } else {
            // The text is the OT_HQLB_1_1020 title and a colon, then the formatted price, change
            // and ratio separated by spaces. The color comes from the change type derived from the
            // ratio and the change.
            this.lastPriceView.setText(String.format("%s: %s %s %s", new Object[]{this.context.getString(R.string.OT_HQLB_1_1020), NumberUtils.formatPrice((Object) data.price), NumberUtils.formatChange(data.change), NumberUtils.formatChangeRatio(data.changeRatio)}));
            lastPriceColor = ColorUtils.getChangeColor(this.context, ColorUtils.getChangeType(data.changeRatio, data.change));
        }
        this.lastPriceView.setTextColor(lastPriceColor);
        // The whole banner takes the price color at the theme shadow alpha, and both dividers take
        // it at 0.2 alpha.
        setBackgroundColor(ThemeUtils.applyAlphaRatio(ThemeUtils.getShadowAlpha(), lastPriceColor));
        this.topDivider.setBackgroundColor(ThemeUtils.applyAlphaRatio(0.2f, lastPriceColor));
        this.bottomDivider.setBackgroundColor(ThemeUtils.applyAlphaRatio(0.2f, lastPriceColor));
        // 0 is View.VISIBLE and 8 is View.GONE, so hidden icons and labels take no space.
        this.leftIcon.setVisibility(this.iconsVisible ? 0 : 8);
        this.leftLabel.setVisibility(this.iconsVisible ? 0 : 8);
        this.rightIcon.setVisibility(this.iconsVisible ? 0 : 8);
        this.rightLabel.setVisibility(this.iconsVisible ? 0 : 8);
        // Arrow rotation depends on which side the direction belongs to and on the expanded state.
        if ("all".equalsIgnoreCase(this.direction) || "call".equalsIgnoreCase(this.direction)) {
            // Trace: call collapsed gives left 0 and right 0. Put expanded gives left 0 and right
            // 0. All expanded gives left 180 and right 0. All collapsed gives left 0 and right
            // 180. A null direction matches neither check and takes both else branches.
            this.leftIcon.setRotation(this.expanded ? 180.0f : 0.0f);
        } else {
            this.leftIcon.setRotation(this.expanded ? 0.0f : 180.0f);
        }
        if ("all".equalsIgnoreCase(this.direction) || "put".equalsIgnoreCase(this.direction)) {
            this.rightIcon.setRotation(this.expanded ? 0.0f : 180.0f);
        } else {
            this.rightIcon.setRotation(this.expanded ? 180.0f : 0.0f);
        }
    }

    @Override
    public void setActionListener(ActionListener l) {
    }

    public void setState(boolean showDir, String dir, boolean isExpanded) {
        // Only stores values; nothing changes on screen until the next setData.
        this.iconsVisible = showDir;
        this.direction = dir;
        this.expanded = isExpanded;
    }
}
