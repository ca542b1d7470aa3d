/*
 * Order-entry fragment for the pad layout, built on NormalOrderFragment. newInstance packs ticker
 * data and order options into arguments, and loadData tags rootView before the base load.
 * initListeners registers the fragment for rootView size changes. The wideLayout flag is shared by
 * onSizeChanged, onPageFlag and isParentValid. A width change across the dd360 dimension switches
 * the form and related-order layouts between full and compact style.
 */
package com.talvidor.library.broker.common.ticker.fragment.normal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.talvidor.library.broker.common.order.openorder.ReSizeListenerLinearLayout;
import com.talvidor.library.broker.common.order.v2.fragment.NormalOrderFragment;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.confirm.OrderConfirmDialog;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.resource.R;

public class PadNormalOrderFragment extends NormalOrderFragment
        implements ReSizeListenerLinearLayout.LinearSizeChangeListener {

    /**
     * True while the root view is at least the dd360 width. It starts false, so the first non-zero
     * width at or above that threshold triggers a restyle.
     */
    private boolean wideLayout = false;

    public static PadNormalOrderFragment newInstance(
            Bundle tickerBundle,
            String orderModeSide,
            String taxType,
            String regionTypes,
            boolean showAction
    ) {
        PadNormalOrderFragment fragment = new PadNormalOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putBundle("intent_super_data", tickerBundle);
        bundle.putString("orderType", orderModeSide);
        bundle.putBoolean("intent_show_action_select", false);
        if (!TextUtils.isEmpty(taxType)) {
            bundle.putString("taxType", taxType);
        }
        if (!TextUtils.isEmpty(regionTypes)) {
            bundle.putString("tradeCurrency", regionTypes);
        }
        // This put replaces the false stored above, so the argument ends up holding showAction.
        bundle.putBoolean("intent_show_action_select", showAction);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected OrderConfirmDialog createConfirmDialog(AccountInfo accountInfo, OrderFields lastOrder, TradeOrder tradeOrder) {
        // Passes the root view's current pixel width to the dialog; before the view is laid out
        // this is 0.
        return OrderConfirmDialog.newInstance(accountInfo, lastOrder, tradeOrder, this.rootView
                .getWidth());
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // rootView is dereferenced here, so it must already be set when initListeners runs. After
        // this, onSizeChanged receives each resize of rootView.
        rootView.setSizeChangeListener(this);
    }

    @Override
    protected boolean shouldOpenDetailsAfterSubmit() {
        return false;
    }

    @Override
    public void loadData() {
        // The tags are set before super.loadData() so they are already on rootView when the
        // base class load runs.
        rootView.setTag(R.id.order_crypto_quantity_type_switch_location, true);
        rootView.setTag(R.id.order_keyboard_location, true);
        rootView.setTag(R.id.order_keyboard_gravity, Gravity.END | Gravity.BOTTOM);
        super.loadData();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero width is ignored, so the current style is kept rather than dropped to compact.
        if (w == 0) return;
        boolean toWide = w >= getResources().getDimensionPixelSize(R.dimen.dd360);
        // XOR is true only when the style actually changes. For example, if dd360 resolves to 720
        // px, going from 700 to 800 switches to wide, while going from 800 to 900 does nothing.
        if (wideLayout ^ toWide) {
            wideLayout = toWide;
            if (formLayout != null) {
                formLayout.enableFullStyle(wideLayout);
            }
            if (relatedOrderLayout != null) {
                relatedOrderLayout.setFullStyle(wideLayout);
            }
        }
    }

    @Override
    public void onPageFlag(boolean pageFlag) {
        super.onPageFlag(pageFlag);
        // Only the flag is set here. The layouts are not restyled until the next onSizeChanged
        // that crosses the threshold relative to this new value.
        this.wideLayout = pageFlag;
    }

    @Override
    public boolean isParentValid() {
        return wideLayout;
    }
}
