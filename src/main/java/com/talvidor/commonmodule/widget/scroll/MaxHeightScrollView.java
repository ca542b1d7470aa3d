/*
 * ScrollView whose height never exceeds the dd300 dimension, while shorter content keeps its own
 * height.
 */
package com.talvidor.commonmodule.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.talvidor.resource.R;

public class MaxHeightScrollView extends ScrollView {

	public MaxHeightScrollView(Context context){
		super(context);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	//重写onMeasure方法
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Caps the height at dd300 with AT_MOST, so taller content scrolls, whatever the context.
		try {
			//设置显示控件的高度
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.getContext().getResources()
					.getDimensionPixelOffset(R.dimen.dd300), MeasureSpec.AT_MOST);

		} catch (Exception e) {
				// If the dimension can't be read, the parent's height spec is used unchanged, so
				// no cap applies.
				e.printStackTrace();
		}
		// The width spec is passed through untouched.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
