/*
 * Renders the header of an option detail screen: price, change amount and percent, trade status, a
 * one-column info grid on the right and a three-column info panel below it that can be expanded or
 * collapsed. initViews binds the child views and attaches one click listener to both the menu icon
 * and the right grid; that listener animates the panel between collapsedHeight and expandedHeight.
 * It then fills placeholder rows through resetValues. setData either falls back to those
 * placeholders in a gray color or fills text, colors and both grids and passes the state to the
 * presenter. The fields expanded, animating and expandedHeight are shared by the click listener,
 * animateHeight and setExtraInfo, which re-measures the panel each time its rows change.
 */
package com.talvidor.library.broker.talvidor.option.detail.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.util.Pair;

import com.talvidor.commonmodule.views.flex.TalviDorFlexGridLayoutV2;
import com.talvidor.commonmodule.views.text.TitleDetail;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpBaseLinearLayout;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.FadeyTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.talvidor.option.detail.presenter.OptionDetailHeaderPresenter;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailViewModel;
import com.talvidor.library.trade.R;

import java.util.ArrayList;
import java.util.List;

public class OptionDetailHeaderView extends MvpBaseLinearLayout implements View.OnClickListener {

    private FadeyTextView priceView;
    private TalvidorTextView changePercentView;
    private TalvidorTextView changeNumberView;
    private TalvidorTextView timeStatusView;

    private ViewGroup expandLayout;
    private IconFontTextView upDownIcon;
    private IconFontTextView menuIcon;
    private TalviDorFlexGridLayoutV2 rightInfoLayout;
    private TalviDorFlexGridLayoutV2 expandInfoLayout;

    /**
     * expandedHeight is the panel's natural height as measured by measureExpandHeight.
     * collapsedHeight is always reset to 0 there. expanded records which of the two heights the
     * panel was last sent toward.
     */
    protected int expandedHeight;
    protected int collapsedHeight;
    protected boolean expanded;
    /**
     * Set when animateHeight starts and cleared in its end listener. While it is set, clicks are
     * ignored and setExtraInfo does not overwrite the panel height.
     */
    private boolean animating = false;

    public OptionDetailHeaderView(Context context) {
        super(context);
    }

    public OptionDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        priceView = findViewById(R.id.tv_price);
        // Three colors from getChangeColor with signs 1, -1 and 0, passed in that order.
        priceView.setChangeColors(ColorUtils.getChangeColor(getContext(), 1),
                ColorUtils.getChangeColor(getContext(), -1),
                ColorUtils.getChangeColor(getContext(), 0));
        priceView.setBold(true);
        menuIcon = findViewById(R.id.menu_icon);
        // Rounded 4-radius background in theme color zx007, the collapsed look; the listener
        // restores the same drawable on collapse.
        menuIcon.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx007), new float[]{4.0F}));

        // Toggles the expandable info panel with a height animation
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignoring clicks mid-animation keeps the start height passed to animateHeight
                // equal to the height the panel actually has.
                if (animating) return;
                int duration;
                // Because collapsedHeight is 0 after measureExpandHeight, any panel taller than
                // 0px gets 300 ms. For example, expandedHeight 240 > 0 gives 300; only a 0px panel
                // gets 150.
                if (expandedHeight > 2 * collapsedHeight) {
                    duration = 300;
                } else {
                    duration = 150;
                }
                if (expanded) {
                    animateHeight(expandLayout, expandedHeight, collapsedHeight, duration);
                } else {
                    animateHeight(expandLayout, collapsedHeight, expandedHeight, duration);
                }
                // The flag is flipped right after the animation starts, so the icon styling below
                // reflects the target state rather than the starting one.
                expanded = !expanded;

                if (expanded) {
                    // While expanded, the icon is turned upside down and its background becomes
                    // theme color nc401 at 10% alpha.
                    menuIcon.setRotation(180);
                    menuIcon.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.nc401, 0.1F), new float[]{4.0F}));
                } else {
                    menuIcon.setRotation(0);
                    menuIcon.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx007), new float[]{4.0F}));
                }
            }
        };
        menuIcon.setOnClickListener(onClickListener);
        upDownIcon = findViewById(R.id.ic_up_down);
        changePercentView = findViewById(R.id.tv_change_percent);
        changeNumberView = findViewById(R.id.tv_change_number);
        expandLayout = findViewById(R.id.expand_layout_parent);
        timeStatusView = findViewById(R.id.tv_time_status);
        rightInfoLayout = findViewById(R.id.right_info_layout);
        rightInfoLayout.setBestShowColumnNum(1);
        // Sharing the listener means a tap on the right info grid toggles the panel just like the
        // menu icon.
        rightInfoLayout.setOnClickListener(onClickListener);
        expandInfoLayout = findViewById(R.id.expand_info_layout);
        expandInfoLayout.setBestShowColumnNum(3);
        // resetValues re-measures the panel again through setExtraInfo once the six placeholder
        // rows are bound.
        measureExpandHeight();
        resetValues();
    }

    protected void measureExpandHeight() {
        // A measure spec of 0 is UNSPECIFIED with size 0, so the panel reports the height of its
        // content whatever its current layout-params height is.
        expandLayout.measure(0, 0);
        expandedHeight = expandLayout.getMeasuredHeight();
        collapsedHeight = 0;
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    protected OptionDetailHeaderPresenter buildPresenter() {
        return new OptionDetailHeaderPresenter();
    }

    /**
     * Drives the view's layout-params height from startHeight to endHeight with a decelerating
     * curve. A GONE view is made visible first so the growth can be seen. It is hidden again only
     * when the animation ends at 0.
     */
    private void animateHeight(View dolly, int startHeight, int endHeight, long duration) {
        if (dolly == null) return;
        animating = true;
        if (dolly.getVisibility() == View.GONE) {
            dolly.setVisibility(View.VISIBLE);
        }
        ValueAnimator realAnim = ValueAnimator.ofInt(startHeight, endHeight);
        realAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // getLayoutParams is used without a null check, so the view must already be
                // attached with layout params.
                dolly.getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
                dolly.requestLayout();
            }
        });
        realAnim.setInterpolator(new DecelerateInterpolator());
        realAnim.setDuration(duration).start();
        realAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a collapse to exactly 0 hides the view; any other end height leaves it
                // visible.
                if (endHeight == 0) {
                    dolly.setVisibility(View.GONE);
                }
                animating = false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ticker_option_detail_header;
    }

    public void setData(OptionDetailViewModel viewModel) {
        // A disabled model only shows placeholders in gray. The presenter is not called and the
        // expanded state is left as it was.
        if (!viewModel.enabled) {
            resetValues();
            applyMutedColor();
            return;
        }
        OptionDetailViewModel.OptionDetailState state = viewModel.state;
        priceView.setText(state.close);
        changePercentView.setText(state.changeRatio);
        changeNumberView.setText(state.change);
        timeStatusView.setText(state.tradeStatusText);
        menuIcon.setVisibility(View.VISIBLE);
        // When derivativeActive is true, the price, changes and arrow use state.changeColor and
        // the right grid is refilled. Otherwise the panel is still filled but colors go gray and
        // the right grid keeps its previous rows.
        if (viewModel.derivativeActive) {
            priceView.setTextColor(state.changeColor);
            changePercentView.setTextColor(state.changeColor);
            changeNumberView.setTextColor(state.changeColor);
            setExpandInfo(state.getVisibleRows());
            ((OptionDetailHeaderPresenter) presenter).setHeaderView(state);
            upDownIcon.setTextColor(state.changeColor);
            try {
                // A change of 0 or more points the arrow up (rotation 0) and a negative one points
                // it down (180); for example "-0.35" gives 180. Text such as "--" or null throws,
                // is caught and printed, and the arrow keeps its last rotation.
                if (Float.parseFloat(state.change) >= 0) {
                    upDownIcon.setRotation(0);
                } else {
                    upDownIcon.setRotation(180);
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
            setRightInfo(state.pairs);
        } else {
            setExpandInfo(state.getVisibleRows());
            applyMutedColor();
            ((OptionDetailHeaderPresenter) presenter).setHeaderView(state);
        }
    }

    @Override
    public void onClick(View v) {
    }

    protected void setRightInfo(final List<Pair<String, String>> pairs) {
        // This grid was set to one column in initViews, so each pair is one title/value row.
        rightInfoLayout.setFlexGridData(new TalviDorFlexGridLayoutV2.FlexGridAdapterBase() {
            @Override
            public int getLayoutResId() {
                return R.layout.item_option_detail_head_right;
            }

            @Override
            public ViewGroup.MarginLayoutParams createLayoutParams() {
                return new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            @Override
            public int getItemCount() {
                if (pairs == null) {
                    return 0;
                }
                return pairs.size();
            }

            @Override
            public void bindView(View view, int index) {
                TextView tvTile = view.findViewById(R.id.tx_handicap_tile);
                TextView tvValue = view.findViewById(R.id.tx_handicap_value);
                Pair<String, String> pair = null;
                // An index out of range or a null pair leaves the item's text as inflated.
                if (pairs != null && index >= 0 && index < pairs.size()) {
                    pair = pairs.get(index);
                }
                if (pair != null) {
                    if (tvTile != null) {
                        tvTile.setText(pair.first);
                    }
                    if (tvValue != null) {
                        tvValue.setText(pair.second);
                    }
                }
            }

            @Override
            public int getVerticalSpacing() {
                return DensityUtils.dpToPx(OptionDetailHeaderView.this.getContext(), 2);
            }
        });
    }

    protected void setExpandInfo(List<TitleDetail> data) {
        // A null or empty list returns early, so the panel keeps its previous rows, such as the
        // placeholders from resetValues.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Null items are skipped, so later items move up into earlier grid cells.
        List<Pair<String, String>> pairList = new ArrayList<>(6);
        for (TitleDetail item : data) {
            if (item == null) {
                continue;
            }
            Pair<String, String> pair = new Pair<>(item.getTitle(), item.getDetail());
            pairList.add(pair);
        }
        setExtraInfo(pairList);
    }

    protected void setExtraInfo(final List<Pair<String, String>> pairs) {
        // 16dp left padding applied to items in the middle column.
        final int padding = DensityUtils.dpToPx(getContext(), 16);
        expandInfoLayout.setFlexGridData(new TalviDorFlexGridLayoutV2.FlexGridAdapterBase() {
            @Override
            public int getLayoutResId() {
                return R.layout.item_option_detail_head_extra;
            }

            @Override
            public ViewGroup.MarginLayoutParams createLayoutParams() {
                return new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            @Override
            public int getItemCount() {
                if (null == pairs) {
                    return 0;
                } else {
                    return pairs.size();
                }
            }

            @Override
            public void bindView(View view, int position) {
                // With three columns, position % 3 selects the column. Position 0 or 3 is
                // left-aligned with no padding, 1 or 4 is left-aligned with 16dp left padding, and
                // 2 or 5 is aligned to the end. For example, position 4 lands in the middle
                // column.
                if (view instanceof LinearLayout) {
                    int size = pairs.size();
                    if (size > 0 && position % 3 == 2) {
                        ((LinearLayout) view).setGravity(Gravity.END);
                        view.setPadding(0, 0, 0, 0);
                    } else {
                        if (size > 0 && position % 3 == 1) {
                            view.setPadding(padding, 0, 0, 0);
                        } else {
                            view.setPadding(0, 0, 0, 0);
                        }
                        ((LinearLayout) view).setGravity(Gravity.START);
                    }
                }

                TextView textViewN = view.findViewById(R.id.item_name);
                TextView textViewV = view.findViewById(R.id.item_value);
                Pair<String, String> pair = null;
                if (pairs != null && position >= 0 && position < pairs.size()) {
                    pair = pairs.get(position);
                }
                if (pair != null) {
                    if (textViewN != null) {
                        textViewN.setText(pair.first);
                    }
                    if (textViewV != null) {
                        textViewV.setText(pair.second);
                    }
                }
            }

            @Override
            public int getVerticalSpacing() {
                return DensityUtils.dpToPx(OptionDetailHeaderView.this.getContext(), 8);
            }
        });
        // A new row count changes the panel's natural height, so it is measured again. If the
        // panel is open and no animation is running, its height is snapped to the new value;
        // during an animation the animator keeps control of the height.
        measureExpandHeight();
        if (expanded && !animating && expandLayout.getLayoutParams() != null) {
            expandLayout.getLayoutParams().height = expandedHeight;
            expandLayout.requestLayout();
        }
    }

    public void resetValues() {
        priceView.setText("--");
        changeNumberView.setText("--");
        changePercentView.setText("--");
        // Six titled rows with "--" values, filling two rows of the three-column panel.
        List<Pair<String, String>> pairs = new ArrayList<>(6);
        Pair<String, String> pair = new Pair<>(BaseApplication.getFormattedString(R.string.GGXQ_SY_PK_221_1001_1), "--");
        pairs.add(pair);
        pair = new Pair<>(BaseApplication.getFormattedString(R.string.GGXQ_SY_PK_221_1002), "--");
        pairs.add(pair);
        pair = new Pair<>(BaseApplication.getFormattedString(R.string.OT_XQY_2_1002), "--");
        pairs.add(pair);
        pair = new Pair<>(BaseApplication.getFormattedString(R.string.OT_XQY_2_1005), "--");
        pairs.add(pair);
        pair = new Pair<>(BaseApplication.getFormattedString(R.string.OT_XQY_2_1006), "--");
        pairs.add(pair);
        pair = new Pair<>(BaseApplication.getFormattedString(R.string.OT_XQY_2_1007), "--");
        pairs.add(pair);
        setExtraInfo(pairs);
    }

    private void applyMutedColor() {
        // Theme color nc312 is applied to the price, both change texts and the time status. The
        // arrow and menu icon keep their colors.
        int gray = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc312);
        priceView.setTextColor(gray);
        changePercentView.setTextColor(gray);
        changeNumberView.setTextColor(gray);
        timeStatusView.setTextColor(gray);
    }
}
