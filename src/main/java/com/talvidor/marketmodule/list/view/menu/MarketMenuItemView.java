/*
 * Renders one menu entry as an icon, an auto-resizing name and a red dot, and opens the entry's
 * destination on tap. setData stores the item, binds the text and the themed icon, and installs
 * the click handler. The view registers with ScreenerRedPointManager at construction, so every
 * later red-point change re-checks the dot for the stored item.
 */
package com.talvidor.marketmodule.list.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.utils.ScreenerRedPointManager;

public class MarketMenuItemView extends LinearLayout implements ScreenerRedPointManager.RedPointListener {

    private Context context;
    private AppCompatImageView iconView;
    private TalvidorAutoResizeTextView nameText;
    private View redDot;
    /**
     * The last item passed to setData, or null before the first call; a null item makes
     * setRedPoint hide the dot.
     */
    private MarketMenuListData.MarketMenuItemData menuItem;

    public MarketMenuItemView(Context context) {
        super(context);
        initView(context);
    }

    public MarketMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MarketMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_market_menu_item, this);

        iconView = findViewById(R.id.iv_icon);
        nameText = findViewById(R.id.tv_name);
        redDot = findViewById(R.id.dot_iv);
        // Registration happens before any data is bound, which is why setRedPoint has to accept a
        // null item.
        ScreenerRedPointManager.getInstance().addListener(this);

        // Caps the auto-resized name text at the dd12 dimension, converted to pixels.
        nameText.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
    }

    public void setData(MarketMenuListData.MarketMenuItemData data) {
        if (data == null) {
            return;
        }

        menuItem = data;

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 5minutes item carries an empty jumpUrl, so the gainers URL is built at click
                // time. Region 2 uses the item name and the gainers.5min sub-rank; other regions
                // use a localized title and an empty sub-rank.
                if ("5minutes".equals(data.menuType)) {
                    if (2 == data.regionId) {
                        JumpRouter.jump(context, ActionCollection.tickerGainersUrl(data.name, data.regionId, "gainers", "gainers", "gainers.5min"));
                    } else {
                        JumpRouter.jump(context, ActionCollection.tickerGainersUrl(BaseApplication.getFormattedString(R.string.ZX_SY_Search_1010), data.regionId, "gainers", "gainers", ""));
                    }
                    return;
                }
                JumpRouter.jump(context, data.jumpUrl);
            }
        });

        nameText.setText(data.name);
        // data.icon is a theme attribute from MarketMenuBuilder.getIconRes, resolved here against
        // this view's theme.
        iconView.setBackground(ThemeUtils.resolveThemeDrawable(context, data.icon));
        setRedPoint(data);
    }

    private void setRedPoint(MarketMenuListData.MarketMenuItemData data) {
        if (data != null && "screeners".equals(data.menuType) && ScreenerRedPointManager.getInstance().hasRedPoint()) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChanged(boolean hasRedPoint) {
        setRedPoint(menuItem);
    }
}
