/*
 * Holds the passcode expiry choices as two parallel lists: labels for display and millisecond
 * values for requests. It turns an expireTime reported by the server into an index into those
 * lists. Subclasses start the fetch in requestData, and onDataLoaded maps the reply and then
 * notifies listeners through sendMessage.
 */
package com.talvidor.library.trade.setting.expire;

import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseGetPwdExpireTimeModel<S> extends TradeSinglePageModel<S, HashMap<String, Integer>> {

    /**
     * -1 means no choice matched; subclasses set 0 directly when TradeTokenHeartManager already
     * reports immediate expiry.
     */
    protected int selectedIndex = -1;
    private List<Integer> expireTimes = new ArrayList<>();
    private List<String> expireLabels = new ArrayList<>();

    public BaseGetPwdExpireTimeModel() {
        // Outside the CN region a zero-millisecond option comes first and shifts every later index
        // by one, so 15 minutes (900000 ms) is index 2 there but index 1 in CN.
        if (!RegionManager.getInstance().isCnRegion()) {
            expireLabels.add(BaseApplication.getFormattedString(R.string.GRZX_Account_69_1006));
            expireTimes.add(0);
        }
        expireLabels.add(BaseApplication.getFormattedString(R.string.GRZX_Secure_Set_68_1062));
        expireTimes.add(5 * 60 * 1000);
        expireLabels.add(BaseApplication.getFormattedString(R.string.GRZX_Secure_Set_68_1056));
        expireTimes.add(15 * 60 * 1000);
        expireLabels.add(BaseApplication.getFormattedString(R.string.GRZX_Secure_Set_68_1057));
        expireTimes.add(30 * 60 * 1000);
        expireLabels.add(BaseApplication.getFormattedString(R.string.GRZX_Secure_Set_68_1058));
        expireTimes.add(60 * 60 * 1000);
        expireLabels.add(BaseApplication.getFormattedString(R.string.GRZX_Secure_Set_68_1059));
        expireTimes.add(2 * 60 * 60 * 1000);
        expireLabels.add(BaseApplication.getFormattedString(R.string.GRZX_Secure_Set_68_1060));
        expireTimes.add(4 * 60 * 60 * 1000);
        expireLabels.add(BaseApplication.getFormattedString(R.string.GRZX_Secure_Set_68_1055));
        expireTimes.add(8 * 60 * 60 * 1000);
    }

    @Override
    protected void onDataLoaded(int statusCode, String msg, HashMap<String, Integer> data) {
        // On any other status, or when the map or its expireTime is null, selectedIndex keeps its
        // earlier value. A value not found in expireTimes gives -1 from indexOf. Listeners are
        // notified in every case.
        if (statusCode == 1) {
            if (data != null) {
                Integer result = data.get("expireTime");
                if (result != null) {
                    selectedIndex = expireTimes.indexOf(data.get("expireTime"));
                }
            }
        }
        sendMessage(statusCode, msg, isRemoteEnabled());
    }

    public List<String> getExpireLabels() {
        return expireLabels;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedLabel() {
        if (expireLabels != null && selectedIndex >= 0 && selectedIndex < expireLabels.size()) {
            return expireLabels.get(selectedIndex);
        }
        return "";
    }

    /**
     * An out-of-range index, including -1, falls back to 30 minutes (1800000 ms).
     */
    public long getExpireTime(int index) {
        if (expireTimes != null && index >= 0 && index < expireTimes.size()) {
            return expireTimes.get(index);
        }
        return 30 * 60 * 1000L;
    }
}
