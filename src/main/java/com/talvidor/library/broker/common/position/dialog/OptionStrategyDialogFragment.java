/*
 * Fills the rows of a simple select dialog with one line per LegInStrategyBean, built from the
 * strategy title, the buy or sell side and the option direction. Both binding hooks cast their
 * data to LegInStrategyBean and route it to fillStrategyText, so the list must hold only that
 * type. bindItemView also fixes which text view is used and gives it a theme color.
 */
package com.talvidor.library.broker.common.position.dialog;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;

public class OptionStrategyDialogFragment extends TalvidorBaseSimpleSelectDialog {

    @Override
    public void bindItemText(CommonViewHolder holder,int viewId,Object data) {
        LegInStrategyBean legInStrategyBean = (LegInStrategyBean) data;
        fillStrategyText(holder,viewId, legInStrategyBean);
    }

    @Override
    protected void bindItemView(CommonViewHolder holder, int position, Object data){
        LegInStrategyBean legInStrategyBean = (LegInStrategyBean) data;
        bindStrategyItem(holder,position,legInStrategyBean);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_talvidor_base_simple_layout;
    }

    protected void bindStrategyItem(CommonViewHolder holder,int position, LegInStrategyBean legInStrategyBean){
        // The text view id goes in fillStrategyText's viewId argument, which forwards it
        // unchanged to setText3.
        fillStrategyText(holder,com.talvidor.library.trade.R.id.tv_item_show,legInStrategyBean);
        // The color is resolved from the theme attribute on each bind, so it follows the current
        // theme.
        holder.setTextColor(com.talvidor.library.trade.R.id.tv_item_show, ThemeUtils.resolveThemeColor(context,com.talvidor.resource.R.attr.zx001));
    }

    public void fillStrategyText(CommonViewHolder holder,int viewId,LegInStrategyBean legInStrategyBean ){
        String strategyStr=OptionStrategyManager.getStrategyByName(legInStrategyBean.legInStrategy).getTitle();
        String legInActionStr=null;
        // The action match ignores case, so "BUY" and "Buy" both give the buying text; any other
        // action, including null, leaves the side null.
        if("buy".equalsIgnoreCase(legInStrategyBean.action)){
            legInActionStr=getString(com.talvidor.library.trade.R.string.Option_Leg_In_Buying);
        }else if("sell".equalsIgnoreCase(legInStrategyBean.action)){
            legInActionStr=getString(com.talvidor.library.trade.R.string.Option_Leg_In_Selling);
        }
        String legInDirectionStr= StringUtils.formatOptionDirection(legInStrategyBean.direction);
        // Each null piece becomes "--" in its placeholder; for example, an action of "hold" fills
        // {side} with "--" while {strategy} and {type} still get their values.
        String strategyText = getString(com.talvidor.library.trade.R.string.Option_Leg_In_1003)
                .replace("{strategy}",strategyStr==null?"--":strategyStr)
                .replace("{side}",legInActionStr==null?"--":legInActionStr)
                .replace("{type}",legInDirectionStr==null?"--":legInDirectionStr);
        holder.setText3(viewId,strategyText);
    }
}
