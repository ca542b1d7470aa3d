/*
 * Header view for the news tab that shows bullish, neutral and bearish sentiment as a proportion
 * bar with labelled counts and a time. Every constructor runs init, which inflates the layout,
 * looks up the child views and reads a preference status to pick the colour tone. setData then
 * turns the raw counts into bar segments through buildProportionItems and fills in the text
 * labels. The tone flag set in init decides which theme colour each side of the bar gets.
 */
package com.talvidor.ticker.news.list.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TickerNewsSentiment;
import com.talvidor.commonmodule.views.proportion.HorizontalProportionView;
import com.talvidor.commonmodule.views.proportion.ProportionItem;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.ticker.R;
import com.talvidor.ticker.news.model.item.NewsSentimentHeader;

import java.util.ArrayList;
import java.util.List;

public class NewsActionView extends LinearLayout {
    private Context context;
    private TextView bearishText;
    private TextView neutralText;
    private TextView bullishText;
    private TextView timeText;
    private HorizontalProportionView proportionView;
    /**
     * True when the preference status is 0 or 3; it swaps the cg001 and cg002 colours between the
     * bull and bear segments.
     */
    private boolean isNormalTone;

    public NewsActionView(Context context) {
        super(context);
        init(context);
    }

    public NewsActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void init(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById calls below find them.
        View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_news_action_view, this);
        bullishText = (TextView) findViewById(R.id.tx_bushhish);
        neutralText = (TextView) findViewById(R.id.tx_netrul);
        bearishText = (TextView) findViewById(R.id.tx_bearish);
        timeText = (TextView) findViewById(R.id.tx_time);
        proportionView = findViewById(R.id.current_bg);
        proportionView.setmMaskSwitch(true);
        findViewById(R.id.title_root).setBackgroundResource(com.talvidor.resource.R.drawable.cir_news_action_bg);
        int i = ServiceRegistry.getInstance().getService(PreferenceService.class).getStatus();
        // Other status values also swap the legend dots, setting the bull dot to the red circle
        // and the bear dot to the green one.
        if (i == 0 || i == 3) {
            isNormalTone = true;
        } else {
            isNormalTone = false;
            ((AppCompatImageView) findViewById(R.id.common_tab_bull_iv)).setImageResource(com.talvidor.resource.R.drawable.shape_dot_red_circle);
            ((AppCompatImageView) findViewById(R.id.common_tab_bear_iv)).setImageResource(com.talvidor.resource.R.drawable.shape_dot_green_circle);
        }
        findViewById(R.id.action_tips).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.showToast("test:---no url link jump");
            }
        });
        String t = getContext().getString(R.string.SQ_IS_NEW_001);
        TextView mTxDesc = (TextView) mContentView.findViewById(R.id.tx_desc);
        SpannableString ssb = new SpannableString(t);
        mTxDesc.setText(ssb);
    }


    /**
     * Scales each count against the largest one. Bear and bull counts under 3% of the max are
     * raised to 3% of it, and neutral under 1% is raised to 1%, so small shares still show. For
     * example, bearish 1, neutral 50 and bullish 100 give a max of 100; bear 1/100 is under 0.03,
     * so it becomes 3, giving segments of 100, 50 and 3.
     */
    public List<ProportionItem> buildProportionItems(Context context, float bearish, float neutral, float bulish) {
        float max = Math.max(Math.max(bearish, bulish), neutral);
        float bearOffSet = bearish / max;
        if (bearOffSet < 0.03f) {
            bearish = max * 0.03f;
        }

        float bulishOffSet = bulish / max;
        if (bulishOffSet < 0.03f) {
            bulish = max * 0.03f;
        }

        float neutralOffSet = neutral / max;
        if (neutralOffSet < 0.01f) {
            neutral = max * 0.01f;
        }

        // Segments are added bull, neutral, bear, left to right in the bar.
        List<ProportionItem> items = new ArrayList<>();

        ProportionItem bulisItem = new ProportionItem();
        // Normal tone draws bull in cg001 and bear in cg002, and the other tone reverses them;
        // both colour slots get the same value.
        if (isNormalTone) {
            bulisItem.color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001);
            bulisItem.color2 = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001);
        } else {
            bulisItem.color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002);
            bulisItem.color2 = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002);
        }
        bulisItem.count = bulish;

        ProportionItem neutralItem = new ProportionItem();
        neutralItem.color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002);
        neutralItem.color2 = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002);
        neutralItem.count = neutral;

        ProportionItem bearishItem = new ProportionItem();
        if (isNormalTone) {
            bearishItem.color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002);
            bearishItem.color2 = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002);
        } else {
            bearishItem.color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001);
            bearishItem.color2 = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001);
        }
        bearishItem.count = bearish;

        // When the max is positive, zero counts were raised to the minimum above and still appear.
        // When all counts are 0, each ratio is 0/0 = NaN, no comparison is true, and the list
        // comes back empty.
        if (bulish != 0) {
            items.add(bulisItem);
        }
        if (neutral != 0) {
            items.add(neutralItem);
        }

        if (bearish != 0) {
            items.add(bearishItem);
        }
        return items;
    }

    public void setData(NewsSentimentHeader newsSentimentHeader) {
        TickerNewsSentiment newSentiment = newsSentimentHeader.newsSentiment;
        // Without sentiment data the view keeps its previous content. The bar uses the raw counts,
        // while each label joins a localized prefix, a space and the header's text field.
        if (newSentiment != null) {
            List<ProportionItem> items = buildProportionItems(context, newSentiment.bearishs, newSentiment.neutrals, newSentiment.bulls);
            proportionView.setData(items);
            bearishText.setText(getResources().getString(R.string.GGXQ_News_1101_1003) + " " + newsSentimentHeader.bearish);
            neutralText.setText(getResources().getString(R.string.GGXQ_News_1101_1004) + " " + newsSentimentHeader.neutrals);
            bullishText.setText(getResources().getString(R.string.GGXQ_News_1101_1002) + " " + newsSentimentHeader.bullish);
            timeText.setText(newsSentimentHeader.time);
        }
    }
}
