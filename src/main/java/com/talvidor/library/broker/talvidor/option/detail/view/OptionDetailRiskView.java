/*
 * Shows an option's risk values in a three-column grid with fixed-width cells and a hint icon that
 * opens an explanatory dialog. initViews wires the hint icon to onClick and shows two titled
 * placeholder rows. setData converts the view model's ValuePair list into title/value pairs and
 * rebuilds the grid through setGreekData. The presenter comes from newPresenter, so a subclass can
 * supply its own.
 */
package com.talvidor.library.broker.talvidor.option.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.talvidor.commonmodule.views.flex.TalviDorFlexGridLayoutV2;
import com.talvidor.commonmodule.views.text.ValuePair;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.activity.MvpBaseLinearLayout;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.talvidor.option.detail.presenter.OptionDetailRiskPresenter;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailViewModel;
import com.talvidor.library.trade.R;

import java.util.ArrayList;
import java.util.List;

public class OptionDetailRiskView extends MvpBaseLinearLayout implements View.OnClickListener {

    protected TalviDorFlexGridLayoutV2 greekGrid;
    private IconFontTextView hintIcon;

    public OptionDetailRiskView(Context context) {
        super(context);
    }

    public OptionDetailRiskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionDetailRiskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        hintIcon = findViewById(R.id.iv_hint);
        hintIcon.setOnClickListener(this);
        greekGrid = findViewById(R.id.talvidor_flex_grid_layout);
        List<Pair<String, String>> riskData = new ArrayList<>();
        riskData.add(new Pair<>(getContext().getString(R.string.OT_XQY_2_1015), "--"));
        riskData.add(new Pair<>(getContext().getString(R.string.OT_XQY_2_1016), "--"));
        setGreekData(riskData);
    }

    protected void setGreekData(final List<Pair<String, String>> pairs) {
        greekGrid.setBestShowColumnNum(3);
        // Each cell is screen width divided by 3.7, truncated. For example, a 1080px screen gives
        // 1080 / 3.7 = 291.9, so 291px. With 24dp horizontal spacing, three cells fit per row.
        final int columnWidth = (int) (ScreenUtils.getScreenWidth(getContext()) / 3.7F);
        final int horizontalSpacing = ScreenUtils.dpToPx(getContext(), 24);

        greekGrid.setFlexGridData(new TalviDorFlexGridLayoutV2.FlexGridAdapterBase() {
            @Override
            public int getLayoutResId() {
                return R.layout.item_option_detail_greeks;
            }

            @Override
            public ViewGroup.MarginLayoutParams createLayoutParams() {
                return new ViewGroup.MarginLayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            @Override
            public int getItemCount() {
                if (pairs == null) {
                    return 0;
                }
                return pairs.size();
            }

            @Override
            public int getHorizontalSpacing() {
                return horizontalSpacing;
            }

            @Override
            public void bindView(View view, int position) {
                // Out-of-range positions and null pairs leave the item untouched. A null title or
                // value keeps that text view's inflated text.
                if (position < 0) {
                    return;
                }
                if (position >= pairs.size()) {
                    return;
                }
                Pair<String, String> pair = pairs.get(position);
                if (pair == null) {
                    return;
                }
                TextView keyTv = view.findViewById(R.id.item_label);
                if (keyTv != null && pair.first != null) {
                    keyTv.setText(pair.first);
                }
                TextView valueTv = view.findViewById(R.id.item_value);
                if (valueTv != null && pair.second != null) {
                    valueTv.setText(pair.second);
                }
            }

            @Override
            public View createView() {
                View view = new View(OptionDetailRiskView.this.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, DensityUtils.dpToPx(OptionDetailRiskView.this.getContext(), 33));
                layoutParams.topMargin = DensityUtils.dpToPx(OptionDetailRiskView.this.getContext(), 3);
                layoutParams.bottomMargin = DensityUtils.dpToPx(OptionDetailRiskView.this.getContext(), 3);
                view.setBackgroundColor(ThemeUtils.resolveThemeColor(OptionDetailRiskView.this.getContext(), com.talvidor.resource.R.attr.zx006));
                view.setLayoutParams(layoutParams);
                return view;
            }
        });
    }

    public void setData(OptionDetailViewModel.OptionDetailLists data) {
        // Null or empty data keeps whatever the grid currently shows, such as the "--"
        // placeholders.
        if (data == null || data.views == null || data.views.isEmpty()) {
            return;
        }
        List<Pair<String, String>> pairs = new ArrayList<>();
        // Null items are skipped, so the grid can have fewer cells than data.views.
        for (ValuePair item : data.views) {
            if (item == null) {
                continue;
            }
            pairs.add(new Pair<>(item.getPrimary(), item.getSecondary()));
        }
        setGreekData(pairs);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected OptionDetailRiskPresenter newPresenter() {
        return new OptionDetailRiskPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ticker_option_detail_risk;
    }

    public void showHint() {
        if (getContext() != null) {
            // The dialog has an empty title and uses string OT_XQY_2_1019 as its message. Nothing
            // is shown when there is no context.
            DialogHelper.showSimpleDialog(getContext(), "", ResourceKt.getFormattedString(R.string.OT_XQY_2_1019, new Object[0]));
        }
    }

    @Override
    public void onClick(View v) {
        // In this class, onClick is registered only on the hint icon, in initViews.
        if (v.getId() == R.id.iv_hint) {
            showHint();
        }
    }
}
