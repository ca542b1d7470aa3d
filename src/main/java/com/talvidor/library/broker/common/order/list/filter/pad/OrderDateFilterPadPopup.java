/*
 * Builds the tablet version of the date filter popup, which is wider than its sibling pad filters.
 * The parent's content is replaced by a pad layout whose views are bound and registered with the
 * model. The window closes on outside touch and is 400 dp wide under isCnLegacy, otherwise as wide
 * as the screen.
 */
package com.talvidor.library.broker.common.order.list.filter.pad;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;

public class OrderDateFilterPadPopup extends com.talvidor.library.broker.common.order.list.date.OrderDateFilterPopup {

    public OrderDateFilterPadPopup(Context context) {
        super(context);
        this.context = context;

        // A null parent means the layout's root size attributes are ignored; setWidth and
        // setHeight below decide the window size.
        View view = LayoutInflater.from(context).inflate(com.talvidor.library.trade.R.layout.layout_order_filter_popwind_date_pad, null);
        setContentView(view);
        bindViews(view);
        registerWithModel();

        // 设置PopupWindow可外部点击消失
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());

        int screenWidth = ScreenUtils.getScreenWidth(this.context);

        // The legacy width here is 400 dp, against 300 dp in the action, market and status pad
        // popups; elsewhere the window spans the screen.
        setWidth(BaseApplication.instance.isCnLegacy() ? DensityUtils.dpToPx(context, 400.0F) : screenWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(com.talvidor.resource.R.style.PopupAnimationTop2Bottom);
    }
}
