/*
 * Binds one fund rating row: period, rating text, rating date, a rating bar and an optional
 * divider. The views are looked up once in the constructor and reused on every bind.
 */
package com.talvidor.ticker.detail.tab.funds.performance.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundRatingViewModel;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.ticker.R;

public class RatingRowHolder extends BaseItemViewHolder<FundRatingViewModel> {
    public android.widget.TextView cycleText;
    public TextView ratingText;
    public TextView dateText;
    public RatingBar ratingBar;
    public View divider;

    public RatingRowHolder(ViewGroup parent) {
        super(parent, R.layout.fund_ranking_item);
        this.cycleText = (TextView) itemView.findViewById(R.id.tv_1);
        this.ratingText = (TextView) itemView.findViewById(R.id.tv_2);
        this.dateText = (TextView) itemView.findViewById(R.id.tv_3);
        this.ratingBar = (RatingBar) itemView.findViewById(R.id.rating_value);
        this.divider = itemView.findViewById(R.id.divider);
    }

    @Override
    public void bind(FundRatingViewModel model) {
        // showDiv sets the divider's visibility separately for each row.
        divider.setVisibility(model.showDiv ? View.VISIBLE : View.GONE);
        dateText.setText(DateUtils2.formatDate(model.ratingDate));
        ratingText.setText(model.rating);
        // A null ratingCycle shows an empty period. Otherwise the cycle is followed by the
        // localised year word, so a cycle of 3 becomes "3" plus that word.
        String year = "";
        if (model.ratingCycle != null) {
            year = model.ratingCycle + getItemContext().getString(R.string.Android_year);
        }
        cycleText.setText(year);
        // ratingResults sets how much of the bar is filled.
        ratingBar.setRating(model.ratingResults);
    }
}
