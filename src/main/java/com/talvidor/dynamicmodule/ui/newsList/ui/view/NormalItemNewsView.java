/*
 * Standard news row with a title, a source-and-date line and an optional rounded thumbnail.
 * setData chooses text colors from the per-item read flag in AppSettings and chooses title lines
 * from the PreferenceService interval. It also shows or hides the image and resizes the container
 * to match. The row click reports the view, stores the read flag, and either opens the suffixed
 * URL in an external viewer or jumps through JumpRouter with tracking parameters. The service is
 * obtained in each constructor before initView, and both must finish before setData.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.disclaimer.NewsReporter;
import com.talvidor.dynamicmodule.ui.newsList.ui.viewmodel.NewsItem;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.util.HashMap;

public class NormalItemNewsView extends LinearLayout implements ItemView<NewsItem> {
    /**
     * Inner layout whose height setData changes per item, depending on whether an image is shown.
     */
    private LinearLayout container;
    private Context context;
    private View itemView;
    private RoundedImageView imageView;
    private AppCompatTextView titleView;
    private NewsItem newsItem;
    /**
     * Obtained in each constructor ahead of initView; setData reads getInterval() from it.
     */
    private PreferenceService newsService;
    private TextView supplyView;

    public NormalItemNewsView(Context context) {
        super(context);
        newsService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        initView(context);
        this.context = context;
    }

    public NormalItemNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        newsService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        initView(context);
    }

    public NormalItemNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        newsService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        initView(context);
    }


    public void initView(Context context) {
        this.context = context;
        itemView = inflate(context, R.layout.dynamic_top_news_list_item, this);
        container = (LinearLayout)itemView.findViewById(R.id.news_ll);
        titleView = itemView.findViewById(R.id.news_item_name);
        supplyView = (TextView)itemView.findViewById(R.id.news_item_supply);
        imageView = (RoundedImageView) itemView.findViewById(R.id.news_img);
    }

    @Override
    public void setData(NewsItem data) {
        this.newsItem = data;
        // The read flag defaults to false, so an item never tapped gets the unread colors c301 and
        // c302. A read item gets c303 on both texts, and the tags mirror whichever attribute was
        // applied.
        if (AppSettings.getInstance().getBoolean("news_"+this.newsItem.getId(),false)) {
            titleView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c303));
            titleView.setTag("skin:c303:textColor");
            supplyView.setTextColor(ThemeUtils.resolveThemeColor(context,com.talvidor.resource.R.attr.c303));
            supplyView.setTag("skin:c303:textColor");
        } else {
            titleView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301));
            titleView.setTag("skin:c301:textColor");
            supplyView.setTag("skin:c302:textColor");
            supplyView.setTextColor(ThemeUtils.resolveThemeColor(context,com.talvidor.resource.R.attr.c302));
        }
        titleView.setText(newsItem.getTitle());

        // An interval of 0 allows three title lines; any other value allows two.
        if(newsService.getInterval() == 0){
            titleView.setMaxLines(3);
        }else{
            titleView.setMaxLines(2);
        }

        // With no source name only the date is shown. With a source "Wire", the text reads "Wire ·
        // " followed by the date.
        if(CollectionUtils.isEmpty(newsItem.getSourceName())){
            supplyView.setText(StringUtils.format("%s", newsItem.getPubDate()));
        }else {
            supplyView.setText(StringUtils.format("%s · %s",newsItem.getSourceName(), newsItem.getPubDate()));
        }
        // set image view
        LinearLayout.LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        // Both branches set the height and the visibility, so a recycled row never keeps the
        // previous item's size or image state.
        if (!StringUtils.isEmpty(newsItem.getMainPic())) {
            imageView.setVisibility(View.VISIBLE);
            // An item with an image uses height dd80 and one without uses dd72. While the image
            // loads, the placeholder is the theme's image_load_default_bg drawable.
            layoutParams.height = (int)context.getResources().getDimension(com.talvidor.resource.R.dimen.dd80);
            ImageLoader.withContext(context).load(newsItem.getMainPic()).placeholder(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.image_load_default_bg)).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
            layoutParams.height = (int)context.getResources().getDimension(com.talvidor.resource.R.dimen.dd72);
        }
        // Reassigning the modified params makes the new height take effect on the next layout.
        container.setLayoutParams(layoutParams);

        itemView.setFocusable(true);
        itemView.setClickable(true);
        itemView.setTag(this.newsItem);
        itemView.setOnClickListener(view -> {
            Logger.debug("jdoe:click news item...");
            // fact: 更新已读状态
            NewsReporter.reportView(String.valueOf(this.newsItem.getId()),this.newsItem.getSourceName(),this.newsItem.getCollectSource(),this.newsItem.getLabelId());
            // Only the stored flag changes; the read colors show on the next bind of this item.
            AppSettings.getInstance().setBoolean("news_"+this.newsItem.getId(),true);
            PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
            HashMap<String,String> params = new HashMap<>();
            params.put("news_Id", String.valueOf(this.newsItem.getId()));
            params.put("source", this.newsItem.getSourceName());
            params.put("collect_source", this.newsItem.getCollectSource());
            params.put("label_id", this.newsItem.getLabelId());
            // These parameters reach only the JumpRouter calls, not the external viewer.
            params.put("where_from","2008");
            if(this.newsItem.getAddSuffixUrl() != null && (this.newsItem.getAddSuffixUrl().startsWith("http://") || preferenceService.isVisible())){
                Uri uri = Uri.parse(this.newsItem.getAddSuffixUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                }catch(Exception e){
                    JumpRouter.jump(context, this.newsItem.jumpUrl,params);
                }
            }else{
                JumpRouter.jump(context, this.newsItem.jumpUrl,params);
            }
        });
    }
    /**
     * Both interface hooks are no-ops, so any listener or style passed in has no effect.
     */
    @Override
    public void setActionListener(ActionListener actionListener) {

    }
    @Override
    public void setStyle(int viewStyle) {

    }
}
