package com.talvidor.portfoliosmodule.holding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.data.PortfolioChooseData;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;

/**
 * The portfolio row of the trade and cash forms: shows the chosen portfolio and, unless the record
 * can't be moved, opens the chooser on a tap.
 */
public class ISharePortfolioView extends LinearLayout implements ItemView<PortfolioChooseData> {
    private View chooseLayout;
    private TextView portfolioText;
    private PortfolioChooseData data;
    private OnClickListener chooseListener;

    public ISharePortfolioView(Context context) {
        super(context);
        initView(context);
    }

    public ISharePortfolioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ISharePortfolioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the row once; later calls keep the views already bound.
     */
    public void initView(Context context) {
        if (chooseLayout != null) {
            return;
        }
        inflate(context, R.layout.view_transaction_portfolio, this);
        chooseLayout = findViewById(R.id.ll_portfolio_choose);
        portfolioText = findViewById(R.id.transaction_portfolio);
        chooseLayout.setOnClickListener(v -> {
            if (chooseListener != null && (data == null || !data.disChangePorfolio)) {
                chooseListener.onClick(this);
            }
        });
    }

    public void setOnPortfolioChooseListener(OnClickListener listener) {
        this.chooseListener = listener;
    }

    @Override
    public void setData(PortfolioChooseData data) {
        this.data = data;
        if (data == null || CollectionUtils.isEmpty(data.portfolios)) {
            portfolioText.setText("");
            return;
        }
        PortfolioInfo info = data.portfolios.get(getCurrentPortfolioIndex());
        portfolioText.setText(PortfolioUtils.getPortfolioTitle(info));
    }

    public PortfolioChooseData getData() {
        return data;
    }

    /**
     * The position of the chosen portfolio in the list, found by id; the stored index when the id
     * is not in the list, and 0 with no data.
     */
    public int getCurrentPortfolioIndex() {
        if (data == null || CollectionUtils.isEmpty(data.portfolios)) {
            return 0;
        }
        for (int i = 0; i < data.portfolios.size(); i++) {
            if (data.portfolios.get(i).getId() == data.currentPorfolioId) {
                return i;
            }
        }
        return data.currentIndex >= 0 && data.currentIndex < data.portfolios.size() ? data.currentIndex : 0;
    }

    @Override
    public void setStyle(int style) {
    }

    @Override
    public void setActionListener(ActionListener listener) {
    }
}
