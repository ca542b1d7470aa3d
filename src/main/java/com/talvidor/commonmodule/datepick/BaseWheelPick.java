/*
 * Abstract LinearLayout base for wheel pickers: the constructor reads colours, text sizes and
 * divider settings from the DatePicker styleable, prepares the divider paint and inflates the
 * subclass's getLayout() into itself. Subclasses then configure each WheelView through setupWheel,
 * which builds an adapter, applies the shared colours and sizes and registers this view as scroll
 * and change listener. onSizeChanged records the size that onDraw uses when drawDividers paints
 * two divider lines, a step subclasses may replace.
 */
package com.talvidor.commonmodule.datepick;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.datepick.adapter.WheelDataFormatter;
import com.talvidor.commonmodule.datepick.adapter.WheelArrayAdapter;
import com.talvidor.commonmodule.datepick.view.OnWheelChangedListener;
import com.talvidor.commonmodule.datepick.view.OnWheelScrollListener;
import com.talvidor.commonmodule.datepick.view.WheelView;
import com.talvidor.core.utils.ScreenUtils;

/**
 * 基础选择自定义控件
 */
public abstract class BaseWheelPick extends LinearLayout implements OnWheelScrollListener, OnWheelChangedListener {

    /**
     * Built in init from textColor after the attributes are read, and shared by every adapter
     * setupWheel creates.
     */
    private WheelDataFormatter formatter;

    /**
     * 文本颜色
     */
    protected int textColor = 0xffdddddd;

    /**
     * 选中文本颜色
     */
    protected int selectTextColor = 0xff444444;

    /**
     * 文本大小
     */
    protected float textSize = 18f;

    /**
     * 选中文本大小
     */
    protected float selectTextSize = 20f;

    /**
     * 上下分割线颜色
     */
    protected int splitColor = 0xffdddddd;

    /**
     * 上下分割线高度
     */
    protected int splitHeight = 1;


    protected Context context;
    private int viewWidth;
    private int viewHeight;
    protected Paint dividerPaint;


    public BaseWheelPick(Context context) {
        this(context, null);
    }

    public BaseWheelPick(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so attribute parsing, paint setup and inflation happen
     * exactly once per instance.
     */
    public BaseWheelPick(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without attributes the field defaults apply unchanged, so textSize and selectTextSize
        // stay at 18 and 20 pixels instead of being converted from sp as the attribute defaults
        // are.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DatePicker);
            textColor = typedArray.getColor(R.styleable.DatePicker_picker_text_color, 0xffdddddd);
            selectTextColor = typedArray.getColor(R.styleable.DatePicker_picker_select_textColor, 0xff444444);
            textSize = typedArray.getDimensionPixelSize(R.styleable.DatePicker_picker_text_size, ScreenUtils.spToPx(context, 18f));
            selectTextSize = typedArray.getDimensionPixelSize(R.styleable.DatePicker_picker_select_textSize, ScreenUtils.spToPx(context, 20f));
            splitColor = typedArray.getColor(R.styleable.DatePicker_picker_split, 0xffdddddd);
            // The dimension is truncated to int, so the 0.5 default becomes a stroke width of 0.
            splitHeight = (int) typedArray.getDimension(R.styleable.DatePicker_picker_split_height, 0.5f);
            typedArray.recycle();
        }
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(splitHeight);
        dividerPaint.setColor(splitColor);
        dividerPaint.setAntiAlias(true);
        // Alpha 75 of 255 dims the split colour to about 29 percent opacity.
        dividerPaint.setAlpha(75);
        dividerPaint.setStyle(Paint.Style.FILL);
        // LinearLayout skips onDraw by default; clearing this flag lets the dividers be drawn.
        setWillNotDraw(false);
        init(context);
    }

    private void init(Context context) {
        formatter = new WheelDataFormatter(textColor);
        this.context = context;
        // getLayout() is called from the superclass constructor, before subclass field
        // initializers run, so overrides must not depend on subclass fields.
        LayoutInflater.from(context).inflate(getLayout(), this);

    }
    @LayoutRes
    protected abstract int getLayout();

    protected void setupWheel(WheelView wheel, Object[] items, boolean cyclic, Typeface typeface) {
        WheelArrayAdapter adapter = new WheelArrayAdapter(context, formatter);
        // check if items has numeric values
        if (items[0] instanceof Integer) {
            adapter.setItems(getItemTexts(wheel, (Integer[]) items));
        } else {
            adapter.setItems(items);
        }
        wheel.setTextColors(textColor, selectTextColor);
        wheel.setTextSizes(textSize, selectTextSize);
        wheel.setCyclic(cyclic);
        wheel.setTypeface(typeface);
        wheel.setViewAdapter(adapter);
        wheel.addScrollingListener((OnWheelScrollListener) this);
        wheel.addChangingListener((OnWheelChangedListener) this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDividers(canvas);

    }

    /**
     * Integer division places the lines at whole pixels; for a 300 px tall view they fall at 100
     * and 200. Before the first onSizeChanged both stored sizes are 0.
     */
    protected void drawDividers(Canvas canvas) {
        // lines at one third and two thirds of the view height
        int height = viewHeight;
        canvas.drawLine(0f, height/3, viewWidth, height/3, dividerPaint);
        canvas.drawLine(0f, height*2/3, viewWidth, height*2/3, dividerPaint);



    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    protected abstract void setData(Object[] items) ;

    @Override
    public void onValueChanged(WheelView wheel, int oldValue, int newValue) {

    }

    /**
     * Returns no labels by default, so subclasses that show Integer columns must override it.
     */
    protected String[] getItemTexts(WheelView wheel, Integer[] data) {
        return new String[0];
    }
}
