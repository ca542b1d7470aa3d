/*
 * Card view for the new-rule entry of the screener list. It inflates its content into itself,
 * paints a flat background chosen by theme, and registers itself as its own click listener. The
 * adapter gives it a source string when the holder is created, and setData only stores the card
 * item.
 */
package com.talvidor.marketmodule.screener.stocks.home.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;

public class NewScreenerRuleCardView extends LinearLayout implements View.OnClickListener, ItemView<ScreenerRuleCardItem> {

    private ScreenerRuleCardItem cardItem;

    public NewScreenerRuleCardView(Context context) {
        super(context);
        initView(context);
    }

    public NewScreenerRuleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewScreenerRuleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    /**
     * Keeps this default unless the adapter calls setSource at holder creation.
     */
    private String source = "source_normal";

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Called by every constructor, so all inflation paths get the same content and background.
     */
    public void initView(Context context) {
        inflate(context, R.layout.item_stock_screener_new_rule_card, this);
        setOnClickListener(this);
        int bgResId;
        // The black theme and the other themes use different color attributes. The attribute is
        // resolved to a color and wrapped in a drawable with corner radius 0.
        if (ThemeUtils.isBlackThemeActive()) {
            bgResId = com.talvidor.resource.R.attr.zx015;
        } else {
            bgResId = com.talvidor.resource.R.attr.zx008;
        }
        int bg1 = ThemeUtils.resolveThemeColor(context, bgResId);
        setBackground(DrawableUtils.createRoundDrawable(bg1, 0.0F));
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setData(ScreenerRuleCardItem cardItem) {
        this.cardItem = cardItem;
    }

    @Override
    public void onClick(View v) {
        AccountUtils.isLoggedIn();
    }
}
