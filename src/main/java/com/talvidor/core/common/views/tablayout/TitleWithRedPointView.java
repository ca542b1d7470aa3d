/*
 * Pairs a StocksTabTitleView with a red-dot image, both inflated from tab_with_red_point, and
 * forwards the navigator's select and deselect calls to the title. The dot is hidden on every
 * selection change and shown again only through setShowRedPoint.
 */
package com.talvidor.core.common.views.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.core.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class TitleWithRedPointView extends LinearLayout implements IPagerTitleView {

    public StocksTabTitleView titleView;
    public AppCompatImageView redPointView;

    public TitleWithRedPointView(Context context) {
        this(context, null);
    }

    public TitleWithRedPointView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TitleWithRedPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The fields are found right after inflating; every other method assumes the layout holds
        // both ids.
        inflate(context, R.layout.tab_with_red_point, this);
        setGravity(Gravity.CENTER);
        titleView = findViewById(R.id.common_tab_title_tv);
        redPointView = findViewById(R.id.common_tab_red_iv);
    }

    public void setBold(boolean isBold) {
        titleView.setBold(isBold);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        titleView.onSelected(index, totalCount);
        redPointView.setVisibility(INVISIBLE);
    }

    /**
     * Left empty, so the title's scroll scaling in onLeave and onEnter is never triggered through
     * this wrapper.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.onDeselected(index, totalCount);
        redPointView.setVisibility(INVISIBLE);
    }

    public void setShowRedPoint(boolean show) {
        redPointView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setText(String text) {
        titleView.setText(text);
    }
}
