/*
 * Shows a support and resistance panel. The layout is inflated once at construction, and two icon
 * views are tinted with colours picked by sign. Each call to bind fills the date and the two price
 * values from a SupportResistance. bind makes the panel visible before writing the values, while
 * hide only sets it GONE and keeps the last bound data. Taps on the question icon go to an
 * optional SupportCallback.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view.pad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.financechats.uschart.data.model.SupportResistance;

import java.util.Date;

public class PadAnalysisSupportView extends ConstraintLayout {

    private TextView dateView;
    private TextView supportValueView;
    private TextView resistanceValueView;
    private SupportResistance data;
    private SupportCallback callback;

    public PadAnalysisSupportView(Context context) {
        this(context, null);
    }

    public PadAnalysisSupportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PadAnalysisSupportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_analysis_support_pad, this);
        dateView = findViewById(R.id.tv_support_date);
        View supportIcon = findViewById(R.id.view_support_icon);
        supportValueView = findViewById(R.id.tv_support_line_value);
        View resistanceIcon = findViewById(R.id.view_resistance_icon);
        resistanceValueView = findViewById(R.id.tv_resistance_line_value);
        findViewById(R.id.ic_support_question).setOnClickListener(this::onQuestionIconClick);

        // The resistance icon takes the colour ColorUtils returns for sign true and the support
        // icon the colour for false; both are set once here and later binds do not change them.
        int resistanceColor = ColorUtils.getColorBySign(getContext(), true);
        int supportColor = ColorUtils.getColorBySign(getContext(), false);
        resistanceIcon.setBackground(DrawableUtils.createColorDrawable(resistanceColor));
        supportIcon.setBackground(DrawableUtils.createColorDrawable(supportColor));
    }


    private void onQuestionIconClick(View view) {
        if (callback != null) {
            callback.onQuestionClick();
        }
    }

    public void bind(SupportResistance resistance) {
        this.data = resistance;
        setVisibility(VISIBLE);
        refreshValues();
    }

    public void hide() {
        setVisibility(GONE);
    }


    private void refreshValues() {
        if (data == null) return;
        // The date shown is the device's current time at bind, formatted with the default pattern;
        // it is not a date read from the bound data.
        dateView.setText(DateUtils2.formatDate(new Date(), DateUtils2.getDefaultDatePattern()));

        // Each value is written only when its side is present, so a missing side keeps whatever
        // text the view already had, from the layout or an earlier bind.
        if (data.getSupport() != null) {
            supportValueView.setText(NumberUtils.formatPrice(Float.valueOf(data.getSupport().getCurUseLength())));
        }
        if (data.getResistance() != null) {
            resistanceValueView.setText(NumberUtils.formatPrice(Float.valueOf(data.getResistance().getCurUseLength())));
        }
    }

    public void setPadSupportCallback(SupportCallback callback) {
        this.callback = callback;
    }


    /**
     * The method has an empty default, so implementers may skip it, and with no callback set the
     * tap does nothing.
     */
    public interface SupportCallback {

        default void onQuestionClick() {
        }

    }

}
