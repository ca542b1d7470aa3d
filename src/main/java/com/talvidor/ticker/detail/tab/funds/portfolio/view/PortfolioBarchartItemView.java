/*
 * Wraps an EtfItemHolder in a LinearLayout so a bar-chart row can be used as a plain view, in code
 * or from XML. Each constructor builds the holder with this view as its parent and adds the
 * holder's item view at full width and wrapped height. setData passes non-null items to the
 * holder.
 */
package com.talvidor.ticker.detail.tab.funds.portfolio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.ticker.detail.tab.funds.portfolio.bean.AssetBarItem;

public class PortfolioBarchartItemView extends LinearLayout {

    private EtfItemHolder holder;

    public PortfolioBarchartItemView(Context context) {
        super(context);
        initView();
    }

    public PortfolioBarchartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public PortfolioBarchartItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView(){
        holder=new EtfItemHolder(this);
        View view = holder.itemView;
        addView(view,new androidx.appcompat.widget.LinearLayoutCompat.LayoutParams(androidx.appcompat.widget.LinearLayoutCompat.LayoutParams.MATCH_PARENT,androidx.appcompat.widget.LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
    }

    public void setData(AssetBarItem item){
        if(item==null){
            return;
        }
        holder.bind(item);
    }
}
