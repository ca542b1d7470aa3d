/*
 * Binds each SelectablePortfolio to a row of item_select_portfolio_layout. It shows the portfolio
 * title and sets the tvChecked view's selected state from isSelected. The activity supplies the
 * click listener.
 */
package com.talvidor.commonmodule.utils.addPortfolio;

import android.content.Context;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;

public class PortfolioAdapter extends BaseRecyclerAdapter<SelectablePortfolio> {
    public PortfolioAdapter(Context mContext) {
        super(mContext);
    }


    @Override
    protected void bindItem(CommonViewHolder holder, int position, SelectablePortfolio portfolio) {
        StateIconFontTextView checkedTv = (StateIconFontTextView) holder.findView(R.id.tvChecked);
        checkedTv.setSelected(portfolio.isSelected);
        holder.setText(R.id.tv_item_show, portfolio.portfolio.getTitle());
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_select_portfolio_layout;
    }
}
