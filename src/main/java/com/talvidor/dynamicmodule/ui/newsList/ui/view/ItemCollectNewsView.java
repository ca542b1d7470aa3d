/*
 * Shows a news entry with a title and a date, and sets its background from the current theme value
 * and the item's selection state. setData always applies the c301 and c302 text colors and then
 * calls setItemBackgroundByTheme. That method chooses a solid color for a selected item and a
 * drawable for an unselected one. The PreferenceService that supplies the theme value is fetched
 * once in initView, which must therefore run before setData.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.ui.newsList.ui.viewmodel.NewsItem2;

public class ItemCollectNewsView extends LinearLayout implements ItemView<NewsItem2> {

    private Context context;
    private View itemView;
    /**
     * Looked up once when the view is created; setItemBackgroundByTheme assumes it is non-null.
     */
    private PreferenceService themeService;
    private AppCompatTextView titleView;
    private TextView supplyView;
    private NewsItem2 newsItem;
    public ItemCollectNewsView(Context context) {
        super(context);
        initView(context);
        this.context = context;
    }

    public ItemCollectNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemCollectNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void initView(Context context) {
        this.context = context;
        itemView = inflate(context, R.layout.item_collect_news_list, this);
        titleView = findViewById(R.id.news_item_name);
        supplyView = findViewById(R.id.news_item_supply);
        themeService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    }

    @Override
    public void setData(NewsItem2 data) {
        this.newsItem = data;
        // Unlike the other news rows, this view tracks no read state, so the colors are fixed.
        titleView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301));
        supplyView.setTextColor(ThemeUtils.resolveThemeColor(context,com.talvidor.resource.R.attr.c302));
        titleView.setText(newsItem.getTitle());
        supplyView.setText(StringUtils.format("%s", newsItem.getPubDate()));
        // Must come after newsItem is assigned, because the background choice reads isSelect().
        setItemBackgroundByTheme(itemView);
    }

    private void setItemBackgroundByTheme(View view) {
        // theme values: 1 and 3 light, 0 dark, 2 pure black
        if(themeService.getCount() == 1 || themeService.getCount() == 3){
            if (newsItem.isSelect()) {
                view.setBackgroundColor(context.getResources().getColor(com.talvidor.resource.R.color.c305_light));
            }else {
                view.setBackgroundResource(com.talvidor.resource.R.drawable.recycler_bg_light);
            }
        }else if(themeService.getCount() == 0){
            if (newsItem.isSelect()) {
                view.setBackgroundColor(context.getResources().getColor(com.talvidor.resource.R.color.c305_dark));
            }else {
                view.setBackgroundResource(com.talvidor.resource.R.drawable.recycler_bg_dark);
            }
        }else if(themeService.getCount() == 2){
            if (newsItem.isSelect()) {
                view.setBackgroundColor(context.getResources().getColor(com.talvidor.resource.R.color.c305_black));
            }else {
                view.setBackgroundResource(com.talvidor.resource.R.drawable.recycler_bg_pureblack);
            }
        }
    }

    /**
     * Both interface hooks are no-ops.
     */
    @Override
    public void setActionListener(ActionListener actionListener) {

    }
    @Override
    public void setStyle(int viewStyle) {

    }
}
