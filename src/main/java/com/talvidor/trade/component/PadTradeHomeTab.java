/*
 * Pad variant of the trade home tab. It supplies PadTradeHomeFragment as the tab page and shows an
 * icon-only bottom item. It also forwards a broker id, received as tab data, to that fragment so
 * the matching account is selected.
 */
package com.talvidor.trade.component;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.ViewBottomItem;
import com.talvidor.library.broker.common.home.PadTradeHomeFragment;
import com.talvidor.resource.R;

public class PadTradeHomeTab extends TradeHomeTab {

    @Override
    public ViewBottomItem createBottomItem(Context context) {
        // Starts from the base item, turns off the halo and the label, then sets the unselected
        // and selected icons.
        ViewBottomItem viewBottomItem = super.createBottomItem(context);
        viewBottomItem.setNeedHalo(false);
        viewBottomItem.setShowText(false);
        viewBottomItem.onUpdate(R.drawable.ic_menu_open_account_dark_unselected,R.drawable.ic_menu_open_account_dark_selected);
        return viewBottomItem;
    }

    @Override
    public void onData(Object data) {
        // Other data types are ignored, as is any call made before the fragment exists.
        if (data instanceof Bundle && fragment != null) {
            try {
                String brokerIdStr = ((Bundle)data).getString("broker_id");
                // For example, a broker_id of "12" becomes selectAccount(12). A missing or
                // non-numeric value makes parseInt throw NumberFormatException; it is caught and
                // printed only on an emulator. The cast relies on fragment being the
                // PadTradeHomeFragment that createFragment returns.
                int brokerId = Integer.parseInt(brokerIdStr);
                ((PadTradeHomeFragment)fragment).selectAccount(brokerId);
            }catch (Exception e) {
                if (BaseApplication.instance.isEmulator()) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected Fragment createFragment() {
        return new PadTradeHomeFragment();
    }

    @Override
    public void showOpenAccountGuide() {

    }
}
