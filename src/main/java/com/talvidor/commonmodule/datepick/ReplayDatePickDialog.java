/*
 * Dialog around a ReplayDatePicker that shows caller-supplied item strings. Chained setters store
 * the type, format, items, position and listeners. onCreate inflates the layout, sizes the window
 * and hands those values to the picker, so the setters must run before the dialog is first shown,
 * or refresh must be called afterwards. The sure button dismisses and then reports the picker's
 * selected date, while cancel notifies its callback before dismissing.
 */
package com.talvidor.commonmodule.datepick;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvidor.commonmodule.CancelCallback;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.core.framework.BaseApplication;

import java.util.Date;
import java.util.List;

public class ReplayDatePickDialog extends Dialog implements OnDateChangeListener {
    private com.talvidor.commonmodule.datepick.type.DatePickType dateType = com.talvidor.commonmodule.datepick.type.DatePickType.CN_DATE;
    private String dateFormat = "yyyy/MM/dd";
    private OnDateSureListener sureListener;
    private CancelCallback cancelListener;
    protected List<String> items;
    private TextView sureView;
    private TextView cancelView;

    public ReplayDatePickDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    /**
     * CN_DATE uses year first. Other types use day first when the region manager reports a
     * day-first format or the app is in the AU region, and month first otherwise.
     */
    public ReplayDatePickDialog setDateType(com.talvidor.commonmodule.datepick.type.DatePickType type){
        dateType = type;
        if (com.talvidor.commonmodule.datepick.type.DatePickType.CN_DATE == type) {
            dateFormat = "yyyy/MM/dd";
        } else {
            if (RegionManager.getInstance().isDayFirstFormat() || BaseApplication.instance.isAuRegion()) {
                dateFormat = "dd/MM/yyyy";
            } else {
                dateFormat = "MM/dd/yyyy";
            }
        }
        return this;
    }

    public ReplayDatePickDialog setItems(List<String> items){
        this.items = items;
        return this;
    }

    public ReplayDatePickDialog setOnSureListener(OnDateSureListener listener) {
        this.sureListener = listener;
        return this;
    }

    public ReplayDatePickDialog setOnCancelListener(CancelCallback listener) {
        cancelListener = listener;
        return this;
    }

    private ReplayDatePicker datePicker;

    /**
     * Applied to the picker in initViews only, and refresh does not reapply it.
     */
    public ReplayDatePickDialog setPosition(int position) {
        this.position = position;
        return this;
    }

    protected int position;
    /**
     * A value of 0 or less leaves the layout's own minimum size in place.
     */
    protected int minWidth;
    protected int minHeight;

    /**
     * Sizes the window to its content and centres it.
     */
    private void applyWindowParams() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;

            getWindow().setAttributes(layoutParams);
        }
    }

    public interface ItemsListener {
        void onItems(List<String> items);
    }

    /**
     * Hands an ItemsListener to a provider, which delivers the item list through onItems.
     */
    public interface DataSourceCallback {
        void provide(ItemsListener listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the window is adjusted and views are looked up.
        setContentView(R.layout.replay_dialog_pick_time);
        applyWindowParams();
        initViews();
    }

    protected View bodyView;

    private void initViews() {
        bodyView =findViewById(R.id.dialog_body_layout);
        sureView = (TextView) findViewById(R.id.sure);
        cancelView = (TextView) findViewById(R.id.cancel);
        datePicker = (ReplayDatePicker) findViewById(R.id.datePick);
        datePicker.setDateItems(dateType, dateFormat, items);

        datePicker.setCurrentItem(position);
        datePicker.setOnChangeListener(this);

        if (minWidth>0){
            bodyView.setMinimumWidth(minWidth);
        }
        if (minHeight>0){
            bodyView.setMinimumHeight(minHeight);
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel callback runs before dismiss, but sure dismisses first and then
                // reports the date.
                if (cancelListener != null) cancelListener.onCancel();
                dismiss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (sureListener != null) sureListener.onSure(datePicker.getSelectDate());
            }
        });
    }

    /**
     * Does nothing until onCreate has found the picker.
     */
    public ReplayDatePickDialog refresh(){
        if (datePicker != null){
            datePicker.setDateItems(dateType, dateFormat, items);
            datePicker.setOnChangeListener(this);
        }
        return this;
    }

    private OnDateChangeListener changeListener;

    @Override
    public void onChanged(Date d) {
        // Forwards the picker's change event only when a listener is held.
        if (changeListener != null) changeListener.onChanged(d);
    }
}
