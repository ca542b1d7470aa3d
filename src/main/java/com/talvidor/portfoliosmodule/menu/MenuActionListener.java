/*
 * Callbacks from the portfolio menu; PortfolioMenuAdapter calls the two item methods with the
 * tapped row's item.
 */
package com.talvidor.portfoliosmodule.menu;

import com.talvidor.portfoliosmodule.menu.item.PortfolioItem;
import com.talvidor.portfoliosmodule.menu.item.RuleItem;

public interface MenuActionListener {

    void onAddClicked();

    void onEditClicked();

    void onPortfolioItemClicked(PortfolioItem item);

    void onRuleItemClicked(RuleItem item);
}
