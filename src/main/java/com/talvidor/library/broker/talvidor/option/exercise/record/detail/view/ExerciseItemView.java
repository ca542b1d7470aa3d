/*
 * A row with a left label, a right value and an optional divider line, configured from XML
 * attributes and updatable from code. Both constructors go through initView. It inflates the
 * layout into this view, reads the styleable attributes, then applies the texts, the right-side
 * colour and the divider visibility. The public setters each change a value later and ignore null
 * text.
 */
package com.talvidor.library.broker.talvidor.option.exercise.record.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;

public class ExerciseItemView extends LinearLayout {

    /**
     * Holds the inflated result, which is this view itself because the layout is inflated with
     * this as root.
     */
    private View view;
    private TextView leftText;
    private TextView rightText;
    private View lineView;
    private Context context;
    /**
     * These fields hold values read from XML attributes and stay null, false or 0 when an
     * attribute is absent, so without exercise_showdividerline the divider is hidden.
     */
    private String leftText1;
    private String rightText1;
    private boolean showdividerline; // 分隔线是否展示
    private int textColor;//右侧文字颜色
    public void setLeftTv(String leftSrt){
        if (leftSrt != null){
            leftText.setText(leftSrt);
        }
    }
    /**
     * Applies text and colour together; a null text leaves both unchanged.
     */
    public void setRightText(String rightText,int color) {
        if (rightText != null){
            this.rightText.setText(rightText);
            this.rightText.setTextColor(color);
        }
    }
    /**
     * Changes only the text and keeps whatever colour is already set.
     */
    public void setData(String rightText) {
        if (rightText != null){
            this.rightText.setText(rightText);
        }
    }
    public ExerciseItemView(Context context,AttributeSet attrs) {
        super(context,attrs);
        initView(context,attrs);
    }

    public ExerciseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.layout_exercise_item_view,  this);
        leftText = view.findViewById(R.id.left_value);
        rightText = view.findViewById(R.id.right_value);
        lineView = view.findViewById(R.id.item_line);
        if (attrs != null) {
            TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.ExerciseItemView);
            int count = a.getIndexCount();
            // Only attributes actually set in the XML are visited, so fields for unset attributes
            // keep their defaults.
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.ExerciseItemView_exercise_left_text) {
                    leftText1 = a.getString(R.styleable.ExerciseItemView_exercise_left_text);
                } else if (attr == R.styleable.ExerciseItemView_exercise_right_text) {
                    rightText1 = a.getString(R.styleable.ExerciseItemView_exercise_right_text);
                } else if (attr == R.styleable.ExerciseItemView_exercise_right_textcolor) {
                    textColor = a.getColor(R.styleable.ExerciseItemView_exercise_right_textcolor, ThemeUtils.resolveThemeResourceId(this.context, com.talvidor.resource.R.attr.c301));
                } else if (attr == R.styleable.ExerciseItemView_exercise_showdividerline) {
                    showdividerline = a.getBoolean(R.styleable.ExerciseItemView_exercise_showdividerline, true);
                }
            }
            // The TypedArray must be recycled once read so it returns to the framework's pool; it
            // is not touched afterwards.
            a.recycle();
        }
        // With null attrs these run with null texts, which display as empty, and the divider ends
        // up hidden.
        leftText.setText(leftText1);
        rightText.setText(rightText1);
        rightText.setTextColor(textColor);
        setViewVisible(showdividerline,lineView);
    }

    private void setViewVisible(boolean v, View view) {
        if (v) {
            view.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden divider takes no space in the layout.
            view.setVisibility(View.GONE);
        }
    }
}
