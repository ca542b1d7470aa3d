/*
 * Adds a way to open the page behind a rule item's collect bean. GroupUrlResolver turns the bean
 * into a URL, and JumpRouter navigates to it.
 */
package com.talvidor.pad.portfolio.presenter;

import android.app.Activity;
import android.view.View;

import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.list.formatter.GroupUrlResolver;
import com.talvidor.portfoliosmodule.list.presenter.PortfolioListContainerPresenter;
import com.talvidor.portfoliosmodule.menu.item.RuleItem;

public class PadPortfolioListContainerPresenter extends PortfolioListContainerPresenter {
    public void jumpToCollect(View view, Activity activity, RuleItem ruleItem) {
        // A missing rule item or collect bean ends the call quietly, with no navigation.
        if (ruleItem == null || ruleItem.collectBean == null) {
            return;
        }
        String url = GroupUrlResolver.resolveGroupUrl(ruleItem.collectBean);
        // An empty resolved URL also ends the call without navigating.
        if (CollectionUtils.isEmpty(url)) {
            return;
        }
        JumpRouter.jump(view, activity, url);
    }
}
