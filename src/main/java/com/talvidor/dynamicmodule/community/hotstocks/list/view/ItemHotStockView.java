/*
 * Renders a ranked hot-stock row with the ticker name, an icon, a one-based rank number and a rank
 * badge for the top entries. Construction inflates the layout, binds the child views and styles
 * the ticker symbol. setData fills the name and icon from the item's TickerBase.
 * setTvStockSerialNumber is called separately with the zero-based position to set the rank text
 * and styling.
 */
package com.talvidor.dynamicmodule.community.hotstocks.list.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.community.hotstocks.list.item.HotStockItem;
import com.talvidor.resource.R;
import com.talvidor.ticker.icon.TickerIconLoader;

public class ItemHotStockView extends LinearLayout implements ItemView<HotStockItem> {

    private Context context;
    private TalvidorTextView serialNumberView;
    private AppCompatImageView iconView;
    private TickerNameView tickerNameView;
    private IconFontTextView rankIconView;

    /**
     * Theme color attributes for the rank badge, indexed by zero-based position. Positions 0 to 4
     * get a badge, and the last two share one color.
     */
    private int[] rankColors = {R.attr.fz007,R.attr.fz008,R.attr.fz009,R.attr.zx004,R.attr.zx004};

    public ItemHotStockView(Context context) {
        super(context);
        initView(context);
    }

    public ItemHotStockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemHotStockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, com.talvidor.dynamicmodule.R.layout.view_hot_stock_layout, this);
        setOrientation(VERTICAL);
        bindViews();
    }

    private void bindViews() {
        serialNumberView = findViewById(com.talvidor.dynamicmodule.R.id.tvStockSerialNumber);
        iconView = findViewById(com.talvidor.dynamicmodule.R.id.ivStockIcon);
        tickerNameView = findViewById(com.talvidor.dynamicmodule.R.id.tickerNameView);
        rankIconView = findViewById(com.talvidor.dynamicmodule.R.id.iconRank);
        TalvidorTextView tickerSymbolView = tickerNameView.getTickerSymbolView();
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel value that dpToPx returns for
        // 15dp.
        tickerSymbolView.setTextSize(0, DisplayKt.dpToPx(15));
        tickerSymbolView.setBold(true);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setStyle(int i) {

    }

    @Override
    public void setData(HotStockItem hotStockItem) {
        // setData requires a non-null tickerBase, whose ticker id also keys the icon URL below.
        tickerNameView.setData(hotStockItem.tickerBase);
        // The locally loaded drawable is used directly when there is no icon URL. Otherwise it
        // serves as both the placeholder and the error fallback for the remote load.
        Drawable iconDrawable = TickerIconLoader.loadIcon(context, hotStockItem.tickerBase);
        String iconUrl = TickerIconLoader.getIconUrl(hotStockItem.tickerBase.getTickerId());
        if (StringUtils.isEmpty(iconUrl)) {
            iconView.setImageDrawable(iconDrawable);
        } else {
            ImageLoader.withContext(context).load(iconUrl).placeholder(iconDrawable).error(iconDrawable).into(iconView);
        }
    }

    public void setTvStockSerialNumber(int serialNumber) {
        // The position is zero-based, so the shown number is one higher: position 0 displays "1".
        serialNumberView.setText(String.valueOf(serialNumber + 1));
        // Positions below the badge-color count get a colored badge. For example, position 0 shows
        // badge color fz007 with c312 text at 10dp, while position 5 shows "6" with the badge gone
        // and zx003 text at 11dp.
        if(serialNumber < rankColors.length){
            rankIconView.setTextColor(ThemeUtils.resolveThemeColor(context,rankColors[serialNumber]));
            rankIconView.setVisibility(VISIBLE);
            serialNumberView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.c312));
            serialNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(context, 10.0F));
        }else {
            rankIconView.setVisibility(GONE);
            serialNumberView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
            serialNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(context, 11.0F));
        }
    }
}
