/*
 * Inflates the fingerprint-error page into this vertical layout and turns its two button taps into
 * listener calls. The left button ends the login through cancel, and the right one asks the host
 * for the trade password page.
 */
package com.talvidor.library.trade.setting.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.library.trade.R;

/**
 * Shown when fingerprint login failed: the user cancels, or goes on with the trade password.
 */
public class FingerprintErrorLayout extends LinearLayout {
    /**
     * Stays null until setSwitchListener runs, so taps before then do nothing; a later call
     * replaces the listener that both buttons reach.
     */
    private FingerPrintSwitchListener switchListener;
    private TextView leftButton;
    private TextView rightButton;

    public FingerprintErrorLayout(Context context) {
        this(context, null);
    }

    public FingerprintErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FingerprintErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains to this one, so the page is inflated exactly once per instance.
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout to it and returns this, so the lookups
        // below search these children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_login_trade_finger_print_error, this);
        leftButton = view.findViewById(R.id.left_btn);
        rightButton = view.findViewById(R.id.right_btn);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (switchListener != null) {
                    switchListener.cancel();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (switchListener != null) {
                    switchListener.switchToNumberPwdLayout();
                }
            }
        });
    }

    public void setSwitchListener(FingerPrintSwitchListener listener) {
        switchListener = listener;
    }
}
