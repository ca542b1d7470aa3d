/*
 * Renders one market card tab as a rounded chip whose name, weight, background and text color
 * follow the bean's checked flag. setData(TabViewModel) keeps the model so onSkinChanged can
 * re-run the same binding with the new theme's colors; the bean overload only draws. Subclasses
 * can swap the layout through getLayoutId, but the layout must contain tv_tab_name.
 */
package com.talvidor.marketmodule.list.view.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutofitTextView;
import com.talvidor.core.framework.resources.ViewStringTags;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.viewmodel.TabViewModel;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class MarketCardTabView extends LinearLayout implements ItemView<TabViewModel>, SkinChangeListener {
    private TalvidorAutofitTextView nameView;

    private Context context;

    private TabViewModel tabData;
    public MarketCardTabView(Context context) {
        super(context);
        initView(context);
    }

    public MarketCardTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MarketCardTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from every constructor before subclass fields are initialized, so an overriding
     * getLayoutId must not depend on them.
     */
    protected void initView(Context context) {
        this.context = context;
        inflate(context, getLayoutId(),this);
        applyTextStyle();
    }

    protected int getLayoutId() {
        return R.layout.view_market_card_tab_layout;
    }

    private void applyTextStyle() {
        nameView = findViewById(R.id.tv_tab_name);
        ViewStringTags.ignoreStringEditing(nameView);
    }

    /**
     * A null model, or one without a bean, is stored but leaves the view as it was; a later skin
     * change then has no visible effect.
     */
    @Override
    public void setData(TabViewModel data) {
        this.tabData = data;
        if(data != null && data.marketCommonTabBean != null) {
            setData(data.marketCommonTabBean);
        }
    }

    /**
     * Checked tabs get bold cg006 text over a cg006 tint; unchecked tabs get zx001 text on a zx007
     * fill. New drawables are built on every call, so colors are always resolved from the current
     * theme.
     */
    public void setData(MarketCommonTabBean data) {
        if(data == null) return;
        nameView.setText(data.name);
        nameView.setBold(data.checked);
        setBackground(data.checked ? getCheckedDrawable() : getUnCheckedDrawable());
        nameView.setTextColor(data.checked ? ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006) : ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001));
    }

    @Override
    public void setActionListener(ActionListener actionListener) {
    }

    /**
     * The tint is cg006 at alpha ratio 0.2 in the dark theme and 0.1 otherwise; both drawables use
     * the dd08 corner radius.
     */
    private Drawable getCheckedDrawable(){
        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setColor(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, ThemeUtils.isDarkThemeActive() ? 0.2f : 0.1f));
        gradientDrawable.setCornerRadius(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08));
        return gradientDrawable;
    }

    private Drawable getUnCheckedDrawable(){
        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007));
        gradientDrawable.setCornerRadius(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08));
        return gradientDrawable;
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void onSkinChanged(int theme) {
        setData(tabData);
    }
}
