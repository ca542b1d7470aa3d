/*
 * Abstract LinearLayout base for analyst item views. It adds no state or behavior of its own and
 * only forwards the three standard view constructors.
 */
package com.talvidor.ticker.detail.homepage.analysts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseAnalystsItemView extends LinearLayout {
    public BaseAnalystsItemView(Context context) {
        super(context);
    }

    public BaseAnalystsItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseAnalystsItemView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
    }

}
