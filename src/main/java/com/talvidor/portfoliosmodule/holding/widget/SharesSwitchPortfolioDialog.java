/*
 * Selection dialog listing the portfolios from the registered PortfolioService, with each row
 * showing its title. selectPortfolio loads that list, finds the index of the given id, and passes
 * the list, index and title to setData. It returns the dialog so the call can be chained before
 * showing it.
 */
package com.talvidor.portfoliosmodule.holding.widget;

import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class SharesSwitchPortfolioDialog extends TalvidorBaseSimpleSelectDialog<PortfolioInfo> {
    private PortfolioService portfolioService;

    public SharesSwitchPortfolioDialog selectPortfolio(String title, int portfolioId) {
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        List<PortfolioInfo> portfolios = portfolioService.getPortfolios();
        // Stays -1 when the list is empty or holds no portfolio with that id. The first match
        // wins, so id 7 found at index 2 gives 2.
        int selectPos = -1;
        if (!CollectionUtils.isEmpty(portfolios)) {
            for (int i = 0; i < portfolios.size(); i++) {
                if (portfolioId == portfolios.get(i).getId()) {
                    selectPos = i;
                    break;
                }
            }
        }
        this.setData(portfolios, selectPos, title);
        return this;
    }

    @Override
    public void bindItemText(CommonViewHolder holder, int position, PortfolioInfo dataItem) {
        holder.setText(position, dataItem.getTitle());
    }
}
