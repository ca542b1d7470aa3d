/*
 * A tab title for a pager indicator that pairs a StocksTabTitleView with an image icon, both found
 * by id once the layout is inflated. The indicator's selection callbacks go to the title view and
 * are mirrored on the icon's selected state, so the icon can show its own state drawable. The
 * constructors set up a Paint and a title string first. onFinishInflate then copies the title
 * view's typeface onto that Paint, so the Paint has to exist before inflation ends.
 */
package com.talvidor.commonmodule.ticker.chart.common.widget.after;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.tablayout.StocksTabTitleView;
import com.talvidor.core.utils.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
public class AfterHoursTitleView extends RelativeLayout implements IPagerTitleView {
    public StocksTabTitleView tabTitleView;
    public AppCompatImageView tabIcon;
    private Paint paint;
    private String title;
    private float extraWidth;


    public AfterHoursTitleView(Context context) {
        this(context, null);
    }

    public AfterHoursTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AfterHoursTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults(context);
    }


    /**
     * Every constructor chains to the three-argument one, which calls this, so paint is non-null
     * by the time onFinishInflate uses it. extraWidth is 0 dp converted to pixels.
     */
    private void initDefaults(Context context) {
        this.paint = new Paint();
        this.title = context.getString(R.string.GGXQ_SY_Chart_241_1021);
        this.extraWidth = DensityUtils.dpToPx(0f);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The title view is forwarded first, then the icon is marked selected; onDeselected does the same
        // with false. Both throw NullPointerException if called before inflation finishes.
        tabTitleView.onSelected(index, totalCount);
        tabIcon.setSelected(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        tabTitleView.onDeselected(index, totalCount);
        tabIcon.setSelected(false);
    }

    @Override
    public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabTitleView = (StocksTabTitleView) findViewById(R.id.chart_tab_result);
        tabIcon = (AppCompatImageView) findViewById(R.id.appCompatImageView);
        // This needs the chart_tab_result view in the inflated layout; if that id is missing,
        // tabTitleView is null and this line throws.
        paint.setTypeface(tabTitleView.getTypeface());

    }
}
