package com.talvidor.commonmodule.globalsearch.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;

/**
 * The keyword input of the search screens. The screens report what is typed through their own
 * text watchers (see SearchViewModelAutoWatch); the view itself is the app's edit text.
 */
public class StatisticalEditText extends TalvidorEditTextView {
    public StatisticalEditText(Context context) {
        super(context);
    }

    public StatisticalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatisticalEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
