/*
 * Shows a date picker inside a dialog and reports the date the user confirms. Values set before
 * the dialog is created are kept in fields and copied onto the DatePicker in onCreate, after which
 * setupWheels builds the wheels. Setters called later also update a picker that already exists,
 * and refresh() rebuilds its wheels. The confirm button closes the dialog and hands the picker's
 * selected date to the OnDateSureListener, while each picker change passes through onChanged.
 */
package com.talvidor.commonmodule.datepick;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.datepick.type.DatePickType;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;

import java.util.Date;

public class DatePickDialog extends Dialog implements OnDateChangeListener {

    /**
     * Null until initViews runs inside onCreate, so every setter checks it and otherwise only
     * stores the value for initViews to apply.
     */
    private DatePicker datePicker;
    private TextView cancelButton;
    private TextView sureButton;
    private DatePickType dateDisplayMode = DatePickType.CN_DATE;
    private Date startDate = new Date();
    private int yearLimit = 200;
    private OnDateSureListener sureListener;
    private int width = 0;
    private boolean showDateBefore = true;
    private boolean cyclic = true;
    private OnDateChangeListener changeListener;

    public DatePickDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    /**
     * On a picker that already exists this only changes the mode; the wheels keep their current
     * layout until refresh() calls setupWheels again.
     */
    public DatePickDialog setDateDisplayMode(DatePickType dateDisplayMode) {
        this.dateDisplayMode = dateDisplayMode;
        if (datePicker != null) {
            datePicker.dateMode = dateDisplayMode;
        }

        return this;
    }

    public DatePickDialog setStartDate(Date date) {
        this.startDate = date;
        if (datePicker != null) {
            datePicker.setStartDate(date);
        }

        return this;
    }

    public DatePickDialog setSureListener(OnDateSureListener onDateSureListener) {
        this.sureListener = onDateSureListener;
        return this;
    }

    /**
     * Read only by applyWidth during onCreate, so a width set after the dialog is created has no
     * effect; zero or a negative value selects the screen-based width.
     */
    public DatePickDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    // Without an explicit width, the dialog spans the screen minus a 40dp margin.
    private void applyWidth() {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // For example, on a screen 1080px wide where 40dp is 120px, the dialog becomes 960px wide.
        params.width = width <= 0 ? DateUtils2.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 40.0F)
                : width;
        this.getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cbk_dialog_pick_time);
        applyWidth();
        initViews();
        DialogHelper.bindKeyListener(this, null);
    }

    private void initViews() {
        sureButton = (TextView) findViewById(R.id.sure);
        cancelButton = (TextView) findViewById(R.id.cancel);
        datePicker = (DatePicker) findViewById(R.id.datePick);
        findViewById(R.id.dialog_body_layout).setBackground(
                DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx014), new float[]{
                        DensityUtils.dpToPx(8.0F)}));
        datePicker.dateMode = dateDisplayMode;
        datePicker.setStartDate(startDate);
        datePicker.setYearLimt(yearLimit);
        datePicker.setShowDateBefore(showDateBefore);
        datePicker.setCyclic(cyclic);
        datePicker.setOnChangeListener(this);
        // Runs last so the wheels are built from the mode, start date, year limit and flags
        // assigned just above.
        datePicker.setupWheels();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, and the date is read from the picker
                // after that; with no listener set, the button only closes the dialog.
                dismiss();
                if (sureListener != null) {
                    sureListener.onSure(datePicker.getSelectDate());
                }
            }
        });
    }

    public DatePickDialog refresh() {
        if (datePicker != null) {
            datePicker.setupWheels();
        }
        return this;
    }

    /**
     * Relays each picker change to changeListener when one is set; with none, the change goes
     * nowhere.
     */
    @Override
    public void onChanged(Date date) {
        if (changeListener != null) {
            changeListener.onChanged(date);
        }
    }
}
