/*
 * Collects the view holders for several kinds of event and calendar rows. Each holder looks up its
 * child views once in its constructor and keeps them in package-private fields, so code in this
 * package can fill a recycled row without calling findViewById again. A field is null when the
 * inflated layout lacks that id. Most row holders take their divider from the shared id line_view,
 * so each of those layouts must define it.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.ktx.ui.view.ImageViewKt;
import com.talvidor.dynamicmodule.R;
import com.talvidor.views.RectTagView;

public class EventViewHolders {

    /**
     * Needs ipo_name, ipo_ticker_symbol, ipo_ll and line_view in the inflated layout.
     */
    public static class IpoViewHolder extends SimpleViewHolder {
        TextView nameView;
        TextView tickerView;
        LinearLayout container;
        View divider;

        public IpoViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.ipo_name);
            tickerView = itemView.findViewById(R.id.ipo_ticker_symbol);
            container = itemView.findViewById(R.id.ipo_ll);
            divider = itemView.findViewById(R.id.line_view);
        }
    }

    /**
     * Expects iv_country to be an ImageView; the explicit cast throws if that id names another
     * kind of view.
     */
    public static class EconomyViewHolder extends SimpleViewHolder {
        TextView timeView;
        TextView countryView;
        TextView descriptionView;
        TextView actualView;
        TextView consView;
        TextView previousView;
        View divider;
        ImageView countryFlag;

        public EconomyViewHolder(View itemView) {
            super(itemView);
            countryFlag = (ImageView) itemView.findViewById(R.id.iv_country);
            timeView = itemView.findViewById(R.id.economy_time);
            countryView = itemView.findViewById(R.id.economy_country);
            descriptionView = itemView.findViewById(R.id.economy_description);
            actualView = itemView.findViewById(R.id.economy_actual);
            consView = itemView.findViewById(R.id.economy_cons);
            previousView = itemView.findViewById(R.id.economy_previous);
            divider = itemView.findViewById(R.id.line_view);
        }
    }

    /**
     * Looks up only calendar_float_date.
     */
    public static class CalendarDateViewHolder extends SimpleViewHolder {
        TextView dateView;

        public CalendarDateViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.calendar_float_date);
        }
    }

    /**
     * Looks up no child views, so it suits a layout with nothing to fill in.
     */
    public static class BlankViewHolder extends SimpleViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps paired label and content texts for the dividend type and for the split type.
     */
    public static class ExDividendViewHolder extends SimpleViewHolder {
        TextView nameView;
        TextView typeView;
        TextView typeContentView;
        TextView splitTypeView;
        TextView splitTypeContentView;
        View divider;

        public ExDividendViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.exdividend_name);
            splitTypeContentView = itemView.findViewById(R.id.split_type_content);
            splitTypeView = itemView.findViewById(R.id.split_type);
            // typeView keeps the layout's label text plus one trailing space, added once per
            // holder at construction; a later setText on typeView drops it, and recycling never
            // adds it twice.
            typeView = itemView.findViewById(R.id.exdividend_type);
            // separate the label from the value that follows it
            typeView.setText(typeView.getText().toString() + " ");
            typeContentView = itemView.findViewById(R.id.exdividend_type_content);
            divider = itemView.findViewById(R.id.line_view);
        }
    }

    public static class EarningsViewHolder extends SimpleViewHolder {
        TextView nameView;
        TextView forecastEpsView;
        LinearLayout container;
        View divider;
        ImageView liveIcon;

        public EarningsViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.earning_name);
            forecastEpsView = itemView.findViewById(R.id.earning_fore_eps);
            container = itemView.findViewById(R.id.earnings_ll);
            divider = itemView.findViewById(R.id.line_view);
            liveIcon = itemView.findViewById(R.id.live);
            // The live icon is set once here, not per bind, from the three drawables given to
            // setImageResourceOrFallback; recycled earnings rows keep it unless other code
            // replaces it.
            ImageViewKt.setImageResourceOrFallback(liveIcon, com.talvidor.resource.R.drawable.ic_ticker_head_finance_living_dark, com.talvidor.resource.R.drawable.ic_ticker_head_finance_living_light, com.talvidor.resource.R.drawable.ic_ticker_head_finance_living_light);
        }
    }

    /**
     * Header row with name and country texts, a title container, a more icon, a RectTagView colour
     * label and a spacer view; unlike the row holders it has no divider.
     */
    public static class TypeHeaderViewHolder extends SimpleViewHolder {
        TextView nameView;
        TextView countryView;
        LinearLayout titleContainer;
        ImageView moreIcon;
        RectTagView labelColor;
        View spaceView;

        public TypeHeaderViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.type_name);
            countryView = itemView.findViewById(R.id.type_country);
            titleContainer = itemView.findViewById(R.id.type_title_ll);
            moreIcon = itemView.findViewById(R.id.more);
            labelColor = itemView.findViewById(R.id.type_lab_color);
            spaceView = itemView.findViewById(R.id.title_space);
        }
    }

    /**
     * Needs holiday_name, holiday_content and line_view.
     */
    public static class HolidayViewHolder extends SimpleViewHolder {
        TextView nameView;
        TextView contentView;
        View divider;

        public HolidayViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.holiday_name);
            contentView = itemView.findViewById(R.id.holiday_content);
            divider = itemView.findViewById(R.id.line_view);
        }
    }
}
