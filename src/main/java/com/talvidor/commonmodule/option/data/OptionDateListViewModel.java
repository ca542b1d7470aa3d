/*
 * Loads an underlying's option expiration dates through mApiService and turns each valid bean into
 * an OptionExpirationDateSimpleInfo tagged with this ticker id, keeping the server's order. Only a
 * response with code 1 and non-null data replaces the stored list and symbol, both together; any
 * other response leaves the previous ones in place.
 */
package com.talvidor.commonmodule.option.data;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.KFastJsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpireDateBean;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The expiration dates of an underlying's options (api/quote/option/query/exeDates), in the
 * server's order, and the underlying's option symbol.
 */
public class OptionDateListViewModel extends FastjsonSinglePageModel<KFastJsonQuoteGwInterface, List<OptionExpireDateBean>> {

    private final String tickerId;
    private final List<OptionExpirationDateSimpleInfo> expireDateSimpleInfoList = new ArrayList<>();
    private String underlyingSymbol;

    public OptionDateListViewModel(String tickerId) {
        this.tickerId = tickerId;
    }

    public String getTickerId() {
        return tickerId;
    }

    /**
     * The option symbol of the underlying; null until the dates have loaded.
     */
    public String getUnderlyingSymbol() {
        return underlyingSymbol;
    }

    public List<OptionExpirationDateSimpleInfo> getExpireDateSimpleInfoList() {
        // Returns a copy, so callers cannot change the cached list, and a later load does not
        // change a list already handed out.
        return new ArrayList<>(expireDateSimpleInfoList);
    }

    @Override
    protected void sendNetworkRequest() {
        mApiService.getOptionExpireDates(tickerId);
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, List<OptionExpireDateBean> data) {
        if (code == 1 && data != null) {
            List<OptionExpirationDateSimpleInfo> infos = new ArrayList<>(data.size());
            // Ends up as the unSymbol of the first valid bean that has one; if none has one it
            // stays null, and a successful load then clears underlyingSymbol.
            String symbol = null;
            for (OptionExpireDateBean bean : data) {
                if (bean == null || !bean.isValid()) {
                    continue;
                }
                OptionExpirationDateSimpleInfo info = new OptionExpirationDateSimpleInfo(bean.getExpireDate(), bean.getUnSymbol());
                info.tickerId = tickerId;
                // days and weekly are copied only when the bean carries them; otherwise the info
                // keeps the values its constructor gave.
                if (bean.getDays() != null) {
                    info.days = bean.getDays();
                }
                if (bean.getWeekly() != null) {
                    info.weekly = bean.getWeekly();
                }
                infos.add(info);
                if (symbol == null && !TextUtils.isEmpty(bean.getUnSymbol())) {
                    symbol = bean.getUnSymbol();
                }
            }
            // The list is built locally first and swapped in at once, so readers never see it half
            // filled.
            expireDateSimpleInfoList.clear();
            expireDateSimpleInfoList.addAll(infos);
            underlyingSymbol = symbol;
        }
        // The UI is notified on every outcome; the last flag is true whenever data is null,
        // including a code-1 response without data.
        sendMessageToUI(code, msg, data == null);
    }
}
