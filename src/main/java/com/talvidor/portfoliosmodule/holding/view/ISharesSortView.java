/*
 * Hosts a ShareHeaderSortView and forwards its four sort changes to a SortClickListener. Name goes
 * to column 1, day gain to 2, open gain to 3 and market to 4, and each passes its type value
 * through unchanged. The bound data, action listener and style are not used.
 */
package com.talvidor.portfoliosmodule.holding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.data.CashEditData;

public class ISharesSortView extends LinearLayout implements ItemView<CashEditData>, ShareHeaderSortView.OnSortChangeListener {

    private Context context;
    private ShareHeaderSortView headerSortView;
    /**
     * Every sort callback uses this without a null check, so setOnSortViewClick has to be called
     * before the header can report a change.
     */
    private SortClickListener sortClickListener;

    public ISharesSortView(Context context) {
        super(context);
        this.initView(context);
        this.context = context;
    }

    public ISharesSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public ISharesSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    public void setOnSortViewClick(SortClickListener listener) {
        this.sortClickListener = listener;
    }

    public void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.item_shares_sort_layout, this);
        headerSortView = (ShareHeaderSortView) findViewById(R.id.header_sort_view);
        // The header reports to this view, so the listener is registered once here rather than on
        // each bind.
        headerSortView.setOnSortChangeListener(this);
    }

    @Override
    public void setData(CashEditData data) {

    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void onNameSortChanged(int type) {
        sortClickListener.onSortColumn1(type);
    }

    @Override
    public void onDayGainSortChanged(int type) {
        sortClickListener.onSortColumn2(type);
    }

    @Override
    public void onOpenGainSortChanged(int type) {
        sortClickListener.onSortColumn3(type);
    }

    @Override
    public void onMarketSortChanged(int type) {
        sortClickListener.onSortColumn4(type);
    }

    /**
     * The column numbers follow the order of the four header callbacks above, and
     * ShareHeaderSortView decides what each type value means.
     */
    public interface SortClickListener {
        void onSortColumn1(int type);

        void onSortColumn2(int type);

        void onSortColumn3(int type);

        void onSortColumn4(int type);
    }
}
