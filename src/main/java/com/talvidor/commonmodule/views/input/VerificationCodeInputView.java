/*
 * Builds a row of single-character EditText boxes for entering a verification code and tells an
 * OnCodeChangeListener whether every box is filled. The boxes are created once in the constructor
 * from XML attributes or the field defaults, and the view itself is registered as the text
 * watcher, key listener and focus listener of each box. Typing a character runs checkComplete,
 * which moves focus to the first empty box; once all boxes are filled, it caches the joined text
 * in result and sets complete. A delete key clears the current box or the last filled one, with a
 * 100 ms debounce through lastDeleteTime, and always resets the completed state, so
 * getCompleteContent returns the code only while the row stays full.
 */
package com.talvidor.commonmodule.views.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.utils.KeyboardUtils;
import com.talvidor.resource.R;

import java.lang.reflect.Field;

/**
 * 验证码输入框
 */
public class VerificationCodeInputView extends LinearLayout implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {

    // 上次删除的时间，用于删除防抖
    private long lastDeleteTime = 0;

    // 输入框个数
    private int etCount = 4;
    // 输入文本类型（数字（默认）/数字密码/文本/文本密码）
    private InputType inputType = InputType.NUMBER;
    // 输入框宽
    private int etWidth = 120;
    // 输入框高
    private int etHeight = 120;
    // 输入框水平间距
    private int horizontalPadding = 10;
    // 输入框垂直间距
    private int verticalPadding = 10;
    // 输入框字体颜色
    private int textColor = Color.BLACK;
    // 输入框字体大小
    private float textSize = 18f;
    // 输入框背景
    private int textBg = R.drawable.selector_verifycode_input_dark_bg;
    // 输入框光标
    private int cursorDrawable = R.drawable.cursor_bg_verifycode_input_dark;


    /**
     * 结果
     */
    private String result;

    /**
     * 输完了？
     * true: 输完了
     */
    private boolean complete = false;

    /**
     * May be null; every notification checks for it before calling onChange.
     */
    private OnCodeChangeListener listener;

    public OnCodeChangeListener getOnCodeChangeListener() {
        return listener;
    }

    /**
     * 输入监听
     */
    public void setOnCodeChangeListener(OnCodeChangeListener listener) {
        this.listener = listener;
    }

    public int getmEtNumber() {
        return etCount;
    }

    /**
     * Box properties are read only while the boxes are built in the constructor. Later calls do
     * not restyle or add boxes; the loops that walk the boxes use the child count.
     */
    public void setmEtNumber(int etCount) {
        this.etCount = etCount;
    }

    public InputType getmEtInputType() {
        return inputType;
    }

    /**
     * Called after construction, this only changes the stored value; the existing boxes keep the
     * input type they were built with.
     */
    public void setmEtInputType(InputType inputType) {
        this.inputType = inputType;
    }

    public int getmEtWidth() {
        return etWidth;
    }

    /**
     * onMeasure reads this value: if the new width makes the row wider than the measured width,
     * the boxes are resized from it, otherwise the built boxes keep their old width.
     */
    public void setmEtWidth(int etWidth) {
        this.etWidth = etWidth;
    }

    public int getmEtTextColor() {
        return textColor;
    }

    /**
     * Only stored; the boxes' text color was fixed when they were built.
     */
    public void setmEtTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getmEtTextSize() {
        return textSize;
    }

    public void setmEtTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getmEtTextBg() {
        return textBg;
    }

    public void setmEtTextBg(int textBg) {
        this.textBg = textBg;
    }

    public int getmCursorDrawable() {
        return cursorDrawable;
    }

    public void setmCursorDrawable(int cursorDrawable) {
        this.cursorDrawable = cursorDrawable;
    }

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    /**
     * With no attributes (the one-argument constructor) the field defaults are used unchanged, and
     * the boxes are built at the end either way.
     */
    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.talvidor.commonmodule.R.styleable.vericationCodeView);

            etCount = typedArray.getInteger(com.talvidor.commonmodule.R.styleable.vericationCodeView_vcv_et_number, 4);

            // The attribute value is used directly as an index into InputType.values(), so XML
            // values must follow the enum's declaration order; a value outside 0 to 3 throws
            // ArrayIndexOutOfBoundsException.
            int typeId = typedArray.getInt(com.talvidor.commonmodule.R.styleable.vericationCodeView_vcv_et_inputType, inputType.ordinal());
            inputType = InputType.values()[typeId];

            etWidth = typedArray.getDimensionPixelSize(com.talvidor.commonmodule.R.styleable.vericationCodeView_vcv_et_width, etWidth);
            // When no height attribute is set, the height falls back to the resolved width, giving
            // square boxes.
            etHeight = typedArray.getDimensionPixelSize(com.talvidor.commonmodule.R.styleable.vericationCodeView_vcv_et_height, etWidth);
            verticalPadding = typedArray.getDimensionPixelSize(com.talvidor.commonmodule.R.styleable.vericationCodeView_vcv_et_v_padding, verticalPadding);
            horizontalPadding = typedArray.getDimensionPixelSize(com.talvidor.commonmodule.R.styleable.vericationCodeView_vcv_et_h_padding, horizontalPadding);

            textColor = typedArray.getColor(com.talvidor.commonmodule.R.styleable.vericationCodeView_vcv_et_text_color, textColor);
            float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            // The attribute is read in pixels and divided back to sp, because setTextSize(float)
            // takes sp. Example with scaledDensity 3: an attribute of 54 px gives 18 sp, and with
            // no attribute the default 18 × 3 = 54 px also gives 18 sp.
            textSize = typedArray.getDimension(com.talvidor.commonmodule.R.styleable.vericationCodeView_vcv_et_text_size, textSize * scaledDensity) / scaledDensity;
            textBg = typedArray.getResourceId(com.talvidor.commonmodule.R.styleable.vericationCodeView_vcv_et_bg, R.drawable.selector_verifycode_input_dark_bg);
            cursorDrawable = typedArray.getResourceId(com.talvidor.commonmodule.R.styleable.vericationCodeView_vcv_et_cursor, R.drawable.cursor_bg_verifycode_input_dark);
            typedArray.recycle();
        }

        initEditTexts();
    }


    /**
     * Builds etCount boxes in order; only the first one takes focus and opens the soft keyboard.
     */
    private void initEditTexts() {
        EditText editText;
        for(int i = 0; i < etCount; i++) {
            editText = new TalvidorEditTextView(getContext());
            editText.setGravity(Gravity.CENTER);
            setupEditText(editText, i);
            addView(editText);
            if(i == 0) {
                editText.setFocusable(true);
                editText.requestFocus();
                KeyboardUtils.showKeyboard(editText, true);
            }
        }

    }

    /**
     * Margins go only between boxes. Example with 4 boxes and horizontalPadding 10: box 0 gets
     * right 10, boxes 1 and 2 get 10 on both sides, and box 3 gets left 10, so each gap is 20 and
     * the outer edges have none.
     */
    private void setupEditText(EditText editText, int index) {
        LayoutParams params = new LayoutParams(etWidth, etHeight);
        params.bottomMargin = verticalPadding;
        params.topMargin = verticalPadding;
        if(index != 0) params.leftMargin = horizontalPadding;
        if(index != etCount - 1) params.rightMargin = horizontalPadding;
        params.gravity = Gravity.CENTER;
        editText.setLayoutParams(params);
        editText.setGravity(Gravity.CENTER);
        // The first box gets a shared resource id; every other box uses its position (1 to etCount
        // − 1) as its id.
        if(index == 0) {
            editText.setId(com.talvidor.core.R.id.tag_string_editing);
        } else {
            editText.setId(index);
        }
        editText.setCursorVisible(true);   // 光标默认为可显示
        editText.setMaxEms(1);
        editText.setTextColor(textColor);
        editText.setTextSize(textSize);
        editText.setMaxLines(1);
        // The length filter keeps each box to one character, which getResult relies on when it
        // joins the boxes.
        editText.setFilters(new InputFilter[]{
            new InputFilter.LengthFilter(1)
        });
        switch(inputType) {
            case NUMBERPASSWORD:
                editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case TEXT:
                editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
                break;
            case TEXTPASSWORD:
                editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case NUMBER:
            default:
                editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                break;
        }
        editText.setPadding(0, 0, 0, 0);
        editText.setOnKeyListener(this);
        editText.setBackgroundResource(textBg);
        // From API 29 the cursor drawable can be set directly; on older versions it is written
        // into TextView's private mCursorDrawableRes field by reflection, and any failure is
        // ignored, so the box keeps its default cursor.
        if(android.os.Build.VERSION.SDK_INT >= 29) {
            editText.setTextCursorDrawable(cursorDrawable);
        } else {
            try {
                Field drawableResId = TextView.class.getDeclaredField("mCursorDrawableRes");
                drawableResId.setAccessible(true);
                drawableResId.set(editText, cursorDrawable);
            } catch (Exception ignored) {}
        }
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setOnKeyListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing a box (in onKey, deleteLast or clear) also lands here with an empty text;
        // returning early keeps checkComplete from moving focus away from the box that was just
        // cleared.
        if(s.length()==0){return;}
        checkComplete();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Example: delete at t=1000 in a filled box clears it and stamps 1000; another delete at
        // t=1050 is ignored; a delete at t=1200 in that now empty box calls deleteLast, which
        // clears the last filled box in the row and focuses it.
        if(keyCode == KeyEvent.KEYCODE_DEL) {
            EditText editText = (EditText) v;
            long currentTime = System.currentTimeMillis();
            // 距上次删除超过100ms才处理
            if(currentTime - lastDeleteTime > 100) {
                if(editText.getEditableText().length() > 0) {
                    // 当前框有内容则清空
                    editText.setText("");
                    editText.setCursorVisible(true);
                    editText.requestFocus();
                    lastDeleteTime = currentTime;
                } else {
                    deleteLast();
                }
            }
            // Runs even when the debounce skipped the deletion, so any delete key press reports
            // the code as incomplete.
            complete = false;
            result = null;
            if(listener != null) listener.onChange(false);
        }
        // Returning false lets the EditText handle the key event as well.
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Forwards the state to each box so that none of them accepts input.
        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width of 0 means there is no size to fit into, so the boxes keep their size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if(width != 0) {
            // Example: 4 boxes of 120 with padding 10 need 480 + 3 × 20 = 540; in 450 the rate is
            // 1.2, giving boxes of 100 and padding 8. The fields are overwritten, so the next
            // measure computes 400 + 48 = 448 and leaves them alone. Heights and vertical margins
            // are not scaled.
            float rate = (etCount * etWidth + (etCount - 1) * 2.0f * horizontalPadding) / width;
            if(rate > 1) {
                etWidth = (int) Math.floor(etWidth / rate);
                horizontalPadding = (int) Math.floor(horizontalPadding / rate);
                int childCount = getChildCount();
                for(int i = 0; i < childCount; i++) {
                    LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
                    params.width = etWidth;
                    if(i != 0) {
                        params.leftMargin = horizontalPadding;
                    }
                    if(i != childCount - 1) {
                        params.rightMargin = horizontalPadding;
                    }
                }

            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 检查是否全部填完
    public void checkComplete() {
        EditText editText;
        int childCount = getChildCount();
        // 找到第一个没有长度的
        for (int i = 0; i < childCount; i++) {
            editText = (EditText) getChildAt(i);
            if (editText.getText().length() < 1) {
                editText.setCursorVisible(true);
                editText.requestFocus();
                return;
            }
            editText.setCursorVisible(false);
        }
        editText = (EditText) getChildAt(childCount - 1);
        if (editText.getText().length() > 0) {
            editText.requestFocus();
            complete = true;
            result = getResult();
            if (listener != null) {
                listener.onChange(true);
            }
        } else {
            complete = false;
            result = null;
            if (listener != null) {
                listener.onChange(false);
            }
        }
    }

    /**
     * Returns the first empty box, the last box when all are filled, or null when there are no
     * boxes.
     */
    public EditText getFirstEmptyText() {
        int childCount = getChildCount();
        // 找到第一个没有长度的
        EditText editText = null;
        for (int i = 0; i < childCount; i++) {
            editText = (EditText) getChildAt(i);
            if (TextUtils.isEmpty(editText.getText())) {
                return editText;
            }
        }
        return editText;
    }

    // 获取输入框的内容
    public String getCompleteContent() {
        return complete ? result : null;
    }

    // 删除最后一个字符
    private void deleteLast() {
        EditText editText;
        long currentTime = System.currentTimeMillis();
        // 找到最后一个有长度的
        for(int i = getChildCount() - 1; i >= 0; i--) {
            editText = (EditText) getChildAt(i);
            if(editText.getText().length() >= 1) {
                if(currentTime - lastDeleteTime > 100) {
                    editText.setText("");
                    editText.setCursorVisible(true);
                    editText.requestFocus();
                    lastDeleteTime = currentTime;
                    return;
                }
            }
        }
    }

    // 获取当前输入内容的字符串
    private String getResult() {
        // Joins the boxes in child order; because each box holds at most one character, the length
        // equals the number of filled boxes.
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < getChildCount(); i++) {
            buffer.append(((EditText) getChildAt(i)).getText());
        }
        return buffer.toString();
    }

    // 清理内容
    public void clear() {
        // Each setText("") returns early in afterTextChanged, so focus is moved to the first box
        // explicitly afterwards.
        for(int i = 0; i < getChildCount(); i++) {
            ((EditText) getChildAt(i)).setText("");
        }
        getChildAt(0).requestFocus();
        if(listener != null) listener.onChange(false);
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        // Shows the cursor only in the box that currently has focus.
        if(view instanceof EditText) {
            ((EditText) view).setCursorVisible(focus);
        }
    }

    /**
     * 输入框类型
     * NUMBER: 数字
     * NUMBERPASSWORD：数字密码
     * TEXT：文本
     * TEXTPASSWORD：文本密码
     */
    public enum InputType {
        // 这里的位置与index一致勿调整顺序
        NUMBER, NUMBERPASSWORD, TEXT, TEXTPASSWORD
    }

    /**
     * 输入变化监听接口
     */
    public interface OnCodeChangeListener{
        /**
         * @param result true：输完了
         */
        void onChange(boolean result);
    }

}
