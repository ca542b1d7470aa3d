/*
 * Shows the buy, sell and n volumes of a BuySellVolumeItem as three formatted numbers and a
 * three-slice ring chart. It also offers a three-option popup whose choice is posted as a
 * TickerKeyHolder on the default EventBus. Every constructor calls initView, which inflates the
 * layout and wires the click targets, so setData can run on any instance. The popup and the
 * selection handler share selectedIndex, so each new popup gets the last chosen position. Two help
 * icons open bottom info dialogs that share a title and differ in body text.
 */
package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.overlay.SimpleListPopup;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.CircleImageView;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.VolumeFormatter;
import com.talvidor.ticker.common.viewmodel.BuySellVolumeItem;
import com.talvidor.ticker.event.TickerKeyHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.greenrobot.eventbus.EventBus;

public class TradeCountView extends LinearLayout implements View.OnClickListener, ItemView<BuySellVolumeItem>  {

    private TextView buyCount;
    private TextView sellCount;
    private TextView middleCount;
    private PieChartView pieChart;
    private CircleImageView buyIcon;
    private CircleImageView sellIcon;
    private TextView topValue;
    /**
     * Position of the last popup choice, 0 until the user picks one; onPopupItemSelected writes it
     * and onClick passes it back into showPopup.
     */
    private int selectedIndex = 0;

    public TradeCountView(Context context) {
        super(context);
        initView(context);
    }

    public TradeCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TradeCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout to this LinearLayout, so the later
        // findViewById calls on view and on this search the same children.
        View view = View.inflate(context, R.layout.trade_item_count, this);
        pieChart = view.findViewById(R.id.financePieView);
        buyIcon = view.findViewById(R.id.view_buy);
        sellIcon = view.findViewById(R.id.view_sell);
        buyCount = view.findViewById(R.id.tv_buy_count);
        middleCount = view.findViewById(R.id.tv_middle_count);
        sellCount = view.findViewById(R.id.tv_sell_count);
        topValue = view.findViewById(R.id.tv_top_value);

        // The whole top row opens the popup, not just its value text; onClick tells the three
        // click targets apart by view id.
        View popParent = view.findViewById(R.id.rl_top_choice);
        popParent.setOnClickListener(this);

        findViewById(R.id.iv_help_top).setOnClickListener(this);
        findViewById(R.id.iv_help_bottom).setOnClickListener(this);
    }

    @Override
    public void setData(BuySellVolumeItem data) {
        // Buy uses the change colour for +1 and sell the one for -1, the same colours given to the
        // matching slices below, so the icons act as the chart legend.
        buyIcon.setImageDrawable(new ColorDrawable(ColorUtils.getChangeColor(getContext(), 1)));
        sellIcon.setImageDrawable(new ColorDrawable(ColorUtils.getChangeColor(getContext(), Integer.valueOf(-1).intValue())));
        // Each volume goes through VolumeFormatter.format and then NumberUtils.formatNumber with
        // "--" as the fallback text and 1 as the last argument.
        buyCount.setText(NumberUtils.formatNumber(VolumeFormatter.format(data.buyVolume), "--", 1));
        sellCount.setText(NumberUtils.formatNumber(VolumeFormatter.format(data.sellVolume), "--", 1));
        middleCount.setText(NumberUtils.formatNumber(VolumeFormatter.format(data.nVolume), "--", 1));

        // Slices are added in buy, sell, n order and sized by their share of the sum: buy 300,
        // sell 100 and n 100 give 60%, 20% and 20% of the ring.
        List<SliceValue> list = new ArrayList<>();
        SliceValue pie = new SliceValue((float) data.buyVolume, ColorUtils.getChangeColor(getContext(), 1));
        pie.setLabel("");
        list.add(pie);

        pie = new SliceValue((float) data.sellVolume, ColorUtils.getChangeColor(getContext(), Integer.valueOf(-1).intValue()));
        pie.setLabel("");
        list.add(pie);

        // The third slice takes its colour from a theme attribute rather than from the change
        // colours.
        pie = new SliceValue((float) data.nVolume, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c623));
        pie.setLabel("");
        list.add(pie);

        // Slices touch each other (no spacing) around a centre circle.
        PieChartData lineData = new PieChartData(list);
        lineData.setSlicesSpacing(0);
        lineData.setHasCenterCircle(true);
        // A centre circle at 0.84 of the pie size leaves only a thin ring of slices visible.
        lineData.setCenterCircleScale(0.84f);
        // Rotation is turned off so touches cannot spin the chart.
        pieChart.setChartRotationEnabled(false);
        pieChart.setPieChartData(lineData);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setStyle(int styleType) {

    }

    private void showPopup(View anchorView, int downIndex) {
        Resources res = getResources();
        // The anonymous subclass only swaps in the row layout the popup uses.
        SimpleListPopup<String> popup = new SimpleListPopup<String>(getContext()) {
            @Override
            protected int getLayoutRes() {
                return com.talvidor.commonmodule.R.layout.item_talvidor_popup_base_simple_layout_12;
            }
        };
        popup.setItems(Arrays.asList(
                res.getString(R.string.GGXQ_SY_Chart_252_1012),
                res.getString(R.string.GGXQ_SY_Chart_252_1013),
                res.getString(R.string.GGXQ_SY_Chart_252_1014)
        ), downIndex).setItemClickListener(this::onPopupItemSelected);
        // The popup is 100dp wide and is placed 12dp to the left and 4dp below the anchor,
        // end-aligned by Gravity.END.
        popup.setWidth(DisplayKt.dpToPx(100));
        popup.setTouchable(true);

        popup.showAsDropDown(anchorView, -DisplayKt.dpToPx(12), DisplayKt.dpToPx(4), Gravity.END);
    }

    private void onPopupItemSelected(View view, int position, String item) {
        // The position is saved before the event is posted, so the next showPopup call receives
        // it.
        selectedIndex = position;
        topValue.setText(item);
        TickerKeyHolder holder = new TickerKeyHolder();
        // Position 0 maps to key "30" and 1 to "50"; any other position, including 2, maps to
        // "100". The key is the only field set on the new holder.
        if (position == 0) {
            // 30
            holder.key = "30";
        } else if (position == 1) {
            // 50
            holder.key = "50";
        }else {
            holder.key = "100";
        }
        EventBus.getDefault().post(holder);
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one of the three ids given this listener in initView; clicks from
        // any other view do nothing.
        final int id = v.getId();
        if (id == R.id.rl_top_choice) {
            showPopup(v, selectedIndex);
        } else if (R.id.iv_help_bottom == id) {
            // The bottom and top help dialogs use the same title string and differ only in the
            // body string.
            AlertDialogKt.showBottomInfoWithTitle(getContext(),
                    getContext().getString(com.talvidor.ticker.R.string.Trade_Earnings_Anls_1078),
                    getContext().getResources().getString(com.talvidor.ticker.R.string.Android_money_flow_note_title));
        }else if(R.id.iv_help_top == id){
            AlertDialogKt.showBottomInfoWithTitle(getContext(),
                    getContext().getString(com.talvidor.ticker.R.string.Trade_Earnings_Anls_1079),
                    getContext().getResources().getString(com.talvidor.ticker.R.string.Android_money_flow_note_title));
        }
    }


}
