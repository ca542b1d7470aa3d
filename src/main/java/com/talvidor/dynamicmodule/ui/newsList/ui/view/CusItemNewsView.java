/*
 * Renders one news row with a title, a publication date and a ticker label, and decides where a
 * tap leads. setData reads a per-item read flag from AppSettings, stored under "news_" plus the
 * item id, and uses it to choose the text colors. It then gives the ticker its own jump link and
 * sets a row click handler. That handler reports the view, saves the read flag, and either opens
 * the item's suffixed URL in an external viewer or jumps through JumpRouter with tracking
 * parameters. initView must run before setData, because it binds the child views that setData
 * writes to.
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

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.disclaimer.NewsReporter;
import com.talvidor.dynamicmodule.ui.newsList.ui.viewmodel.NewsItem;
import com.talvidor.networkapi.logging.AppSettings;

import java.util.HashMap;

public class CusItemNewsView extends LinearLayout implements ItemView<NewsItem> {

    /**
     * Set in initView; every color lookup and navigation call in the click handlers uses it.
     */
    private Context context;
    private View itemView;

    private AppCompatTextView titleView;
    private TextView tickerView;
    private TextView supplyView;
    /**
     * Holds the last item bound; both click lambdas read this field when tapped, so they act on
     * whichever item setData received most recently.
     */
    private NewsItem newsItem;
    public CusItemNewsView(Context context) {
        super(context);
        initView(context);
        this.context = context;
    }

    public CusItemNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CusItemNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void initView(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout and returns the root, so itemView
        // is this row itself.
        itemView = inflate(context, R.layout.item_cus_news_list, this);
        titleView = findViewById(R.id.news_item_name);
        supplyView = findViewById(R.id.news_item_supply);
        tickerView = findViewById(R.id.item_news_ticker);
    }

    @Override
    public void setData(NewsItem data) {
        this.newsItem = data;
        // A read item gets c303 on both texts; an unread one gets c301 for the title and c302 for
        // the date. The flag defaults to false, so an id never tapped renders as unread.
        if (AppSettings.getInstance().getBoolean("news_"+this.newsItem.getId(),false)) {
            titleView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c303));
            supplyView.setTextColor(ThemeUtils.resolveThemeColor(context,com.talvidor.resource.R.attr.c303));
            // The tag names the same attribute as the color just applied, in the
            // "skin:attr:property" form; the title gets no such tag here.
            supplyView.setTag("skin:c303:textColor");
        } else {
            titleView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301));
            supplyView.setTextColor(ThemeUtils.resolveThemeColor(context,com.talvidor.resource.R.attr.c302));
            supplyView.setTag("skin:c302:textColor");
        }
        tickerView.setTag("skin:c609:textColor");
        titleView.setText(newsItem.getTitle());
        supplyView.setText(StringUtils.format("%s", newsItem.getPubDate()));
        tickerView.setText(newsItem.getTinyName());
        // The ticker has its own listener, so a tap on it goes to tickerJumpUrl and does not run
        // the row handler below.
        tickerView.setOnClickListener(v -> {
            JumpRouter.jump(context, newsItem.tickerJumpUrl);
        });

        itemView.setFocusable(true);
        itemView.setClickable(true);
        itemView.setTag(this.newsItem);
        itemView.setOnClickListener(view -> {
            // fact: 更新已读状态
            NewsReporter.reportView(String.valueOf(this.newsItem.getId()),this.newsItem.getSourceName(),this.newsItem.getCollectSource(),this.newsItem.getLabelId());
            // Only the stored flag changes here; the read colors appear the next time setData
            // binds this item.
            AppSettings.getInstance().setBoolean("news_"+this.newsItem.getId(),true);
            PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
            HashMap<String,String> params = new HashMap<>();
            params.put("news_Id", String.valueOf(this.newsItem.getId()));
            params.put("source", this.newsItem.getSourceName());
            params.put("collect_source", this.newsItem.getCollectSource());
            params.put("label_id", this.newsItem.getLabelId());
            // These parameters reach only the JumpRouter calls; the external viewer gets the bare
            // URL.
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
     * Both interface hooks are no-ops, so any listener or style passed in is ignored.
     */
    @Override
    public void setActionListener(ActionListener actionListener) {

    }
    @Override
    public void setStyle(int viewStyle) {

    }
}
