package com.talvidor.pad.ticker.detail.list.popup;

import android.content.Context;

import com.talvidor.commonmodule.overlay.SimpleListPopup;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AlertService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;

/**
 * Picker of the portfolios and regions the pad ticker list can show. An item reads as the alert
 * service names it when that service exists, otherwise as the portfolio's own title.
 */
public class RegionPopup extends SimpleListPopup<PortfolioInfo> {

    public RegionPopup(Context context) {
        super(context);
    }

    @Override
    protected String getItemText(PortfolioInfo item) {
        AlertService alertService = ServiceRegistry.getInstance().getService(AlertService.class);
        if (alertService != null) {
            return alertService.getAlertTitle(item);
        }
        return item.getTitle();
    }
}
