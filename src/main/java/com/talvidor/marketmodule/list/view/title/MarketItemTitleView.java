/*
 * Binds a MarketItemTitleModel to the title card: the title text, the jump URL for the "more"
 * button and that button's visibility. On skin change it repaints the background from the current
 * theme.
 */
package com.talvidor.marketmodule.list.view.title;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class MarketItemTitleView extends ItemBaseViewWithTitle implements ItemView<MarketItemTitleModel>, SkinChangeListener {
    public MarketItemTitleView(Context context) {
        super(context);
    }

    public MarketItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setData(MarketItemTitleModel data) {
        setTitle(data.name);
        setNextJumpUrl(data.jumpUrl);
        setEnableMore(data.hasMore);
        // The divider is hidden on every bind, whatever state was set before.
        titleView.hideDivider();
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void onSkinChanged(int skinType) {
        super.onSkinChanged(skinType);
        // The background color is read again from the current theme each time the skin changes.
        setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.zx009));
    }
}
