/*
 * Deprecated auto-cycling banner that turns a NewsBanner into BannerBean pages for a
 * CycleViewPager. initView sizes the pager to half the shorter screen side and sets its indicator
 * colors and delay. setData copies each view-model item onto a fresh BannerBean and hands the
 * list, together with one shared click listener, to the pager. When a page is tapped, the listener
 * reports the view and the keyword. It then opens the link in an external viewer or builds an
 * in-app news detail URL for JumpRouter.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.BannerBean;
import com.talvidor.commonmodule.views.CycleViewPager;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.disclaimer.NewsReporter;
import com.talvidor.dynamicmodule.ui.newsList.ui.viewmodel.BannerNewsItem;
import com.talvidor.dynamicmodule.ui.newsList.ui.viewmodel.NewsBanner;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class ItemBannerNewsView extends LinearLayout implements ItemView<NewsBanner> {
    /**
     * Public, so code outside this class can reach the pager directly.
     */
    public CycleViewPager cycleViewPager;

    /**
     * Public copy of the pager height computed in initView.
     */
    public int itemHeight;
    private NewsBanner newsData;

    private Context context;

    public ItemBannerNewsView(Context context) {
        super(context);
        initView(context);
        this.context = context;
    }

    public ItemBannerNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemBannerNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.item_news_cycle_view, this);
        cycleViewPager = (CycleViewPager) findViewById(R.id.cycle_view);
        // Uses the smaller of screen width and height, so rotation doesn't change the result.
        // Example: on a 1080x2340 screen, width is 1080 and the pager height is 540.
        int width = ScreenUtils.getScreenWidth(cycleViewPager.getContext()) > ScreenUtils.getScreenHeight(cycleViewPager.getContext()) ? ScreenUtils.getScreenHeight(cycleViewPager.getContext()) : ScreenUtils.getScreenWidth(cycleViewPager.getContext());
        int height = width / 2;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        cycleViewPager.setLayoutParams(params);
        // Passes theme attribute ids, not resolved colors, for the two indicator states.
        cycleViewPager.setIndicatorColors(com.talvidor.resource.R.attr.c609, com.talvidor.resource.R.attr.c103);
        // Hands 5000 to the pager as its delay.
        cycleViewPager.setDelay(5000);
        itemHeight = height;
    }

    /**
     * One listener serves every page; it acts on the BannerBean of the tapped page, not on
     * newsData.
     */
    private CycleViewPager.OnItemClickListener bannerListener = (bannerBean, position, imageView) -> {
        NewsReporter.reportView(String.valueOf(bannerBean.getId()),bannerBean.getSourceName(),bannerBean.getCollectName(),bannerBean.getLabelId());
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        HashMap<String,String> params = new HashMap<>();
        params.put("news_Id", String.valueOf(bannerBean.getId()));
        params.put("source", bannerBean.getSourceName());
        params.put("collect_source", bannerBean.getCollectName());
        params.put("label_id", bannerBean.getLabelId());
        // These parameters are used only on the in-app route, not when the link opens externally.
        params.put("where_from","2008");
        TalvidorReportManager.reportKeywordSearch(bannerBean.getSourceInfo());
        // With the preference visible and a link, the raw link opens in an external viewer;
        // otherwise it goes through the in-app news detail route.
        if(preferenceService.isVisible() && bannerBean.getLinkUrl() != null){
            Uri uri = Uri.parse(bannerBean.getLinkUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }else {
            String url;
            // A siteType of 1 selects the typed detail-URL builder. Both builders get the id and
            // the siteType as strings and an empty fourth argument.
            if (bannerBean.getSiteType() == 1) {
                url = ActionCollection.newsDetailUrlWithType(bannerBean.getId() + "", bannerBean.getLinkUrl(), bannerBean.getTitle(), "", bannerBean.getSiteType() + "");
            } else {
                url = ActionCollection.newsDetailUrl(bannerBean.getId() + "", bannerBean.getLinkUrl(), bannerBean.getTitle(), "", bannerBean.getSiteType() + "");
            }
            JumpRouter.jump(context, url,params);
        }
    };


    @Override
    public void setData(NewsBanner data) {
        this.newsData = data;
        // Forces the pager's inner layout visible again on each bind.
        cycleViewPager.getLinearLayout().setVisibility(View.VISIBLE);
        ArrayList<BannerBean> banners = new ArrayList<>();
        // Each element must be a BannerNewsItem, or the cast below throws ClassCastException.
        for (int i = 0; i < newsData.getBannerNewsViewModels().size(); i++) {
            BannerNewsItem item = (BannerNewsItem) newsData.getBannerNewsViewModels().get(i);
            BannerBean banner = new BannerBean();
            banner.setTitle(item.getTitle());
            banner.setImgUrl(item.getMainPic());
            banner.setLinkUrl(item.getAddSuffixUrl());
            banner.setId(item.getId());
            banner.setSiteType(item.getSiteType());
            // Report labels are 1-based: the item at index 0 is reported as "Banner1".
            int reportPos = i + 1;
            banner.setReportValue("Banner" + reportPos);
            banner.setSourceName(item.getSourceName());
            banner.setCollectName(item.getCollectSource());
            banners.add(banner);
        }
        // A new list is built on every bind, so banners from an earlier NewsBanner are not kept.
        cycleViewPager.setBanners(banners, bannerListener);

    }
    @Override
    public void setActionListener(ActionListener actionListener) {

    }
    @Override
    public void setStyle(int viewStyle) {

    }
}
