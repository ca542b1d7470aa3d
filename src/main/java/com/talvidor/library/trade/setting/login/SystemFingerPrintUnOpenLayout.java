/*
 * A vertical LinearLayout that inflates a two-button prompt into itself and forwards taps to a
 * FingerPrintSwitchListener: the left button calls cancel() and the right button calls
 * requestSystemFingerprintSetting(). Construction has to run in order: inflate, then look up the
 * buttons, then attach click handlers, then adjust for landscape, because each step needs the
 * views from the step before. The listener can be set or replaced at any time, because it is read
 * when the click happens, and taps made while it is null do nothing.
 */
package com.talvidor.library.trade.setting.login;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.library.trade.R;

public class SystemFingerPrintUnOpenLayout extends LinearLayout {
    private FingerPrintSwitchListener switchListener;
    private TextView leftButton;
    private TextView rightButton;

    public SystemFingerPrintUnOpenLayout(Context context) {
        // Every constructor chains to the three-argument one, so initView always runs.
        this(context,null);
    }

    public SystemFingerPrintUnOpenLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SystemFingerPrintUnOpenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root and attachToRoot true adds the layout's views as children
        // here, so later findViewById calls on this view find them.
        View view = inflater.inflate(R.layout.layout_login_trade_system_finger_print_un_open, this);
        bindViews(view);
        setClickListeners();
        adjustDialogLayout();
    }

    public void setSwitchListener(FingerPrintSwitchListener listener) {
        switchListener = listener;
    }

    private void bindViews(View view) {
        leftButton = view.findViewById(R.id.left_btn);
        rightButton = view.findViewById(R.id.right_btn);
    }
    private void setClickListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(switchListener != null) {
                    switchListener.cancel();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(switchListener != null) {
                    switchListener.requestSystemFingerprintSetting();
                }
            }
        });
    }

    // In landscape, show the bottom spacer and drop the dialog's bottom margin once it has been laid out.
    private void adjustDialogLayout() {
        // Orientation is read only when the view is built; a later rotation that keeps this
        // instance does not run this again.
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
            final LinearLayout dialogLayout = findViewById(R.id.dialog_layout);
            // The bottom margin is changed only after the first layout pass has given
            // dialog_layout its params.
            dialogLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes it run once; setLayoutParams triggers
                    // another layout, which would otherwise call it again and again.
                    dialogLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The cast requires dialog_layout's parent to be a LinearLayout, or this
                    // throws ClassCastException.
                    LinearLayout.LayoutParams params =
                            (LayoutParams) dialogLayout.getLayoutParams();
                    params.bottomMargin = 0;
                    dialogLayout.setLayoutParams(params);
                }
            });
        }
    }

}
