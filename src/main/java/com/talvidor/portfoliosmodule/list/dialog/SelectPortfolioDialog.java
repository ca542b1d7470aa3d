package com.talvidor.portfoliosmodule.list.dialog;

import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectWithConfirmDialog;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;

/**
 * Bottom dialog that lists the portfolios by title; the one picked is reported when the user
 * saves.
 */
public class SelectPortfolioDialog extends TalvidorBaseSimpleSelectWithConfirmDialog<PortfolioInfo> {

    @Override
    protected String getItemText(PortfolioInfo portfolio) {
        return portfolio == null ? "" : portfolio.getTitle();
    }
}
