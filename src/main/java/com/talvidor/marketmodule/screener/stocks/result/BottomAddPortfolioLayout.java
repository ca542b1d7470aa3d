/*
 * Bottom bar for a screener result list that switches between a single enter-edit button and an
 * edit mode with a select-all toggle, a submit button and an optional cancel button. The owner
 * supplies a Listener: the bar reports clicks to it and pulls the selected tickers from it on
 * submit. Submission goes through AlertService.loadAlerts, and the count reaches onSubmit only
 * from that call's completion callback. A single selected flag drives the select-all icon and is
 * reset on every mode switch.
 */
package com.talvidor.marketmodule.screener.stocks.result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.services.AlertService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;

import java.util.List;

public class BottomAddPortfolioLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * Select-all state; it changes only through setIsSelect and resetSelection, and both redraw
     * the icon.
     */
    private boolean selected = false;
    private TextView enterEditView;
    private LinearLayout selectAllLayout;
    private AppCompatImageView selectAllCheckbox;
    private TextView selectAllText;
    private TextView submitView;
    private LinearLayout cancelLayout;
    /**
     * Once hideCancel sets this to false, showEditMode never shows the cancel button again.
     */
    private boolean cancelVisible = true;

    public interface Listener {
        void onSubmit(int size);

        void onSelectAll(boolean selected);

        void onEnterEdit();

        void onCancel();

        List<PortfolioTicker> getSelectPositionList();
    }

    private Listener listener;

    public BottomAddPortfolioLayout(Context context) {
        this(context, null);
    }

    public BottomAddPortfolioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomAddPortfolioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's children here, which the
        // findViewById calls below depend on.
        inflate(context, R.layout.layout_screener_result_bottom_add_portfolio, this);
        enterEditView = findViewById(R.id.enter_edit_model);
        selectAllLayout = findViewById(R.id.select_all_layout);
        selectAllCheckbox = findViewById(R.id.select_all_checkbox);
        selectAllText = findViewById(R.id.tv_select_all);
        submitView = findViewById(R.id.tv_submit_add_portfolio);
        cancelLayout = findViewById(R.id.llCancel);
        selectAllLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        // Draws the unselected icon at start, since selected begins as false.
        updateSelectAllIcon();
        enterEditView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the bar to edit mode before telling the listener, so the listener sees
                // the selection already cleared.
                showEditMode();
                if (listener != null) {
                    listener.onEnterEdit();
                }
            }
        });
    }

    public void hideCancel() {
        cancelVisible = false;
        cancelLayout.setVisibility(GONE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit_add_portfolio) {
            submitSelection();
        } else if (id == R.id.select_all_layout) {
            // Flips the flag first and then reports the new value. For example, a tap while
            // unselected sends onSelectAll(true).
            setIsSelect(!selected);
            if (listener != null) {
                listener.onSelectAll(selected);
            }
        } else if (id == R.id.llCancel) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    private void submitSelection() {
        // With no listener the selection is null, and that null is what goes to loadAlerts and to
        // the count.
        List<PortfolioTicker> portfolios = listener == null ? null : listener.getSelectPositionList();
        AlertService alertService = ServiceKt.getService(AlertService.class);
        // When no AlertService is registered, nothing is submitted and onSubmit is not called.
        if (alertService != null) {
            alertService.loadAlerts(context, portfolios, () -> submitCount(portfolios));
        }
    }

    private void submitCount(List<PortfolioTicker> portfolios) {
        if (listener != null) {
            // A null selection is reported as a count of 0.
            listener.onSubmit(portfolios == null ? 0 : portfolios.size());
        }
    }

    private void updateSelectAllIcon() {
        if (selected) {
            selectAllCheckbox.setImageDrawable(ContextCompat.getDrawable(context, com.talvidor.resource.R.drawable.icon_vector_xuanzhong));
        } else {
            selectAllCheckbox.setImageDrawable(ContextCompat.getDrawable(context, com.talvidor.resource.R.drawable.icon_vector_weixuanzhong));
        }
    }

    public void setIsSelect(boolean selected) {
        this.selected = selected;
        updateSelectAllIcon();
    }

    public void setSelectText(String text) {
        submitView.setText(text);
    }

    public void setAddBtnEnable(boolean enable) {
        submitView.setEnabled(enable);
        if (enable) {
            // Enabled and disabled states use the theme colors c609 and nc302, the same pair as
            // setEnableEnterEdit.
            submitView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609));
        } else {
            submitView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc302));
        }
    }

    public void setCurListSize(String size) {
        // Appends the count in parentheses to the label. For example, size "5" gives "<label>(5)".
        enterEditView.setText(String.format("%s(%s)", context.getString(R.string.ZX_SY_ZXLB_111_1058), size));
    }

    public void setEnableEnterEdit(boolean enabled) {
        enterEditView.setEnabled(enabled);
        int colorId = enabled ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.nc302;
        enterEditView.setTextColor(ThemeUtils.resolveThemeColor(context, colorId));
    }

    public void showEnterEdit() {
        // Leaving edit mode clears the select-all state and hides all edit controls.
        resetSelection();
        enterEditView.setVisibility(VISIBLE);
        selectAllLayout.setVisibility(GONE);
        submitView.setVisibility(GONE);
        cancelLayout.setVisibility(GONE);
    }

    public void showEditMode() {
        resetSelection();
        enterEditView.setVisibility(GONE);
        selectAllLayout.setVisibility(VISIBLE);
        submitView.setVisibility(VISIBLE);
        // Cancel is shown only on the CN legacy build and only when hideCancel has not been
        // called.
        if (BaseApplication.instance.isCnLegacy() && cancelVisible) {
            cancelLayout.setVisibility(VISIBLE);
        }
    }

    private void resetSelection() {
        selected = false;
        updateSelectAllIcon();
    }
}
