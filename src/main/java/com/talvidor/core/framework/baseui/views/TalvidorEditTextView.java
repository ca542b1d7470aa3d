/*
 * An AppCompatEditText that imposes the app's own fonts. Every constructor runs initAttributes,
 * which applies the regular typeface, adjusts autofill and IME options, and then reads the ebold
 * and ebold2 XML flags to switch to semibold or bold. The public setTypeface is overridden to do
 * nothing, so the font changes only through super.setTypeface calls inside this class.
 */
package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.talvidor.core.R;
import com.talvidor.core.framework.BaseApplication;

public class TalvidorEditTextView extends AppCompatEditText {
    public TalvidorEditTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public TalvidorEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public TalvidorEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet set) {
        // The regular face is applied first so that a bold flag read afterwards overrides it.
        // Reversing the order would leave the regular face in place.
        applyTypeface(getContext());
        applyImeOptions();
        // With a null set, as from the one-argument constructor, both flags read their default of
        // false.
        TypedArray a = getContext().obtainStyledAttributes(set, R.styleable.TalvidorEditTextView);
        if (a.getBoolean(R.styleable.TalvidorEditTextView_ebold, false)) {
            setBold(true);
        }
        // If both flags are true, ebold2 runs last, so bold wins over semibold.
        if (a.getBoolean(R.styleable.TalvidorEditTextView_ebold2, false)) {
            setBold2(true);
        }
        a.recycle();
    }


    private void applyImeOptions(){
        try {
            // setImportantForAutofill only exists from API 26 (O), hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO);
            }
            if(BaseApplication.instance.isCnLegacy()){
                // NO_EXTRACT_UI is OR'd into the current options, so existing IME flags are kept
                // while the fullscreen extract editor is suppressed.
                setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | getImeOptions());
            }
        } catch (Exception ignore) {
            // Any exception is printed and swallowed, so construction continues without these
            // options.
            ignore.printStackTrace();
        }
    }

    private void applyTypeface(Context context) {
        try {
            // super.setTypeface is required because this class's own setTypeface ignores every
            // call.
            super.setTypeface(FontUtils.getRegularTypeface(context));
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public void useDefaultTypeface(){
        super.setTypeface(FontUtils.getDefaultTypeface(getContext()));
    }

    public void reloadTypeface() {
        applyTypeface(getContext());
    }

    public void setBold(boolean isBold) {
        if (isBold) {
            super.setTypeface(FontUtils.getSemiBoldTypeface(getContext()));
        } else {
            // Turning bold off clears fake bold on the paint and restores the regular face.
            getPaint().setFakeBoldText(false);
            reloadTypeface();
        }
    }

    public void setBold2(boolean isBold){
        if (isBold){
            super.setTypeface(FontUtils.getBoldTypeface(getContext()));
        }else{
            getPaint().setFakeBoldText(false);
            reloadTypeface();
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        // 忽略外部设置的字体
    }
}
