/*
 * Shows the active-rank card in the market list, with a tabbed title over an ActiveRankAdapter.
 * setData pushes the card's jump URL, title, tabs, region and rows into the base view. Switching
 * tabs goes through getOrCreateTabModel, which reuses one GetActiveRankModel and only changes its
 * rank id. The view-all action reports a click and opens MarketActiveRankActivity with the card's
 * name, region, id, type and tab beans.
 */
package com.talvidor.marketmodule.list.view.active;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.active.details.GetActiveRankModel;
import com.talvidor.marketmodule.list.view.active.details.MarketActiveRankActivity;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.view.title.tab.ItemBaseViewWithTabTitle;

/**
 * 活跃榜单
 */
public class ItemActiveView extends ItemBaseViewWithTabTitle<ActiveCardData> {

  public ItemActiveView(Context context) {
    super(context);
  }

  public ItemActiveView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ItemActiveView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected BaseTabCardAdapter createContentAdapter() {
    return new ActiveRankAdapter(context);
  }

  @Override
  public void setData(ActiveCardData activeCardData) {
    super.setData(activeCardData);
    // super.setData runs even for null; only the card-specific setup after it is skipped.
    if (activeCardData == null) return;
    cancelTabModels();
    setNextJumpUrl(activeCardData.jumpUrl);
    setTitleText(activeCardData.name, activeCardData.isTop);
    setCardTabViewModelList(activeCardData.tabViewModelList);
    if (contentAdapter != null) {
      contentAdapter.setRegionId(activeCardData.getRegionId());
    }
    setContentDataList(activeCardData.dataList);
  }

  @Override
  public void jumpToNextUrl() {
    // The click is reported before the detail page opens. data and reportData must already be
    // set when this runs.
    TalvidorReportManager.reportPageWithExtra(reportData.getTitle(), "click",
      ReportParams.from("content_type", "view_all_icon")
        .addKeyMap("content_value", reportData.getDescription()));
    MarketActiveRankActivity.start(
      ContextUtils.getActivity(context),
      viewModel.name,
      viewModel.regionId,
      viewModel.id,
      viewModel.type,
      getMarketCommonTabBeanArray());
  }

  /**
   * Created on the first tab request and kept for the life of the view.
   */
  private GetActiveRankModel rankModel;

  @Override
  protected BaseMarketTabModel getOrCreateTabModel(String tabId) {
    if (rankModel == null) {
      rankModel = new GetActiveRankModel(viewModel.regionId);
      rankModel.register(this);
      // Stored under one fixed key, so tabModels holds a single rank model whatever tab ids are
      // requested.
      tabModels.put("GetActiveRankModel", rankModel);
    }
    rankModel.setRankId(tabId);
    currentTabModel = rankModel;
    return rankModel;
  }

  @Override
  protected BaseMarketTabModel createTabModel(String tabId) {
    // Unlike getOrCreateTabModel, this returns a new model on each call without registering or
    // storing it.
    return new GetActiveRankModel(viewModel.regionId);
  }

  @Override
  public void refresh10() {
    super.refresh10();
    openHelpPage(this, getContext());
  }

  public static void openHelpPage(View view, Context context) {
    JumpRouter.jump(view, context, ActionCollection.helpPageUrl(HelpFaqUrl.MARKET_ACTIVE_HELP.toUrl(), "", false));
  }

}
