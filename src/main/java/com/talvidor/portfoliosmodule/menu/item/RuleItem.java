/*
 * Menu row for one PortfolioGroup; the adapter shows its name and passes the item to
 * onRuleItemClicked.
 */
package com.talvidor.portfoliosmodule.menu.item;

import com.talvidor.core.framework.service.services.json.group.PortfolioGroup;

public class RuleItem extends MenuListItem {

    public PortfolioGroup collectBean;

    public RuleItem(PortfolioGroup collectBean) {
        viewType = VIEW_TYPE_RULE_ITEM;
        this.collectBean = collectBean;

    }
}
