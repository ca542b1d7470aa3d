/*
 * A clickable header label that cycles through three name-sort states and reports each change to a
 * listener. State 0 shows A-Z in the c303 theme colour, while 1 shows A-Z and 2 shows Z-A, both in
 * c301.
 */
package com.talvidor.portfoliosmodule.holding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.portfoliosmodule.R;

public class ICloseSortView extends LinearLayout implements View.OnClickListener {

    private SortChangeListener sortChangeListener;
    private TextView sortLabel;
    /**
     * Sort state 0, 1 or 2, starting at 0.
     */
    private int sortType = 0;

    public ICloseSortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ICloseSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public void setOnSortChangeListener(SortChangeListener listener) {
        this.sortChangeListener = listener;
    }

    private void initView(Context context) {
        // Inflates into this layout; only the ll_header_name_order row responds to clicks.
        final View view = View.inflate(context, R.layout.item_shares_close_title_layout, this);
        sortLabel = view.findViewById(R.id.header_name_order);
        LinearLayout textLayout = view.findViewById(R.id.ll_header_name_order);
        textLayout.setOnClickListener(this);
        setNameSortTypeView(sortType);
    }

    /**
     * Each click steps 0 to 1 to 2 and back to 0; the label updates before the listener is called
     * with the new state.
     */
    @Override
    public void onClick(View v) {
        //根据条状状态设置sortType
        if (sortType == 0) {
            sortType = 1;
        } else if (sortType == 1) {
            sortType = 2;
        } else {
            sortType = 0;
        }
        setNameSortTypeView(sortType);
        if (sortChangeListener != null) {
            sortChangeListener.onSortChanged(sortType);
        }

    }

    /**
     * Any value other than 1 or 2 is drawn like 0, while sortType keeps the value passed in.
     */
    private void setNameSortTypeView(int type) {
        sortType = type;
        switch (type) {
            case 1:
                sortLabel.setText("A-Z");
                sortLabel.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c301));
                break;
            case 2:
                sortLabel.setText("Z-A");
                sortLabel.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c301));
                break;
            case 0:
            default:
                sortLabel.setText("A-Z");
                sortLabel.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303));
                break;
        }
    }



    /**
     * Receives the new sort state after each click.
     */
    public interface SortChangeListener {
        void onSortChanged(int type);
    }
}
