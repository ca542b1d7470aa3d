/*
 * A checkbox-style toggle row whose label and icon share one debounced click handler. A click
 * turns the flag on at once, but turning it off first shows a confirmation dialog and changes
 * state only when the user confirms. The boolean flag drives the icon through updateCheckIcon
 * after every change. Changes made by the user are reported to the optional listener, while
 * setAutoSendEnabled updates without a callback.
 */
package com.talvidor.library.broker.talvidor.order.daytrade.autosend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * 自动发单布局
 */
public class DayTradeAutoSendLayout extends LinearLayout {

    public interface AutoSendChangeListener {
        void onAutoSendChange(boolean enabled);
    }

    private TextView label;
    private AppCompatImageView checkIcon;

    private AccountInfo accountInfo;
    /**
     * Starts false, but the icon is not redrawn until setAutoSendEnabled or a click, so the
     * inflated layout decides the first image shown.
     */
    private boolean autoSendEnabled;
    private AutoSendChangeListener changeListener;

    private DebouncedClickListener clickListener;

    public DayTradeAutoSendLayout(Context context) {
        this(context, null);
    }

    public DayTradeAutoSendLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayTradeAutoSendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The listener must exist before initView attaches it to the label and icon; swapping
        // these two calls would attach null.
        initClickListener();
        initView(context);
    }

    private void initClickListener() {
        clickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Turning on takes effect at once; turning off waits for the dialog's confirm
                // callback, so a cancelled dialog leaves the flag true.
                if (autoSendEnabled) {
                    showDisableConfirm();
                } else {
                    autoSendEnabled = true;
                    updateCheckIcon();
                    if(changeListener != null) {
                        changeListener.onAutoSendChange(autoSendEnabled);
                    }
                }
            }
        };
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated views directly to this LinearLayout.
        View layout = LayoutInflater.from(context).inflate(getLayoutId(), this);
        label = layout.findViewById(R.id.text);
        checkIcon = layout.findViewById(R.id.iv_selected);

        // The text colour is the nc313 theme colour at 68% of its alpha.
        label.setTextColor(
                ThemeUtils.applyAlphaRatio(0.68f, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc313)));

        label.setOnClickListener(clickListener);
        checkIcon.setOnClickListener(clickListener);
    }

    /**
     * Called from the constructor through initView, so a subclass override runs before that
     * subclass's own fields are initialised and must not depend on them.
     */
    protected int getLayoutId() {
        return R.layout.layout_day_trade_auto_send;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    private void showDisableConfirm() {
        DialogHelper.showDialogWithResult(getContext(), "",
                getResources().getString(R.string.JY_XD_Quick_Trade_1026),
                getResources().getString(R.string.JY_XD_Quick_Trade_1028),
                getResources().getString(R.string.JY_XD_Quick_Trade_1027), new DialogHelper.ConfirmListener(){
                    @Override
                    public void onConfirm() {
                        autoSendEnabled = false;
                        updateCheckIcon();
                        if(changeListener != null) {
                            changeListener.onAutoSendChange(autoSendEnabled);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Chooses the checked or unchecked drawable from the flag; every state change calls it
     * afterwards.
     */
    private void updateCheckIcon() {
        checkIcon.setImageResource(
                autoSendEnabled
                ? com.talvidor.resource.R.drawable.icon_vector_xuanzhong
                : com.talvidor.resource.R.drawable.icon_vector_weixuanzhong);
    }

    /**
     * Redraws the icon but does not call the change listener, so restoring saved state raises no
     * callback.
     */
    public void setAutoSendEnabled(boolean autoSendEnabled) {
        this.autoSendEnabled = autoSendEnabled;
        updateCheckIcon();
    }

    public void setChangeListener(AutoSendChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
