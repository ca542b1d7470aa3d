package com.talvidor.commonmodule.widget.scroll;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

import com.talvidor.resource.R;

public class MaxHeightScrollView extends ScrollView {

	private Context context;
	public MaxHeightScrollView(Context context){
		super(context);
		setContext(context);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setContext(context);
	}

	private void setContext(Context context){
		this.context = context;
	}

	//重写onMeasure方法
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Caps the height at dd300 with AT_MOST, so taller content scrolls. If the context isn't
		// an Activity, the cast throws before the spec is replaced. The parent's spec is then kept
		// and no cap applies.
		try {
			DisplayMetrics dm = new DisplayMetrics();
			( (Activity) context ).getWindowManager()
					.getDefaultDisplay().getMetrics(dm);

			//设置显示控件的高度
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.getContext().getResources()
					.getDimensionPixelOffset(R.dimen.dd300), MeasureSpec.AT_MOST);

		} catch (Exception e) {
				e.printStackTrace();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
