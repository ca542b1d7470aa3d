/*
 * Shows the analyst target-price item: a price chart, a description built from the mean, high and
 * low targets, and a guide image and layout returned to callers. initView inflates the layout and
 * caches the views. setData fills them, or hides the chart when no price lists are present.
 */
package com.talvidor.ticker.detail.homepage.analysts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.TargetPriceInfo;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;

public class TickerAnalystsPriceItemView extends BaseAnalystsItemView {

    private AppCompatImageView guideImage;
    private View guideLayout;
    private TalvidorTextView descText;
    private TickerAnalystPriceView priceChart;

    public TickerAnalystsPriceItemView(Context context) {
        super(context);
        initView(context);
    }

    public TickerAnalystsPriceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TickerAnalystsPriceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private Context context;

    public void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.layout_ticker_analysts_item_price, this);
        descText = itemView.findViewById(R.id.analysts_price_desc);
        priceChart = itemView.findViewById(R.id.analysts_price_chart);
        guideImage = findViewById(R.id.image_guide);
        guideLayout = findViewById(R.id.ll_guide);
        // The extra description view is shown only when RegionManager reports a US cross-package
        // user; otherwise the layout's own visibility stands.
        if (RegionManager.getInstance().isUsCrossPackageUser()) {
            findViewById(R.id.tx_desc).setVisibility(VISIBLE);
        }

    }

    public void setData(TargetPriceInfo priceInfo) {
        if(priceInfo == null) return;
        // With all four lists empty, the chart is hidden and the description text is left as it
        // was.
        if(CollectionUtils.isEmpty(priceInfo.current)
                && CollectionUtils.isEmpty(priceInfo.low)
                && CollectionUtils.isEmpty(priceInfo.high)
                && CollectionUtils.isEmpty(priceInfo.mean)) {
            priceChart.setVisibility(GONE);
            return;
        }
        // Visibility is restored here because an earlier call may have hidden the chart.
        priceChart.setVisibility(VISIBLE);
        priceChart.setData(priceInfo);
        // Arguments are passed in mean, high, low order.
        String content = StringUtils.format(context.getString(R.string.GGXQ_Finance_291_1012), priceInfo.mean, priceInfo.high, priceInfo.low);
        descText.setText(content);
        // getDimension returns pixels as a float, which is truncated here to int.
        priceChart.setTextWidth((int) getContext().getResources().getDimension(com.talvidor.resource.R.dimen.dd100));
        priceChart.setLabels(getResources().getString(R.string.GGXQ_Finance_291_1014),
                getResources().getString(R.string.GGXQ_Finance_291_1015),
                getResources().getString(R.string.GGXQ_Finance_291_1013),
                getResources().getString(R.string.GGXQ_Finance_291_1016));
    }

    public View getGuideView() {
        return guideLayout;
    }

    public AppCompatImageView getGuideImage() {
        return guideImage;
    }
}
