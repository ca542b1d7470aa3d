/*
 * A confirm-screen row that inflates a description text and a checkbox into itself and relays each
 * checkbox toggle to one optional outside listener. The constructor chain ends in the
 * three-argument constructor, which does all the inflation and wiring, so the views exist as soon
 * as the object is built. The listener can be set at any time afterwards because it is read only
 * when a toggle happens.
 */
package com.talvidor.library.trade.order.common.views.confirm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public class TalvidorOrderConfirmWaringDescItemLayout extends LinearLayout {
    private TalvidorTextView descView;
    private CheckBox checkBox;

    /**
     * There is a single listener slot: setting a new one replaces the old, and setting null turns
     * forwarding off.
     */
    private OnCheckStatusChangeListener statusListener;
    private Context context;

    public interface OnCheckStatusChangeListener {
        void onCheckStatusChanged(CompoundButton buttonView, boolean isChecked);
    }

    public void setOnCheckStatusChangeListener(OnCheckStatusChangeListener statusListener) {
        this.statusListener = statusListener;
    }


    public TalvidorOrderConfirmWaringDescItemLayout(Context context) {
        this(context, null);
    }

    public TalvidorOrderConfirmWaringDescItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalvidorOrderConfirmWaringDescItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_talvidor_order_confirm_waring_desc, this);
        descView = contentView.findViewById(R.id.tvDesc);
        checkBox = contentView.findViewById(R.id.checkbox);
        // The inner listener checks statusListener on each toggle, so toggles before a listener is
        // set, or after it is cleared, are dropped.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (statusListener != null) {
                    statusListener.onCheckStatusChanged(buttonView, isChecked);
                }
            }
        });
    }
}
