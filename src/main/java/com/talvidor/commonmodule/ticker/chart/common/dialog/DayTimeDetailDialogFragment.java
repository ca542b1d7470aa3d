/*
 * Shows one day's intraday ticker chart in a bottom dialog with previous-day and next-day buttons,
 * and keeps the current dialog in a static field. show2 either rebinds a live dialog through
 * updateData or builds a new one: the date and its bounds go into the arguments bundle and are
 * read back in initViews. Each button asks the DayChangeListener to move, then stays enabled only
 * if the move succeeded and date is still inside the range from lastTime to currentTime; it also
 * re-enables the opposite button. onDismiss and dismissCurrent clear the static field so that the
 * next show2 builds a fresh dialog.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.ticker.chart.daytime.DayTimeChartInfoLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;

public class DayTimeDetailDialogFragment extends OutsideTouchedDialogFragment {


	/**
	 * Shared by show2 and dismissCurrent; it is set to null on dismiss.
	 */
	private static DayTimeDetailDialogFragment instance;

	private long date;
	/**
	 * Upper bound: next-day stays enabled only while currentTime > date.
	 */
	private long currentTime;
	/**
	 * Lower bound: previous-day stays enabled only while lastTime < date; for example, lastTime
	 * 100 and date 200 enable it, while date 100 disables it.
	 */
	private long lastTime;
	private StateTextView lastDayButton, nextDayButton;

	private DayTimeChartInfoLayout chartLayout;

	private TickerData chartData;

	private String[] labels;

	private DayChangeListener navigator;

	@Override
	protected void setupChildView(View view) {
		chartLayout = view.findViewById(R.id.dayTimeChart);
		lastDayButton = view.findViewById(R.id.lastDayBtn);
		nextDayButton = view.findViewById(R.id.nextDayBtn);
		lastDayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (navigator != null){
					final boolean lastDay = navigator.tryMoveDay(true);
					// A failed move always gives false. A successful one reads date as it stands
					// after the callback, so a navigator that reaches updateData through show2
					// inside tryMoveDay is already counted.
					boolean clickable = lastDay ? lastTime < date : lastDay;
					lastDayButton.setClickable(clickable);
					lastDayButton.setAlpha(clickable ? 1f : 0.6f);
					// The next button is re-enabled whether or not the move back succeeded.
					nextDayButton.setClickable(true);
					nextDayButton.setAlpha(1f);
				}
			}
		});

		nextDayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (navigator != null){
					boolean nextDay = navigator.tryMoveDay(false);
					// This mirrors the previous-day check against the upper bound currentTime.
					boolean clickable = nextDay ? currentTime > date : nextDay;
					nextDayButton.setClickable(clickable);
					nextDayButton.setAlpha(clickable ? 1f : 0.6f);
					lastDayButton.setClickable(true);
					lastDayButton.setAlpha(1f);
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_day_time_dialog_detail;
	}

	@Override
	protected int getThemeStyle() {
		return R.style.BottonNoFloatStyle;
	}


	@Override
	protected int getHorizontalPadding(){
		return 0;
	}

	@Override
	protected int getBottomPadding(){
		return 0;
	}

	@Override
	public int getDialogWidth() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected void initViews() {
		// show2 writes these keys; a key that is missing reads as 0.
		date = getArguments().getLong("date");
		currentTime = getArguments().getLong("current");
		lastTime = getArguments().getLong("last");
		boolean nextDayEnable = currentTime > date;
		if (nextDayButton != null){
			nextDayButton.setClickable(nextDayEnable);
			// A disabled button stays visible at 0.6 alpha and is not hidden.
			nextDayButton.setAlpha(nextDayEnable ? 1f : 0.6f);
		}
		boolean lastDayEnable = lastTime < date;
		if (lastDayButton != null){
			lastDayButton.setClickable(lastDayEnable);
			lastDayButton.setAlpha(lastDayEnable ? 1f : 0.6f);
		}
		// The chart data and labels come from setData, not the bundle, so show2 sets them before
		// show.
		chartLayout.bindTicker(chartData, date, labels);
	}


	public static void show2(Context context, long date, long lastTime,long currentTime, String[] labels, TickerData data, DialogInterface.OnDismissListener listener, DayChangeListener navigator){
		// A live dialog is rebound in place and keeps the dismiss listener from the show2 call
		// that created it.
		if (instance != null && !instance.isInvalid()){
			instance.updateData(date, lastTime,currentTime, data, labels);
			instance.setNavigator(navigator);
		} else {
			instance = new DayTimeDetailDialogFragment();
			Bundle arguments = new Bundle();
			arguments.putLong("date", date);
			arguments.putLong("current", currentTime);
			arguments.putLong("last", lastTime);
			instance.setArguments(arguments);
			instance.setData(data, labels);
			// A context that is not a FragmentActivity fails the cast here; the error is printed,
			// not thrown, and the listener and navigator are then not set.
			try {
				instance.show(((FragmentActivity) context).getSupportFragmentManager());
				instance.setOnDismissListener(listener);
				instance.setNavigator(navigator);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



	public static void dismissCurrent() {
		if (instance != null && !instance.isInvalid()) {
			instance.dismiss();
			instance = null;
		}
	}

	private void setData(TickerData data, String[] labels) {
		this.chartData = data;
		this.labels = labels;
	}

	/**
	 * Repeats the bounds checks from initViews for a dialog that is already showing, then rebinds
	 * the chart to the new day.
	 */
	private void updateData(long date, long lastTime, long currentTime, TickerData data, String[] labels) {
		this.date = date;
		this.currentTime = currentTime;
		this.lastTime = lastTime;

		boolean nextDayEnable = currentTime > date;
		if (nextDayButton != null){
			nextDayButton.setClickable(nextDayEnable);
			nextDayButton.setAlpha(nextDayEnable ? 1f : 0.6f);
		}
		boolean lastDayEnable = this.lastTime < this.date;
		if (lastDayButton != null){
			lastDayButton.setClickable(lastDayEnable);
			lastDayButton.setAlpha(lastDayEnable ? 1f : 0.6f);
		}

		this.chartData = data;
		this.labels = labels;
		chartLayout.bindTicker(chartData, date, labels);
	}

	private void setNavigator(DayChangeListener navigator) {
		this.navigator = navigator;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		instance = null;
	}

	/**
	 * last is true for the previous-day button and false for the next-day button; the result
	 * decides whether the clicked button stays enabled.
	 */
	public interface DayChangeListener{
		//是否切换成功
		boolean tryMoveDay(boolean last);
	}
}
