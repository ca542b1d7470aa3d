/*
 * A focusable popup that dismisses on outside touch and hosts an NbboPriceView inflated during
 * construction. bindTicker must be called before the view is useful. It gives the view its ticker
 * id and registers this window as the view's close listener, so the view's close click reaches
 * onClick and dismisses the popup.
 */
package com.talvidor.library.trade.order.common.confirm.nbbo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.resources.WBBasePopupWindow;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.views.nbbo.NbboPriceView;

public class NbboPopupWindow extends WBBasePopupWindow implements View.OnClickListener {

    private Context context;
    private NbboPriceView priceView;

    public NbboPopupWindow(Context context, int width, int height) {
        this.context = context;
        setWidth(width);
        setHeight(height);
        setOutsideTouchable(true);
        setFocusable(true);
        update();
        // PopupWindow needs a non-null background for outside touches to dismiss it, so an empty
        // drawable is set.
        setBackgroundDrawable(new BitmapDrawable());
        registerWithModel();
        setAnimationStyle(com.talvidor.resource.R.style.PopupAnimationTop2Bottom);
    }

    /**
     * tickerBase must be non-null; its id is read directly.
     */
    public void bindTicker(TickerBase tickerBase) {
        priceView.setTickerId(tickerBase.getTickerId());
        priceView.setCloseListener(this);
    }

    private void registerWithModel() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_confirm_nbbo_pop_window, null);
        priceView = view.findViewById(R.id.price_view);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // Any exception from dismiss is printed and swallowed, so a close click never propagates a
        // crash.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
