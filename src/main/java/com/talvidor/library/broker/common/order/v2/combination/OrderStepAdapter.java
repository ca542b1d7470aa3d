/*
 * Supplies the step bar with one item per combination leg: the combo type as the title, the leg
 * count, the initially selected index, and a label and master flag for each position. Labels
 * depend on the combo type. OCO legs are numbered from 1. For OTO, OTOCO and STOP_LOSS_PROFIT, the
 * leg whose own comboType is MASTER gets its own label and the master flag. STOP_LOSS_PROFIT also
 * labels STOP_LOSS and STOP_PROFIT legs, and any other type gets an empty title.
 */
package com.talvidor.library.broker.common.order.v2.combination;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.library.trade.R;
import com.talvidor.library.trade.views.stepview.StepAdapter;
import com.talvidor.library.trade.views.stepview.StepItem;
import com.talvidor.library.tradenetwork.bean.TradeOrder;

import java.util.List;
import java.util.Locale;

public class OrderStepAdapter extends StepAdapter {
    private String comboType;
    private List<TradeOrder> orders;
    private int selectedIndex;

    public Context context;


    public OrderStepAdapter(Context context,String comboType, List<TradeOrder> orders, int selectedIndex) {
        this.context = context;
        this.comboType = comboType;
        // The list is held by reference, so it reflects later changes the fragment makes to its
        // legs.
        this.orders = orders;
        this.selectedIndex = selectedIndex;
    }

    // 标题
    @Override
    public String getTitle() {
        return comboType;
    }

    // 总数
    @Override
    public int getCount() {
        return orders.size();
    }

    // 选中下标
    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public StepItem getItem(int position) {
        boolean isMaster = false;
        String title = "";
        // The index stays 0-based except for OCO. In OTOCO [MASTER, a, b] the master takes
        // position 0, so the two children are labelled with suffixes 1 and 2.
        String index = String.valueOf(position);
        TradeOrder t = orders.get(position);
        // comboType must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (comboType){
            case "OCO":
                // OCO legs are numbered from 1
                index = String.valueOf(position + 1);
                title = String.format(Locale.getDefault(),"%s%s",context.getString(R.string.JY_XD_ZHDD_1053),index);
                break;
            case "OTO":
            case "OTOCO":
                if (TextUtils.equals(t.comboType, "MASTER")){
                    title = context.getString(R.string.JY_XD_ZHDD_1014);
                    isMaster = true;
                }
                else{
                    title = String.format(Locale.getDefault(),"%s%s",context.getString(R.string.JY_XD_ZHDD_1039),index);
                }
                break;
            case "STOP_LOSS_PROFIT":
                if (TextUtils.equals(t.comboType, "MASTER")){
                    title = context.getString(R.string.JY_XD_ZHDD_1014);
                    isMaster = true;
                }
                else if (TextUtils.equals(t.comboType, "STOP_LOSS")){
                    title = context.getString(R.string.JY_XD_ZHDD_1015);
                }
                else if (TextUtils.equals(t.comboType, "STOP_PROFIT")){
                    title = context.getString(R.string.JY_XD_ZHDD_1017);
                }
                break;
        }

        // Whether the step can be modified comes straight from the leg.
        return new StepItem<>(isMaster, t.canModify, title, index);
    }

}
