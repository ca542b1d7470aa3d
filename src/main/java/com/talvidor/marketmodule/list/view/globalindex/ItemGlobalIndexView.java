/*
 * A list card that shows the global index globe and a news banner under it. setData passes the
 * view model's markers to GlobalMarkerView and shows or hides the banner based on its news list.
 * onDataLoaded applies live quotes to the stored view model and sends its markers again. The
 * primary and secondary card actions start and stop the globe's rendering.
 */
package com.talvidor.marketmodule.list.view.globalindex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketNewsBean;
import com.talvidor.commonmodule.views.cycleView.BannerViewHelper;
import com.talvidor.commonmodule.views.cycleView.ViewPager2BannerView;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.base.CardActionListener;
import com.talvidor.marketmodule.list.view.base.MarketDataCallback;
import com.talvidor.marketmodule.list.view.index.MarketNewsAdapter;
import com.talvidor.marketmodule.list.view.index.MarketNewsHelper;
import com.talvidor.networkapi.logging.CollectionUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ItemGlobalIndexView extends LinearLayout
    implements ItemView<GlobalIndexViewModel>, CardActionListener, MarketDataCallback {
  private GlobalMarkerView markerView;
  private View bannerContainer;
  // 新闻
  private MarketNewsAdapter newsAdapter;
  // 新闻轮播view
  private ViewPager2BannerView newsBannerView;
  private GlobalIndexViewModel data;

  public ItemGlobalIndexView(Context context) {
    super(context);
    initView(context);
  }

  public ItemGlobalIndexView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public ItemGlobalIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    setOrientation(LinearLayout.VERTICAL);
    inflate(context, R.layout.view_market_global_index_map_layout, this);
    markerView = findViewById(R.id.markerView);
    // At 2 degrees per second, a full turn takes 180 seconds.
    markerView.setRotationDegreesPerSecond(2);
    bannerContainer = findViewById(R.id.bannerContainer);
    newsBannerView = findViewById(R.id.marketNewsBannerView);
    BannerViewHelper.setupBanner(newsBannerView, 0);
  }

  @Override
  public void setData(GlobalIndexViewModel data) {
    this.data = data;
    // data must not be null. An empty or null marker list is passed on as null rather than as an
    // empty list.
    if (CollectionUtils.isEmpty(data.dataList)) {
      markerView.setData(null);
    } else {
      markerView.setData(data.dataList);
    }

    // The adapter and its click listener are created on the first setData and reused by later
    // calls.
    if (newsAdapter == null) {
      newsAdapter = new MarketNewsAdapter();
      newsAdapter.setOnItemClickListener((com.chad.library.adapter.base.listener.OnItemClickListener) this::onNewsItemClick);
    }
    if (CollectionUtils.isEmpty(data.marketNewsList)) {
      // With no news, the whole banner container is hidden and the adapter keeps its previous
      // list.
      bannerContainer.setVisibility(GONE);
    } else {
      bannerContainer.setVisibility(VISIBLE);
      // The new list is diffed into the adapter, then the adapter and the indicator are bound
      // again on every call. The indicator gets the theme colour and that colour at half opacity.
      newsAdapter.setDiffNewData(data.marketNewsList);
      newsBannerView.bindAdapter(newsAdapter);

      MagicIndicator indicator = findViewById(R.id.bannerIndicator);
      BannerViewHelper.bindIndicator(
          newsBannerView,
          indicator,
          ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx004),
          ThemeUtils.resolveThemeColorAlphaRatio(
              getContext(), com.talvidor.resource.R.attr.zx004, 0.5f));
    }
  }

  private void onNewsItemClick(BaseQuickAdapter adapter, View view, int position) {
    // position indexes the adapter's current list, which is the one last set by setData.
    MarketNewsBean bean = newsAdapter.getData().get(position);
    MarketNewsHelper.INSTANCE.openNewsDetail(bean, view);
  }

  @Override
  public void setActionListener(ActionListener actionListener) {}

  @Override
  public void setStyle(int styleId) {}

  @Override
  public void onDataLoaded(TickerQuote quote) {
    // Quotes that arrive before the first setData are dropped, because there is no view model to
    // update.
    if (data != null) {
      data.update(quote);
      markerView.setData(data.dataList);
    }
  }

  @Override
  public void onPrimaryAction() {
    markerView.startRotation();
  }

  @Override
  public void onSecondaryAction() {
    markerView.stopRotation();
  }

  public GlobalMarkerView getMarkerView() {
    return markerView;
  }
}
