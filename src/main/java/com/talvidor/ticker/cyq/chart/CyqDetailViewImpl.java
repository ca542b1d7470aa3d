/*
 * Android-view implementation of CyqDetailView that binds to children of a given root layout. init
 * must run first. It finds the head layout, seek bar, date icon, floating label, bottom area and
 * component view, creates the flip-title layout, and applies theme colors, with a separate palette
 * and shadow for dark and light themes. Tapping the date icon asks dateProvider for selectable
 * dates and, if any arrive, opens a date picker dialog whose confirmed choice goes to datePicker.
 * Title and header data are written both to the in-page head layout and to the title layout
 * attached to a FlipTitleLayout.
 */
package com.talvidor.ticker.cyq.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.datepick.OnDateSureListener;
import com.talvidor.commonmodule.datepick.ReplayDatePickDialog;
import com.talvidor.commonmodule.datepick.ReplayDatePickDialogV2;
import com.talvidor.commonmodule.datepick.type.DatePickType;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartData;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.views.FlipTitleLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.financechats.util.ActivityUtils;
import com.talvidor.financechats.views.seekbar.DateSeekBar;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.VolumeFormatter;
import com.talvidor.ticker.cyq.component.CYQDetailComponentView;
import com.talvidor.ticker.cyq.view.CYQDetailSimpleHeadLayout;
import com.talvidor.ticker.cyq.view.CYQDetailTitleLayout;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

import java.util.List;

public class CyqDetailViewImpl implements CyqDetailView {

    protected View rootView;

    protected CYQDetailSimpleHeadLayout headLayout;
    protected DateSeekBar dateSeekBar;
    protected View datePickerIcon;
    protected TalvidorTextView floatingText;
    protected View bottomShadowView;
    protected ViewGroup bottomLayout;
    protected CYQDetailComponentView componentView;

    protected CYQDetailTitleLayout titleLayout;

    /**
     * Receives the date the user confirms in the picker dialog; set by setDateProvider.
     */
    protected OnDateSureListener datePicker;
    protected int pickerMode;
    /**
     * Asked for the list of selectable date strings each time the picker icon is tapped.
     */
    protected ReplayDatePickDialog.DataSourceCallback dateProvider;

    public CyqDetailViewImpl(View view) {
        rootView = view;
    }

    @Override
    public void init() {
        Context context = rootView.getContext();
        headLayout = findView(R.id.cyq_detail_head_layout);
        dateSeekBar = findView(R.id.date_seek_bar);
        datePickerIcon = findView(R.id.icon_date_picker);
        floatingText = findView(R.id.date_seek_bar_floating_text);
        bottomShadowView = findView(R.id.bottom_shadow_view);
        bottomLayout = findView(R.id.bottom_layout);
        // Created only when absent, so calling init again keeps the title layout that may already
        // be attached to a FlipTitleLayout.
        if(titleLayout==null){
            titleLayout = new CYQDetailTitleLayout(context);
        }
        componentView = findView(R.id.cyq_detail_component_view);
        GradientDrawable bg = DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc122), 4.0f, 4.0f, 0f, 0f);
        bottomLayout.setBackground(bg);

        datePickerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        int progressColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc302);
        int progressThumbColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc407);

        // Theme color nc302 is used for progress and label text, and nc407 for the thumb and the
        // text background, so the label stands out against the thumb.
        dateSeekBar.setProgressColors(progressColor, progressThumbColor);
        dateSeekBar.setTextBgColor(progressThumbColor);
        dateSeekBar.setTextColor(progressColor);
        dateSeekBar.setProgressTextColor(Color.WHITE);
        dateSeekBar.setPointCircleRadius(VolumeFormatter.dpToPx(2f));
        // The seek bar positions floatingText as its moving date label; its colors and background
        // are set below by theme.
        dateSeekBar.setFloatingView(floatingText);

        GradientDrawable textBg;
        // Dark theme uses 68% white text on an 80%-alpha nc124 background and hides the bottom
        // shadow. Light theme uses white text on 40% black and shows a top-to-bottom gradient from
        // transparent to 2% black.
        if (ThemeUtils.isDarkThemeActive()) {
            floatingText.setTextColor(ThemeUtils.applyAlphaRatio(0.68f, Color.WHITE));
            textBg = DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.nc124, 0.80f), new float[]{4f});
            bottomShadowView.setVisibility(View.GONE);
        } else {
            floatingText.setTextColor(Color.WHITE);
            textBg = DrawableUtils.createRoundDrawable(ThemeUtils.applyAlphaRatio(0.4f, Color.BLACK), new float[]{4f});

            GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    Color.TRANSPARENT,
                    ThemeUtils.applyAlphaRatio(0.02f, Color.BLACK)});

            bottomShadowView.setBackground(shadow);
            bottomShadowView.setVisibility(View.VISIBLE);
        }

        floatingText.setBackground(textBg);
        View helpLayout = findView(R.id.cyq_help_layout);
        // The help entry may be absent from the layout, so the click handler is attached only when
        // the view exists.
        if(helpLayout!=null){
            helpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v==null) return;
                    CYQDetailComponentView.openFaqPage(v.getContext());
                }
            });
        }
    }

    @Override
    public void onResume() {
        if(rootView==null) return;
        Activity activity = ActivityUtils.getActivity(rootView.getContext());
        if(activity instanceof BaseActivity){
            ((BaseActivity) activity).showError();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if(rootView==null) return;
        Activity activity = ActivityUtils.getActivity(rootView.getContext());
        if(activity instanceof BaseActivity){
            ((BaseActivity) activity).showLoading();
        }
    }

    @Override
    public void onPause() {
        if(rootView==null) return;
        Activity activity = ActivityUtils.getActivity(rootView.getContext());
        if(activity instanceof BaseActivity){
            ((BaseActivity) activity).hideLoading();
        }
    }

    /**
     * Returns null when there is no root view. The generic return lets callers assign to any View
     * subtype without a cast, but an id that maps to a different type fails at runtime with
     * ClassCastException.
     */
    private <T extends View> T findView(int viewId) {
        if(rootView==null) return null;
        return rootView.findViewById(viewId);
    }

    /**
     * Does nothing until init has found the component view.
     */
    @Override
    public void setChartData(CYQChartData data) {
        if(componentView!=null){
            componentView.setData(data);
        }
    }

    /**
     * dateSeekBar is assigned in init, so this and setProgress must only be called after init.
     */
    @Override
    public void setupSeekBar(int maxProgress, DateSeekBar.ShowDelegate progressDelegate, DateSeekBar.ProgressListener progressListener) {
        dateSeekBar.setMaxProgress(maxProgress);
        dateSeekBar.setShowDelegate(progressDelegate);
        dateSeekBar.setProgressListener(progressListener);
    }

    @Override
    public void setProgress(int index) {
        dateSeekBar.setProgress(index);
    }

    @Override
    public void setPickerMode(int pickerMode) {
        this.pickerMode = pickerMode;
    }

    @Override
    public void setDateProvider(ReplayDatePickDialog.DataSourceCallback dataProvider, OnDateSureListener onDateSureListener) {
        this.dateProvider = dataProvider;
        this.datePicker = onDateSureListener;
    }

    @Override
    public void setTickerId(String tickerId) {
        if(componentView!=null){
            componentView.setTradeDate(tickerId);
        }
    }

    /**
     * Adds the title layout only while the host has fewer than two children, so repeated calls do
     * not stack copies; a host that already has two children never receives it.
     */
    @Override
    public void attachTitleLayout(FlipTitleLayout mTitleLayout) {
        if(mTitleLayout==null) return;
        if(mTitleLayout.getChildCount()<2){
            mTitleLayout.addView(titleLayout);
        }
    }

    /**
     * setDateProvider must have run first. The dates arrive through a callback, and a null or
     * empty list shows a retry toast instead of an empty picker.
     */
    protected void showDatePicker() {
        dateProvider.provide(new ReplayDatePickDialog.ItemsListener() {
            @Override
            public void onItems(List<String> items) {
                if(items==null || items.isEmpty()){
                    ToastHelper.showToast(R.string.Android_failure_retry);
                    return;
                }
                showDatePickDialog(items, pickerMode);
            }
        });
    }

    /**
     * Returns without showing anything when the context is a destroyed or finishing activity, or
     * when it is not a FragmentActivity, because then no FragmentManager is available.
     */
    public void showDatePickDialog(List<String> items, int pickerMode) {
        if(rootView==null) return;
        Context context = rootView.getContext();
        FragmentManager fragmentManager =  null;
        if (context instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())
                return;
        }

        if(fragmentManager!=null){
            // Chinese-language devices get the CN_DATE format and all others EN_DATE. The picker
            // starts at pickerMode, and the confirmed date is reported to the listener stored by
            // setDateProvider.
            new ReplayDatePickDialogV2().onFieldChanged(DeviceUtils.isChinese() ? DatePickType.CN_DATE : DatePickType.EN_DATE)
                    .setYearLimit(5)
                    .setDates(items)
                    .setCurrentIndex(pickerMode)
                    .setSureListener(datePicker)
                    .refreshPicker()
                    .showByClassName(fragmentManager);
        }
    }

    /**
     * Writes to both the in-page head and the flip title so they show the same text. headLayout is
     * used without a null check, so init must come first.
     */
    @Override
    public void setTitle(String title) {
        headLayout.setTitle(title);
        if(titleLayout!=null){
            titleLayout.setTitle(title);
        }
    }

    @Override
    public void setHeadData(TickerRealtimeViewModel.HeaderModel headData) {
        headLayout.setHeadData(headData);
        if(titleLayout!=null){
            titleLayout.setHeadData(headData);
        }
    }
}
